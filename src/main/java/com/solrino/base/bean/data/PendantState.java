package com.solrino.base.bean.data;

import java.util.List;

public class PendantState implements BaseData {
    private List<DataRedPacketInfo> sendRedPacketInfoList;

    public List<DataRedPacketInfo> getSendRedPacketInfoList() {
        return sendRedPacketInfoList;
    }
}
