/*
 * Extends ArrayList directly, adding no members, so a list of feed rank entries can be passed
 * where a BaseData is expected.
 */
package com.solrino.novel.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataFeedRank;

import java.util.ArrayList;

public class DataFeedRankList extends ArrayList<DataFeedRank> implements BaseData{
}
