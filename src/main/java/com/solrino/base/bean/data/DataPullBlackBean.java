package com.solrino.base.bean.data;

public class DataPullBlackBean implements BaseData {
    private String behaviorPage;
    private String blackNickName;
    private long blackUid;
    private String requestPage;
    private long roomId;

    public String getBehaviorPage() {
        return behaviorPage;
    }

    public String getBlackNickName() {
        return blackNickName;
    }

    public long getBlackUid() {
        return blackUid;
    }

    public String getRequestPage() {
        return requestPage;
    }

    public long getRoomId() {
        return roomId;
    }
}
