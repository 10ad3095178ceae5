/*
 * Wraps a list of file resources, read-only, null until filled.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataFileResourceUnionList implements BaseData {

    private List<DataFileResourceUnion> data;

    public List<DataFileResourceUnion> getData() {
        return data;
    }
}
