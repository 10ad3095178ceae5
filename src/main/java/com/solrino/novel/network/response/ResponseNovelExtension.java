/*
 * Binds BaseResponse to a DataNovelExtension payload and keeps the parent's string form.
 */
package com.solrino.novel.network.response;

import com.solrino.base.bean.data.DataNovelExtension;
import com.solrino.base.bean.response.BaseResponse;

public class ResponseNovelExtension extends BaseResponse<DataNovelExtension> {
    /**
     * Only calls the parent's toString, so the output is the same as BaseResponse's.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
