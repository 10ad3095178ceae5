/*
 * Binds BaseResponse to DataRecommendNovelList. Its toString only defers to the parent.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRecommendNovelList;

public class ResponseRecommendNovelList extends BaseResponse<DataRecommendNovelList> {

    @Override
    public String toString() {
        return super.toString();
    }

}
