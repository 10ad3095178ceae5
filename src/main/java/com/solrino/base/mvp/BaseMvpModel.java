package com.solrino.base.mvp;

import com.solrino.base.BasePresenter;
import com.solrino.base.MvpModel;

/**
 * MVP 中 model 的基类.
 *
 * @param <P> MvpModel 对应的 Presenter 的类型.
 */
public abstract class BaseMvpModel<P extends BasePresenter> implements MvpModel {

    private P mPresenter;

    @Override
    /**
     * 关联对应的 {@link BasePresenter} 对象.
     */
    public <T extends BasePresenter> void attachPresenter(T presenter) {
        // Unchecked cast; a presenter that is not a P makes getPresenter fail at the call site.
        mPresenter = (P) presenter;
    }

    public P getPresenter() {
        return mPresenter;
    }

}
