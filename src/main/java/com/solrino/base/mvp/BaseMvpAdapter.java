package com.solrino.base.mvp;

public class BaseMvpAdapter<T> {
}
