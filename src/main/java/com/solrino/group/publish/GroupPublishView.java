/*
 * The single callback a party-creation success needs from the view.
 */
package com.solrino.group.publish;

import com.solrino.base.BaseView;

interface GroupPublishView extends BaseView {
    void onCreatePartySuccess();
}
