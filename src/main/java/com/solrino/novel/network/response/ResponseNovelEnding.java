/*
 * Binds BaseResponse to a DataNovelEnding payload and keeps the parent's string form.
 */
package com.solrino.novel.network.response;

import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.bean.response.BaseResponse;

public class ResponseNovelEnding extends BaseResponse<DataNovelEnding> {
    /**
     * Only calls the parent's toString, so the output is the same as BaseResponse's.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
