package com.solrino.base.bean.data;

public class DataChatRoomRule implements BaseData {

    private String chatRoomSubRule;
    private String title;
    private String intro;

    public String getChatRoomSubRule() {
        return chatRoomSubRule;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }
}
