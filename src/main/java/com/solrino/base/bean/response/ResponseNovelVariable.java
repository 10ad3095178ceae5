/*
 * Binds the generic base response to one novel variable payload; its string form is the inherited
 * one.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataNovelVariable;
import com.solrino.base.bean.response.BaseResponse;

/**
 * Response carrying one novel variable.
 */
public class ResponseNovelVariable extends BaseResponse<DataNovelVariable> {
    @Override
    public String toString() {
        // Delegating to super leaves the base class's output unchanged.
        return super.toString();
    }
}
