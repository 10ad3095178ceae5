/*
 * Binds BaseResponse to DataNovelStore; toString only returns the superclass result.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataNovelStore;

public class ResponseNovelStore extends BaseResponse<DataNovelStore> {
    @Override
    public String toString() {
        return super.toString();
    }
}
