/*
 * Full view of one novel together with a DataLogin user: labels, chapters, comments, counts,
 * publishing times, reading position, and payment and edit flags. Most fields are read-only; a few
 * setters let the collected state, recommendation, auto-pay status, novel id and user be changed
 * in place. Several int codes are turned into booleans by the methods at the end, each comparing
 * one field to a fixed number.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;
import java.util.List;

public class DataNovelDetailWithUserInfo implements BaseData {
    private String activityJumpUrl;
    private List<DataCategoryLabel> allLabelRespList;
    private int bizType;
    private List<DataCategoryLabel> categoryLabelRespList;
    private int chapterCount;
    /**
     * chapterRespList is stored apart from chapterCount and publishedChapterCount, and this class
     * does not keep them consistent.
     */
    private List<ChaptersBean> chapterRespList;
    private int collectCount;
    private int collectPercent;
    private long commentCount;
    private String commentPic;
    private List<DataComment> commentRespList;
    private long contentId;
    private List<DataCategoryLabel> contentLabelRespList;
    private String coverPicUrl;
    /**
     * A nested DataNovelDetail with its own collectCount and collected; setCollectCount and
     * setCollected here change only this object's fields, not the nested ones.
     */
    private DataNovelDetail dataNovelDetail;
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
    private long novelId;
    private int novelType;
    private int paidType;
    private int publishedChapterCount;
    private List<DataTag> tagList;
    private String title;
    /**
     * totalViewCount is a long here, wider than the int field of the same name in DataNovelDetail.
     */
    private long totalViewCount;
    private long uid;
    private DataLogin userResp;
    private int workType;
    private boolean canModifyCategory;
    private boolean canModifyLabel;
    /**
     * collected and collectedUpdate are separate flags, each with its own setter.
     */
    private boolean collected;
    private boolean collectedUpdate;
    private boolean dailyUpdate;
    private boolean displayTitle;
    /**
     * isRecommend, nextChapterAutoPayStatus and categoryType have no getters; they are read only
     * through the boolean methods below.
     */
    private int isRecommend;
    private int nextChapterAutoPayStatus;
    private int categoryType;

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

    /**
     * collectPercent is an int; its range is not checked here.
     */
    public int getCollectPercent() {
        return collectPercent;
    }

    public long getCommentCount() {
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

    public DataNovelDetail getDataNovelDetail() {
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

    public long getNovelId() {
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

    public boolean isCanModifyCategory() {
        return canModifyCategory;
    }

    public boolean isCanModifyLabel() {
        return canModifyLabel;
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

    /**
     * Stores the count as given, with no check against collected or against going below 0.
     */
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

    /**
     * Changes only this object's novelId, not the one inside the nested DataNovelDetail.
     */
    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    /**
     * Replaces the whole user object; null is stored as given.
     */
    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    /**
     * Novel type 3 is an AVG novel.
     */
    public boolean isAvgType() {
        // Only 3 matches, so a novelType of 1 makes this false and isNormalType true, while 0 or 2
        // make both false.
        return novelType == 3;
    }

    /**
     * Novel type 1 is a plain (chat) novel.
     */
    public boolean isNormalType() {
        return novelType == 1;
    }

    public boolean isSerializedNovel() {
        // The raw value from getIsSerialized counts as serialized only when it is exactly 1; 0, 2
        // or any other value gives false.
        return isSerialized == 1;
    }

    /**
     * True only when nextChapterAutoPayStatus, written by setNextChapterAutoPayStatus, is exactly
     * 1; a fresh object reads 0 and so false.
     */
    public boolean isNovelAutoPaid() {
        return nextChapterAutoPayStatus == 1;
    }

    /**
     * Category type 1 is original, 2 fan fiction (colleagues), 3 other.
     */
    public boolean isOriginalNovel() {
        // For categoryType 2 only isColleaguesNovel is true; for the default 0 all three category
        // checks are false.
        return categoryType == 1;
    }

    public boolean isColleaguesNovel() {
        return categoryType == 2;
    }

    public boolean isOtherNovel() {
        return categoryType == 3;
    }

    /**
     * Reads the field written by setIsRecommend, which shares the method's name; only 1 counts as
     * recommended.
     */
    public boolean isRecommend() {
        return isRecommend == 1;
    }
}
