/*
 * Binds BaseResponse to a DataNovelActorList payload and keeps the parent's string form.
 */
package com.solrino.novel.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.novel.network.data.DataNovelActorList;

public class NovelActorResponse extends BaseResponse<DataNovelActorList> {

    /**
     * Only calls the parent's toString, so the output is the same as BaseResponse's.
     */
    @Override
    public String toString() {
        return super.toString();
    }

}
