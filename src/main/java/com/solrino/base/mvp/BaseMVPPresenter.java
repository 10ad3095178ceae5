package com.solrino.base.mvp;

public class BaseMVPPresenter<T> {
}
