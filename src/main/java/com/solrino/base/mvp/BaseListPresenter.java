package com.solrino.base.mvp;

public class BaseListPresenter {
}
