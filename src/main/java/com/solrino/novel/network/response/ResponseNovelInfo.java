/*
 * Binds BaseResponse to a DataNovelDetailWithUserInfo payload and keeps the parent's string form.
 */
package com.solrino.novel.network.response;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.response.BaseResponse;

public class ResponseNovelInfo extends BaseResponse<DataNovelDetailWithUserInfo> {

    /**
     * Only delegates to super.toString, so printing gives exactly what BaseResponse prints.
     */
    @Override
    public String toString() {
        return super.toString();
    }

}
