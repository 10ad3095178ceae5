package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataNovelDetailWithUserInfo implements BaseData {
    private String activityJumpUrl;
    private List<DataCategoryLabel> allLabelRespList;
    private int bizType;
    private List<DataCategoryLabel> categoryLabelRespList;
    private int chapterCount;
    private List<ChaptersBean> chapterRespList;
    private int collectCount;
    private int collectPercent;
    private int commentCount;
    private String commentPic;
    private List<DataComment> commentRespList;
    private long contentId;
    private List<DataCategoryLabel> contentLabelRespList;
    private String coverPicUrl;
    private String dataNovelDetail;
    private long firstPublishTime;
    private int hasPaidChapterCount;
    private List<DataHonerTagResp> honerTagResp;
    private List<DataRoomCoverIcon> iconUrlList;
    private long id;
    private String introduce;
    private int isSerialized;
    private String lastPublishedTimeDesc;
    private long lastReadChapterId;
    private int lastReadChapterRank;
    private int likeCount;
    private String newestPublishChapterTitle;
    private String novelActorRole;
    private int novelDubCount;
    private int novelId;
    private int novelType;
    private int paidType;
    private int publishedChapterCount;
    private List<DataTag> tagList;
    private String title;
    private long totalViewCount;
    private long uid;
    private DataLogin userResp;
    private int workType;
    private boolean avgType;
    private boolean canModifyCategory;
    private boolean canModifyLabel;
    private boolean colleaguesNovel;
    private boolean collected;
    private boolean collectedUpdate;
    private boolean dailyUpdate;
    private boolean displayTitle;
    private boolean normalType;
    private boolean novelAutoPaid;
    private boolean originalNovel;
    private boolean otherNovel;
    private boolean recommend;
    private boolean serializedNovel;
    private int isRecommend;
    private int nextChapterAutoPayStatus;

    public String getActivityJumpUrl() {
        return activityJumpUrl;
    }

    public List<DataCategoryLabel> getAllLabelRespList() {
        return allLabelRespList;
    }

    public int getBizType() {
        return bizType;
    }

    public List<DataCategoryLabel> getCategoryLabelRespList() {
        return categoryLabelRespList;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public List<ChaptersBean> getChapterRespList() {
        return chapterRespList;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public int getCollectPercent() {
        return collectPercent;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getCommentPic() {
        return commentPic;
    }

    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    public long getContentId() {
        return contentId;
    }

    public List<DataCategoryLabel> getContentLabelRespList() {
        return contentLabelRespList;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public String getDataNovelDetail() {
        return dataNovelDetail;
    }

    public long getFirstPublishTime() {
        return firstPublishTime;
    }

    public int getHasPaidChapterCount() {
        return hasPaidChapterCount;
    }

    public List<DataHonerTagResp> getHonerTagResp() {
        return honerTagResp;
    }

    public List<DataRoomCoverIcon> getIconUrlList() {
        return iconUrlList;
    }

    public long getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIsSerialized() {
        return isSerialized;
    }

    public String getLastPublishedTimeDesc() {
        return lastPublishedTimeDesc;
    }

    public long getLastReadChapterId() {
        return lastReadChapterId;
    }

    public int getLastReadChapterRank() {
        return lastReadChapterRank;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getNewestPublishChapterTitle() {
        return newestPublishChapterTitle;
    }

    public String getNovelActorRole() {
        return novelActorRole;
    }

    public int getNovelDubCount() {
        return novelDubCount;
    }

    public int getNovelId() {
        return novelId;
    }

    public int getNovelType() {
        return novelType;
    }

    public int getPaidType() {
        return paidType;
    }

    public int getPublishedChapterCount() {
        return publishedChapterCount;
    }

    public List<DataTag> getTagList() {
        return tagList;
    }

    public String getTitle() {
        return title;
    }

    public long getTotalViewCount() {
        return totalViewCount;
    }

    public long getUid() {
        return uid;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public int getWorkType() {
        return workType;
    }

    public boolean isAvgType() {
        return avgType;
    }

    public boolean isCanModifyCategory() {
        return canModifyCategory;
    }

    public boolean isCanModifyLabel() {
        return canModifyLabel;
    }

    public boolean isColleaguesNovel() {
        return colleaguesNovel;
    }

    public boolean isCollected() {
        return collected;
    }

    public boolean isCollectedUpdate() {
        return collectedUpdate;
    }

    public boolean isDailyUpdate() {
        return dailyUpdate;
    }

    public boolean isDisplayTitle() {
        return displayTitle;
    }

    public boolean isNormalType() {
        return normalType;
    }

    public boolean isNovelAutoPaid() {
        return novelAutoPaid;
    }

    public boolean isOriginalNovel() {
        return originalNovel;
    }

    public boolean isOtherNovel() {
        return otherNovel;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isSerializedNovel() {
        return serializedNovel;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public void setCollectedUpdate(boolean collectedUpdate) {
        this.collectedUpdate = collectedUpdate;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setNextChapterAutoPayStatus(int nextChapterAutoPayStatus) {
        this.nextChapterAutoPayStatus = nextChapterAutoPayStatus;
    }

    public void setNovelId(int novelId) {
        this.novelId = novelId;
    }
}
