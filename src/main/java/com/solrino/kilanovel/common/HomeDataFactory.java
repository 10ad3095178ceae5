/*
 * Supplies lists for the home screen: three methods return new empty lists, and the advertisement
 * list is filled with five entries that share one fixed picture address.
 */
package com.solrino.kilanovel.common;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataDiscoveryBean;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.bean.data.DataLiveRoomInfo;

import java.util.ArrayList;

public class HomeDataFactory {

    public static ArrayList<DataDiscoveryBean> createDiscoveryList() {
        return new ArrayList<>();
    }

    public static ArrayList<DataLiveRoomInfo> createLiveRoomList() {
        return new ArrayList<>();
    }

    public static ArrayList<DataFansBean> createFansList() {
        return new ArrayList<>();
    }


    public static ArrayList<DataAdv> createAdvList() {
        ArrayList<DataAdv> list = new ArrayList<>();

        // Each pass creates a new DataAdv, so the five entries are distinct objects and only their
        // picture URL is set.
        for (int i = 0; i < 5; i++) {
            DataAdv dataAdv = new DataAdv();
            dataAdv.setPicUrl("http://img.example/1702677274626.png?t=1470656811000");
            list.add(dataAdv);
        }

        return list;

    }

}
