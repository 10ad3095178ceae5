/*
 * Binds BaseResponse to a DataNovelChapterPay payload and keeps the parent's string form.
 */
package com.solrino.novel.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.novel.network.data.DataNovelChapterPay;

public class ResponseNovelChapterPay extends BaseResponse<DataNovelChapterPay> {
    /**
     * Only delegates to super.toString, so printing gives exactly what BaseResponse prints.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
