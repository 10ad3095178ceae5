package com.solrino.base.bean.data;

import java.util.List;

public class DataFansGroupRespList implements BaseData {

    private List<FansGroupResp> fansGroupRespList;

    public List<FansGroupResp> getFansGroupRespList() {
        return fansGroupRespList;
    }
}
