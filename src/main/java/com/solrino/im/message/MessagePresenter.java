package com.solrino.im.message;

import com.solrino.base.mvp.BasePresenter;

/**
 * Presenter for both message screens; after the base teardown, onUIDestory also calls
 * setContextResNull.
 */
class MessagePresenter extends BasePresenter<MessageView> {

    @Override
    public void onUIDestory() {
        super.onUIDestory();
        setContextResNull();
    }
}
