/*
 * Binds BaseResponse to DataAudioFeedRankList. Its toString only defers to the parent.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAudioFeedRankList;

public class ResponseAudioFeedRankList extends BaseResponse<DataAudioFeedRankList> {

    @Override
    public String toString() {
        return super.toString();
    }
}
