package com.solrino.base.bean.data;

public class PendantState implements BaseData {
    private List<DataRedPacketInfo> sendRedPacketInfoList;

    public List<DataRedPacketInfo> getSendRedPacketInfoList() {
        return sendRedPacketInfoList;
    }
}
