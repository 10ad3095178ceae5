/*
 * Represents one recommendation section whose type decides which of three source lists fills it.
 * getRadioAndAvgNovelList flattens the section into DataRecommendItem rows. Content items are
 * filtered by item kind, while schedule and rank lists are each wrapped whole into a single
 * synthetic item. The accessors just store and return the fields.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播首页推荐实体类.
 */
public class DataRecommend implements BaseData {

    /**
     * NORMAL and CD both read contentList, SCHEDULE reads dramaTimeList, and RANK reads rankList.
     */
    public static final int TYPE_NORMAL = 1;//普通型
    public static final int TYPE_CD = 2;//心动型
    public static final int TYPE_SCHEDULE = 3;//日程型
    public static final int TYPE_RANK = 4;//榜单

    private long id;
    private String name;
    private boolean recommendSwitcher;  //false:不显示更多开始广播以外的推荐内容，true:显示更多开始广播以外的推荐内容
    private List<DataRecommendItem> contentList;
    private List<DataRadioDramaNode> dramaTimeList;
    private int type;
    private List<DataRankListInfo> rankList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DataRecommendItem> getContentList() {
        return contentList;
    }

    public void setContentList(List<DataRecommendItem> contentList) {
        this.contentList = contentList;
    }

    public List<DataRadioDramaNode> getDramaTimeList() {
        return dramaTimeList;
    }

    public void setDramaTimeList(List<DataRadioDramaNode> dramaTimeList) {
        this.dramaTimeList = dramaTimeList;
    }

    public boolean isRecommendSwitcher() {
        return recommendSwitcher;
    }

    public void setRecommendSwitcher(boolean recommendSwitcher) {
        this.recommendSwitcher = recommendSwitcher;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns null only when all three lists are null or empty; otherwise it builds a new list,
     * which may be empty. Example: type SCHEDULE with only contentList filled gives an empty list.
     */
    public List<DataRecommendItem> getRadioAndAvgNovelList() {
        if ((null == contentList || contentList.size() == 0) && (dramaTimeList == null || dramaTimeList.size() == 0)&&(rankList == null || rankList.size() == 0)) {
            return null;
        }

        List<DataRecommendItem> list = new ArrayList<>();
        // A type outside the four constants matches no case and yields the empty list.
        switch (type) {
            case TYPE_NORMAL:
            case TYPE_CD:
                // Keeps radio and album items, and novel items only when their novel data is
                // present; null items, items without an item response and other kinds are dropped.
                // Order is kept.
                for (int i = 0; i < contentList.size(); i++) {
                    DataRecommendItem dataRecommendItem = contentList.get(i);

                    if (null != dataRecommendItem) {
                        TimelineItemResp timelineItemResp = dataRecommendItem.getItemResp();
                        if (null != timelineItemResp) {
                            if (timelineItemResp.isItemTypeRadio()) {
                                list.add(dataRecommendItem);
                            } else if (timelineItemResp.isItemTypeNovel()) {
                                if (null != timelineItemResp.getNovelResp()) {
                                    list.add(dataRecommendItem);
                                }
                            } else if (timelineItemResp.isItemTypeAlbum()) {
                                list.add(dataRecommendItem);
                            }
                        }
                    }
                }
                break;
            case TYPE_SCHEDULE:
                // The whole schedule list goes into one synthetic item, so it becomes a single
                // row.
                if (null != dramaTimeList && dramaTimeList.size() > 0) {
                    DataRecommendItem dataRecommendItem = new DataRecommendItem();
                    dataRecommendItem.setDramaTimeList(dramaTimeList);
                    list.add(dataRecommendItem);
                }
                break;
            case TYPE_RANK:
                // Like the schedule case, the whole rank list is wrapped in one item.
                if (null != rankList && rankList.size() > 0) {
                    DataRecommendItem dataRecommendItem = new DataRecommendItem();
                    dataRecommendItem.setRankList(rankList);
                    list.add(dataRecommendItem);
                }
                break;
        }

        return list;
    }

    public List<DataRankListInfo> getRankList() {
        return rankList;
    }

    public void setRankList(List<DataRankListInfo> rankList) {
        this.rankList = rankList;
    }
}
