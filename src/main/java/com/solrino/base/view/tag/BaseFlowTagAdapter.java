package com.solrino.base.view.tag;

/**
 * 流式标签适配器
 */
public abstract class BaseFlowTagAdapter<T> extends BaseTagAdapter<T> {
}
