package com.solrino.base;

/**
 * The data side of a screen, attached to its presenter.
 */
public interface MvpModel {

    <T extends BasePresenter> void attachPresenter(T presenter);
}
