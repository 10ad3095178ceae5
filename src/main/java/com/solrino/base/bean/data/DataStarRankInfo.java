/*
 * Holds a title and a list of DataLogin users as public fields, read and written directly.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;

/** The head of the star ranking: its title and its top stars, first first. */
public class DataStarRankInfo implements BaseData {
    public String title;
    public ArrayList<DataLogin> topThreeList;
}
