/*
 * Public mutable list of ads, read and written directly, null until set.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataAdvs implements BaseData {

    public ArrayList<DataAdv> list;
}
