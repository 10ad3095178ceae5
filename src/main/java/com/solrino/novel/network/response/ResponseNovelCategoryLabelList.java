/*
 * Binds BaseResponse to a DataNovelCategoryLabelList payload and keeps the parent's string form.
 */
package com.solrino.novel.network.response;

import com.solrino.base.bean.data.DataNovelCategoryLabelList;
import com.solrino.base.bean.response.BaseResponse;

public class ResponseNovelCategoryLabelList extends BaseResponse<DataNovelCategoryLabelList> {
    /**
     * Only delegates to super.toString, so printing gives exactly what BaseResponse prints.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
