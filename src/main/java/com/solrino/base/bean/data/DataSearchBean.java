/*
 * Holds one search result, whose dataType code chooses which of several result fields carries the
 * data: a user, room, novel, tag, video, radio drama, record or anime record. For exposure
 * reporting, getBizType maps dataType to a business type number, getContentId reads the id from
 * the matching field, and getExtraExpData returns extra JSON only for video results. Both switches
 * cover the same eight codes, so adding a result type means extending each of them together.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import org.json.JSONObject;

/**
 * 搜索返回实体
 *
 */

public class DataSearchBean implements BaseExposureData {

    /**
     * tagResp is where getContentId takes the id for SEARCH_RESULT_TOPIC results.
     */
    public DataGroup getTagResp() {
        return tagResp;
    }

    public void setTagResp(DataGroup tagResp) {
        this.tagResp = tagResp;
    }

    /**
     * 搜索的结果
     */
    public static final int SEARCH_RESULT_ALL = 0;
    /**
     * These codes are matched against dataType, and only USER, ROOM, NOVEL, TOPIC, VIDEO, ANIME,
     * RADIO_DRAMA and RECORD have cases in getBizType and getContentId; any other code, such as
     * TAG or IP, gives 0 from both.
     */
    public static final int SEARCH_RESULT_USER = 1;
    public static final int SEARCH_RESULT_ROOM = 2;
    public static final int SEARCH_RESULT_NOVEL = 3;
    public static final int SEARCH_RESULT_TAG = 8;
    public static final int SEARCH_RESULT_IP = 11;
    public static final int SEARCH_RESULT_VIDEO = 1027;
    public static final int SEARCH_RESULT_EXCLUSIVE_NUMBER = 14;
    public static final int SEARCH_RESULT_ATTENTION = 16;   // 搜索的结果是否为关注
    public static final int SEARCH_RESULT_TOPIC = 1034;
    public static final int SEARCH_RESULT_ANIME = 1037;// 番剧
    public static final int SEARCH_RESULT_GROUP = 1040;// 机构
    public static final int SEARCH_RESULT_RADIO_DRAMA = 1044;
    public static final int SEARCH_RESULT_RECORD = 1045;

    private DataLogin userResp;
    private boolean paid;
    /**
     * roomResq holds the room search result that getRoomResp returns. It is a separate field from
     * roomResp, which holds a DataLiveRoomInfo set through another setRoomResp overload.
     */
    private DataSearchRoomResult roomResq;
    private DataNovelDetail novelResp;
    private DataLiveRoomInfo roomResp;
    private DataHomeVideoContent videoResp;
    private DataRadioDrama radioDramaResp;
    private DataRadioDrama recordResp;
    private DataLogin userRespExt;
    private DataAnimeInfo animeResp;
    private DataGroup tagResp;

    /**
     * Selects which result field is meaningful; a new instance reads 0, which equals
     * SEARCH_RESULT_ALL and falls to the default branches.
     */
    private int dataType;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    // 用户资源；搜类型为1时有值；
    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    // 搜类型为2时有值；
    public void setRoomResp(DataSearchRoomResult roomResp) {
        // Java picks this overload for a DataSearchRoomResult argument, and it writes roomResq,
        // the field getRoomResp returns.
        this.roomResq = roomResp;
    }

    public DataSearchRoomResult getRoomResp() {
        return this.roomResq;
    }

    // 搜类型为3时有值；
    public void setRoomResp(DataNovelDetail roomResp) {
        // Though it shares the setRoomResp name, this DataNovelDetail overload fills novelResp,
        // which getNovelResp returns and getContentId reads for novel results.
        this.novelResp = roomResp;
    }

    public DataNovelDetail getNovelResp() {
        return this.novelResp;
    }

    // 搜类型为1027时有值；
    public DataHomeVideoContent getVideoResp() {
        return videoResp;
    }

    public void setVideoResp(DataHomeVideoContent videoResp) {
        this.videoResp = videoResp;
    }

    /**
     * The DataLiveRoomInfo overload writes roomResp, a field distinct from roomResq; getRoomResp
     * reads roomResq instead.
     */
    public void setRoomResp(DataLiveRoomInfo roomResp) {
        this.roomResp = roomResp;
    }

    public DataRadioDrama getRadioDramaResp() {
        return radioDramaResp;
    }

    public void setRadioDramaResp(DataRadioDrama radioDramaResp) {
        this.radioDramaResp = radioDramaResp;
    }

    public DataRadioDrama getRecordResp() {
        return recordResp;
    }

    /**
     * recordResp has the same DataRadioDrama type as radioDramaResp; getContentId reads recordResp
     * for SEARCH_RESULT_RECORD and radioDramaResp for SEARCH_RESULT_RADIO_DRAMA.
     */
    public void setRecordResp(DataRadioDrama recordResp) {
        this.recordResp = recordResp;
    }

    public DataLogin getUserRespExt() {
        return userRespExt;
    }

    public void setUserRespExt(DataLogin userRespExt) {
        this.userRespExt = userRespExt;
    }

    public DataAnimeInfo getAnimeResp() {
        return animeResp;
    }

    public void setAnimeResp(DataAnimeInfo animeResp) {
        this.animeResp = animeResp;
    }

    @Override
    public int getBizType() {
        // Maps the result code to a separate business type number. For example, dataType 3 (novel)
        // gives 8, and 1027 (video) gives 12, while a code with no case, such as 8 or 11, gives 0.
        switch (this.dataType) {
            case SEARCH_RESULT_USER:
                return 19;
            case SEARCH_RESULT_ROOM:
                return 1;
            case SEARCH_RESULT_NOVEL:
                return 8;
            case SEARCH_RESULT_TOPIC:
                return 25;
            case SEARCH_RESULT_RADIO_DRAMA:
                return 15;
            case SEARCH_RESULT_RECORD:
                return 16;
            case SEARCH_RESULT_VIDEO:
                return 12;
            case SEARCH_RESULT_ANIME:
                return 36;
            default:
                return 0;
        }
    }

    @Override
    public long getContentId() {
        // Starts at 0, so an unmatched type or a null result field yields 0. For example, dataType
        // 2 returns the room id of roomResq when it is set and 0 when it is null. Topic results
        // take their id from tagResp, and record results take getRadioDramaId from recordResp.
        long contentId = 0L;
        switch (this.dataType) {
            case SEARCH_RESULT_USER:
                if (null != this.userResp) {
                    contentId = this.userResp.getId();
                }
                break;
            case SEARCH_RESULT_ROOM:
                if (null != this.roomResq) {
                    contentId = this.roomResq.getRoomId();
                }
                break;
            case SEARCH_RESULT_NOVEL:
                if (null != this.novelResp) {
                    contentId = this.novelResp.getNovelId();
                }
                break;
            case SEARCH_RESULT_TOPIC:
                if (null != this.tagResp) {
                    contentId = this.tagResp.getId();
                }
                break;
            case SEARCH_RESULT_VIDEO:
                if (null != this.videoResp) {
                    contentId = this.videoResp.getId();
                }
                break;
            case SEARCH_RESULT_ANIME:
                if (null != this.animeResp) {
                    contentId = this.animeResp.getId();
                }
                break;
            case SEARCH_RESULT_RADIO_DRAMA:
                if (null != this.radioDramaResp) {
                    contentId = this.radioDramaResp.getRadioDramaId();
                }
                break;
            case SEARCH_RESULT_RECORD:
                if (null != this.recordResp) {
                    contentId = this.recordResp.getRadioDramaId();
                }
                break;
            default:
                break;
        }
        return contentId;
    }

    @Override
    public JSONObject getExtraExpData() {

        // Only video results carry extra exposure data, taken from videoResp; every other type
        // returns null.
        if (this.dataType == SEARCH_RESULT_VIDEO) {
            return this.videoResp.getExtraExposureData();
        }
        return null;
    }
}
