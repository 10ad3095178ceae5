/*
 * Binds BaseResponse to DataNovelAdShowConfig. Its toString only defers to the parent.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataNovelAdShowConfig;

public class ResponseNovelAd extends BaseResponse<DataNovelAdShowConfig> {

    @Override
    public String toString() {
        return super.toString();
    }
}
