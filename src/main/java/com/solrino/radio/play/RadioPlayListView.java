/*
 * Empty view contract for the play-list screen, adding nothing to BaseView.
 */
package com.solrino.radio.play;

import com.solrino.base.BaseView;

public interface RadioPlayListView extends BaseView {



}
