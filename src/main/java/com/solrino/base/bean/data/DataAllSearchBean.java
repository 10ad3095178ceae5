/*
 * Holds global search results grouped by category. Each of the ten categories is a list, and every
 * category except bindNumberData also has a has-more flag. isDataEmpty treats the result as empty
 * only when all ten lists are null or empty. Video results live in one field, videoTimeLineData,
 * reachable through both getVideoTimeLineData/setVideoTimeLineData and getVideoData/setVideoData.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * 全局搜索信息
 */
public class DataAllSearchBean implements BaseData {

    /**
     * ip信息
     */
    private List<TimelineItemResp> ipData;

    /**
     * ip信息是否有更多
     */
    private boolean ipHasMore;
    /**
     * 视频信息
     */
    private List<TimelineItemResp> videoTimeLineData;
    /**
     * 视频信息信息是否有更多
     */
    private boolean videoHasMore;
    /**
     * 用户信息
     */
    private List<DataSearchBean> userData;

    /**
     * 用户信息是否有更多
     */
    private boolean userHasMore;
    /**
     * 标签信息
     */
    private List<DataSearchBean> tagData;

    /**
     * 标签信息信息是否有更多
     */
    private boolean tagHasMore;
    /**
     * 小说搜索
     */
    private List<DataSearchBean> novelData;

    /**
     * 小说搜索是否有更多
     */
    private boolean novelHasMore;
    /**
     * 直播间的搜索
     */
    private List<DataSearchBean> roomData;

    /**
     * 直播间搜索是否有更多
     */
    private boolean roomHasMore;
    /**
     * 动漫信息
     */
    private List<DataSearchBean> animeData;
    /**
     * 是否有更多动漫信息
     */
    private boolean animeHasMore;
    /**
     * 通告拍品回显
     */
    private List<DataSearchBean> bindNumberData;
    /**
     * 音剧
     */
    private List<DataSearchBean> radioDramaData;

    /**
     * 音剧是否有更多
     */
    private boolean radioDramaHasMore;
    /**
     * 唱片
     */
    private List<DataSearchBean> recordData;

    /**
     * 唱片是否有更多
     */
    private boolean recordHasMore;

    /**
     * Reads the same field as getVideoData.
     */
    public List<TimelineItemResp> getVideoTimeLineData() {
        return videoTimeLineData;
    }

    public void setVideoTimeLineData(List<TimelineItemResp> videoTimeLineData) {
        this.videoTimeLineData = videoTimeLineData;
    }

    /**
     * This category has no has-more flag, unlike every other list here.
     */
    public List<DataSearchBean> getBindNumberData() {
        return bindNumberData;
    }

    public void setBindNumberData(List<DataSearchBean> bindNumberData) {
        this.bindNumberData = bindNumberData;
    }

    /**
     * The flag is stored on its own and is not derived from whether tagData has entries.
     */
    public boolean isTagHasMore() {
        return tagHasMore;
    }

    public void setTagHasMore(boolean tagHasMore) {
        this.tagHasMore = tagHasMore;
    }

    /**
     * Tag, user, novel, room, anime, radio drama and record lists hold DataSearchBean, while ip
     * and video lists hold TimelineItemResp.
     */
    public List<DataSearchBean> getTagData() {
        return tagData;
    }

    public void setTagData(List<DataSearchBean> tagData) {
        this.tagData = tagData;
    }

    public boolean isUserHasMore() {
        return userHasMore;
    }

    public void setUserHasMore(boolean userHasMore) {
        this.userHasMore = userHasMore;
    }

    public boolean isRoomHasMore() {
        return roomHasMore;
    }

    public void setRoomHasMore(boolean roomHasMore) {
        this.roomHasMore = roomHasMore;
    }

    public boolean isNovelHasMore() {
        return novelHasMore;
    }

    public void setNovelHasMore(boolean novelHasMore) {
        this.novelHasMore = novelHasMore;
    }

    public boolean isVideoHasMore() {
        return videoHasMore;
    }

    public void setVideoHasMore(boolean videoHasMore) {
        this.videoHasMore = videoHasMore;
    }

    public List<DataSearchBean> getUserData() {
        return userData;
    }

    public void setUserData(List<DataSearchBean> userData) {
        this.userData = userData;
    }

    public List<DataSearchBean> getRoomData() {
        return roomData;
    }

    public void setRoomData(List<DataSearchBean> roomData) {
        this.roomData = roomData;
    }

    public List<DataSearchBean> getNovelData() {
        return novelData;
    }

    public void setNovelData(List<DataSearchBean> novelData) {
        this.novelData = novelData;
    }

    /**
     * Alias of getVideoTimeLineData; both read videoTimeLineData.
     */
    public List<TimelineItemResp> getVideoData() {
        return videoTimeLineData;
    }

    /**
     * Alias setter writing videoTimeLineData, so a list set here is what getVideoTimeLineData
     * returns, and the reverse.
     */
    public void setVideoData(List<TimelineItemResp> videoData) {
        this.videoTimeLineData = videoData;
    }

    /**
     * Returns the stored reference, which is null until set.
     */
    public List<TimelineItemResp> getIpData() {
        return ipData;
    }

    public void setIpData(List<TimelineItemResp> ipData) {
        this.ipData = ipData;
    }

    public boolean isIpHasMore() {
        return ipHasMore;
    }

    public void setIpHasMore(boolean ipHasMore) {
        this.ipHasMore = ipHasMore;
    }

    public boolean isAnimeHasMore() {
        return animeHasMore;
    }

    public void setAnimeHasMore(boolean animeHasMore) {
        this.animeHasMore = animeHasMore;
    }

    public List<DataSearchBean> getAnimeData() {
        return animeData;
    }

    public void setAnimeData(List<DataSearchBean> animeData) {
        this.animeData = animeData;
    }

    public List<DataSearchBean> getRadioDramaData() {
        return radioDramaData;
    }

    public void setRadioDramaData(List<DataSearchBean> radioDramaData) {
        this.radioDramaData = radioDramaData;
    }

    public List<DataSearchBean> getRecordData() {
        return recordData;
    }

    public void setRecordData(List<DataSearchBean> recordData) {
        this.recordData = recordData;
    }

    public boolean isRadioDramaHasMore() {
        return radioDramaHasMore;
    }

    public void setRadioDramaHasMore(boolean radioDramaHasMore) {
        this.radioDramaHasMore = radioDramaHasMore;
    }

    public boolean isRecordHasMore() {
        return recordHasMore;
    }

    public void setRecordHasMore(boolean recordHasMore) {
        this.recordHasMore = recordHasMore;
    }

    /**
     * Each list is read through its getter, so the video check goes through getVideoData and
     * therefore the same field as getVideoTimeLineData.
     */
    public boolean isDataEmpty() {
        List<TimelineItemResp> ipData = getIpData();
        List<TimelineItemResp> videoData = getVideoData();
        List<DataSearchBean> userData = getUserData();
        List<DataSearchBean> tagData = getTagData();
        List<DataSearchBean> novelData = getNovelData();
        List<DataSearchBean> roomData = getRoomData();
        List<DataSearchBean> bindNum = getBindNumberData();
        List<DataSearchBean> aynData = getRadioDramaData();
        List<DataSearchBean> recordData = getRecordData();
        List<DataSearchBean> animeData = getAnimeData();
        // Each clause passes for a null or size-0 list, and all ten must pass. The has-more flags
        // are not consulted, so empty lists with ipHasMore true still count as empty. Example:
        // empty ipData with one entry in userData gives false.
        if ((ipData == null || ipData.size() <= 0)
                && (videoData == null || videoData.size() <= 0)
                && (userData == null || userData.size() <= 0)
                && (tagData == null || tagData.size() <= 0)
                && (novelData == null || novelData.size() <= 0)
                && (roomData == null || roomData.size() <= 0)
                && (animeData == null || animeData.size() <= 0)
                && (bindNum == null || bindNum.size() <= 0)
                && (aynData == null || aynData.size() <= 0)
                && (recordData == null || recordData.size() <= 0)) {
            return true;
        } else {
            return false;
        }
    }
}
