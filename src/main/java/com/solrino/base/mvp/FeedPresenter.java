package com.solrino.base.mvp;

public class FeedPresenter<T> {
}
