package com.solrino.base.bean.data;

public class ResponseDataFileResourceUnion implements BaseData {
    private DataFileResourceUnionList data;

    public DataFileResourceUnionList getData() {
        return data;
    }
}
