package com.solrino.base.bean.data;

public class DataOnlineUserListResp implements BaseData {
    private List<?> userRespList;
    private boolean more;

    public List<?> getUserRespList() {
        return userRespList;
    }

    public boolean isMore() {
        return more;
    }
}
