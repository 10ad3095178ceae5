/*
 * Wraps a BaseHeader and a generic data value, each with a getter and setter; subclasses fix the
 * data type.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.BaseHeader;

/**
 * What the server answers around its data: a header with the result code and message, and the data.
 */
public class BaseResponse<T> {
    private BaseHeader baseHeader;
    private T data;

    public BaseHeader getBaseHeader() {
        return baseHeader;
    }

    public void setBaseHeader(BaseHeader baseHeader) {
        this.baseHeader = baseHeader;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * True when the header carries the success code.
     */
    public boolean isSuccess() {
        // A null header counts as failure instead of throwing; data is not checked, so success can
        // come with null data.
        return baseHeader != null && baseHeader.getCode() == BaseHeader.CODE_SUCCESS;
    }
}
