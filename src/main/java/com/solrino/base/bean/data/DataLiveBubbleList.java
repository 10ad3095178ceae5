/*
 * Wraps an ArrayList of DataLiveBubble. setData swaps the list reference itself, and getData
 * returns that same list.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataLiveBubbleList implements BaseData {

    private ArrayList<DataLiveBubble> data;

    public ArrayList<DataLiveBubble> getData() {
        return data;
    }

    public void setData(ArrayList<DataLiveBubble> data) {
        this.data = data;
    }
}
