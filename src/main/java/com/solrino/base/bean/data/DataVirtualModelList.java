/*
 * A read-only wrapper whose getter hands back the stored ArrayList itself, not a copy.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataVirtualModelList implements BaseData {
    private ArrayList<DataSingleVirtualModel> data;

    public ArrayList<DataSingleVirtualModel> getData() {
        return data;
    }
}
