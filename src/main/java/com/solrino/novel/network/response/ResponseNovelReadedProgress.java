/*
 * Binds BaseResponse to a DataNovelReadedProgressInfo payload and keeps the parent's string form.
 */
package com.solrino.novel.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.novel.network.data.DataNovelReadedProgressInfo;

public class ResponseNovelReadedProgress extends BaseResponse<DataNovelReadedProgressInfo> {
    /**
     * Only delegates to super.toString, so printing gives exactly what BaseResponse prints for it.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
