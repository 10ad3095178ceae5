/*
 * A plain ArrayList of DataFeedRank entries that also counts as BaseData and adds no members.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataFeedRankList extends ArrayList<DataFeedRank> implements BaseData {
}
