/*
 * Declares the calls a portal screen takes while paging through the user's models: the model now
 * shown and its page, which arrows and which delete and add buttons to show, the main-model button
 * and its state, and the progress or failure of loading a model.
 */
package com.solrino.kilanovel.tabme.makeface;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataSingleVirtualModel;

/** The make-face portal, which pages through the user's models, as its presenter drives it. */
public interface MakeFaceView2 extends BaseView {

    void onVirtualModelChanged(DataSingleVirtualModel model);

    /** index is zero-based, of size models. */
    void onPageChanged(int index, int size);

    void setArrowVisibility(boolean left, boolean right);

    void updateMainButton(boolean mainModel, boolean enable);

    /** -1 the main model needs an update, -2 a download, 1 it is ready. */
    void onMainButtonState(int mainState);

    void setDeleteVisible(boolean visible);

    void setAddVisible(boolean visible);

    void setLoadingVisible(boolean visible);

    void setLoadingProgress(float progress);

    void onLoadFailed();
}
