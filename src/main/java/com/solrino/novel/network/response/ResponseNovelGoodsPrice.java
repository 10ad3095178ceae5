/*
 * Binds BaseResponse to a DataNovelGoodsPriceRange payload and keeps the parent's string form.
 */
package com.solrino.novel.network.response;

import com.solrino.base.bean.data.DataNovelGoodsPriceRange;
import com.solrino.base.bean.response.BaseResponse;

public class ResponseNovelGoodsPrice extends BaseResponse<DataNovelGoodsPriceRange> {
    /**
     * Only delegates to super.toString, so printing gives exactly what BaseResponse prints.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
