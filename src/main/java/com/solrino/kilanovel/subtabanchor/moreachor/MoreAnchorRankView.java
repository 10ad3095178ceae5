/*
 * Lets the page presenter report the newly selected page index to the screen.
 */
package com.solrino.kilanovel.subtabanchor.moreachor;

import com.solrino.base.BaseView;

public interface MoreAnchorRankView extends BaseView {
    void showTab(int position);
}
