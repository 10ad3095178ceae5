package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataShareQuestionInfo implements BaseData {
    private DataLogin questionAnswer;
    private String questionAsk;
    private String questionInfo;
    private DataLiveRoomInfo roomInfo;

    public DataLogin getQuestionAnswer() {
        return questionAnswer;
    }

    public String getQuestionAsk() {
        return questionAsk;
    }

    public String getQuestionInfo() {
        return questionInfo;
    }

    public DataLiveRoomInfo getRoomInfo() {
        return roomInfo;
    }
}
