/*
 * Holds DataStarFeedBean entries in data and a dataTotal count.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataStarFeedBeanWrapper implements BaseData {
    public ArrayList<DataStarFeedBean> data;
    public int dataTotal;
}
