/*
 * Calls the presenter makes back into the view after a delete or switch change.
 */
package com.solrino.kilanovel.view.image;

import com.solrino.base.BaseView;

public interface ImageVideoView extends BaseView {
    void removeItem(int pos);

    void updatePicVideoSwitch(boolean status, boolean isFromClick);
}
