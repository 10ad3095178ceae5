/*
 * Gathers the question as a DataQuestionBean, the asking and answering users as DataLogin, and the
 * room as a DataLiveRoomInfo. All four are read-only and null when not set.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataShareQuestionInfo implements BaseData {
    private DataLogin questionAnswer;
    private DataLogin questionAsk;
    private DataQuestionBean questionInfo;
    private DataLiveRoomInfo roomInfo;

    public DataLogin getQuestionAnswer() {
        return questionAnswer;
    }

    public DataLogin getQuestionAsk() {
        return questionAsk;
    }

    public DataQuestionBean getQuestionInfo() {
        return questionInfo;
    }

    public DataLiveRoomInfo getRoomInfo() {
        return roomInfo;
    }
}
