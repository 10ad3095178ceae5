/*
 * Binds BaseResponse to a DataAvgUnpublishedChapter payload and keeps the parent's string form.
 */
package com.solrino.novel.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.novel.network.data.DataAvgUnpublishedChapter;

public class ResponseAvgUnpublishedList extends BaseResponse<DataAvgUnpublishedChapter> {
    /**
     * Only delegates to super.toString, so printing gives exactly what BaseResponse prints.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
