/*
 * Models one timeline entry: itemType names which content field is filled (video, novel, room,
 * audio, picture-text, chat room, radio drama and so on), while the other fields hold
 * recommendation data, counts, the viewer's like and follow flags and footer data. The isItemType
 * checks look at itemType alone. The content-facing helpers look at the child objects instead, in
 * a fixed order: video first, then room, then picture-text or audio, falling back to the item's
 * own user. The video-only helpers do nothing, or return null or 0, when there is no video.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseExposureData;
import com.solrino.base.bean.data.BaseVideoData;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.DataSectionResp;
import com.solrino.base.bean.data.DataUserCollectionResp;
import com.solrino.base.bean.data.FooterData;
import com.solrino.live.network.entity.data.DataLogin;

import org.json.JSONObject;

import java.util.List;

/**
 * One item of a timeline: its item type, the content of that type (video, novel, room, ...) and
 * how the viewer relates to it.
 */
public class TimelineItemResp implements BaseVideoData, BaseExposureData {
    /**
     * These are codes for itemType. ITEM_TYPE_ANIME_SET is the only one checked against the
     * video's bizType instead of itemType.
     */
    public static final int ITEM_TYPE_ROOM = 1;
    public static final int ITEM_TYPE_VIDEO_PIA = 4;
    public static final int ITEM_TYPE_NOVEL = 8;
    public static final int ITEM_TYPE_VIDEO = 12;
    public static final int ITEM_TYPE_VIDEO_SHORT = 13;
    public static final int ITEM_TYPE_ANIME_SET = 30;
    public static final int ITEM_TYPE_AUDIO = 37;
    public static final int ITEM_TYPE_IMGTXT = 38;
    public static final int ITEM_TYPE_CHAT_ROOM = 54;
    public static final int ITEM_TYPE_RADIO = 105;
    public static final int ITEM_TYPE_ALBUM = 106;
    public static final int ITEM_TYPE_VIDEO_OTHER = 107;

    /**
     * Selects the content kind. The isItemType methods read only this field, not which child
     * object is actually present.
     */
    private int itemType;
    /**
     * The item's own bizType, which is distinct from videoResp.getBizType, the value isAnimeVideo
     * uses.
     */
    private int bizType;
    private long contentId;
    private long realId;
    private long authorUid;
    private String labels;
    private String recommendReason;
    private int recommendSource;
    private long recommendTime;
    private String hotTime;
    /**
     * These flags have no setters, so they keep whatever values the object was filled with.
     */
    private boolean top;
    private boolean recommend;
    private boolean delete;
    private boolean unUsable;
    private boolean isIdolPublish;
    private int likeCount;
    private int commentCount;
    private List<DataComment> commentRespList;
    /**
     * An int flag that is set and read as given; unlike isLiked, it has no boolean setter.
     */
    private int isFollowed;
    /**
     * An int flag read by getIsLiked; only setIsLiked writes it, and it stores 1 or 0.
     */
    private int isLiked;
    private DataLogin userResp;
    private DataHomeVideoContent videoResp;
    private DataNovelDetailWithUserInfo novelResp;
    private ChaptersBean chapterResp;
    private DataLiveRoomInfo roomResp;
    private DataAudioResp audioResp;
    private DataImgTxtResp imgTxtResp;
    private DataChatRoomResp chatRoomResp;
    private DataRadioDrama radioDramaResp;
    private DataRadioDramaSet radioDramaSetResp;
    private DataAnimeInfo animeResp;
    private DataColumnInfo categoryResp;
    private DataGroup groupResp;
    /**
     * Reuses DataGroup, the same type as groupResp.
     */
    private DataGroup tagResp;
    private TakerResp talkerResp;
    private DataSectionResp sectionResp;
    private DataUserCollectionResp userCollectionResp;
    private String footerLimitDesc;
    private FooterData footerData;
    /**
     * Marked transient, so serializers that honor the modifier skip it, and it is lost when the
     * item is serialized and rebuilt.
     */
    private transient Object timelineTag;

    public int getItemType() {
        return itemType;
    }

    /**
     * Changing the type re-routes every isItemType check, but the child content fields stay as
     * they were.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getBizType() {
        return bizType;
    }

    public long getContentId() {
        return contentId;
    }

    public long getRealId() {
        return realId;
    }

    public long getAuthorUid() {
        return authorUid;
    }

    public String getLabels() {
        return labels;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public int getRecommendSource() {
        return recommendSource;
    }

    public long getRecommendTime() {
        return recommendTime;
    }

    public String getHotTime() {
        return hotTime;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean isUnUsable() {
        return unUsable;
    }

    public boolean getIsIdolPublish() {
        return isIdolPublish;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentRespList(List<DataComment> commentRespList) {
        this.commentRespList = commentRespList;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public DataHomeVideoContent getVideoResp() {
        return videoResp;
    }

    public void setVideoResp(DataHomeVideoContent videoResp) {
        this.videoResp = videoResp;
    }

    public DataNovelDetailWithUserInfo getNovelResp() {
        return novelResp;
    }

    public ChaptersBean getChapterResp() {
        return chapterResp;
    }

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public DataAudioResp getAudioResp() {
        return audioResp;
    }

    public DataImgTxtResp getImgTxtResp() {
        return imgTxtResp;
    }

    public DataChatRoomResp getChatRoomResp() {
        return chatRoomResp;
    }

    public DataRadioDrama getRadioDramaResp() {
        return radioDramaResp;
    }

    public DataRadioDramaSet getRadioDramaSetResp() {
        return radioDramaSetResp;
    }

    public DataAnimeInfo getAnimeResp() {
        return animeResp;
    }

    public DataColumnInfo getCategoryResp() {
        return categoryResp;
    }

    public DataGroup getGroupResp() {
        return groupResp;
    }

    public DataGroup getTagResp() {
        return tagResp;
    }

    public TakerResp getTalkerResp() {
        return talkerResp;
    }

    public DataSectionResp getSectionResp() {
        return sectionResp;
    }

    public DataUserCollectionResp getUserCollectionResp() {
        return userCollectionResp;
    }

    public String getFooterLimitDesc() {
        return footerLimitDesc;
    }

    public FooterData getFooterData() {
        return footerData;
    }

    public void setFooterData(FooterData footerData) {
        this.footerData = footerData;
    }

    /**
     * Takes a boolean but stores an int: setIsLiked(true) makes getIsLiked return 1, and false
     * makes it return 0.
     */
    public void setIsLiked(boolean liked) {
        isLiked = liked ? 1 : 0;
    }

    /**
     * Client-side mark that a list puts on an item, such as the group it was found under.
     */
    public Object getTimelineTag() {
        return timelineTag;
    }

    public void setTimelineTag(Object timelineTag) {
        this.timelineTag = timelineTag;
    }

    /**
     * Each isItemType check compares itemType with one constant; isItemTypeVideo is the only one
     * that accepts several.
     */
    public boolean isItemTypeRoom() {
        return itemType == ITEM_TYPE_ROOM;
    }

    public boolean isItemTypeNovel() {
        return itemType == ITEM_TYPE_NOVEL;
    }

    /**
     * Four codes count as video: 12, 13, 4 and 107. An item of type 13 passes; one of type 30 does
     * not, because the anime-set code is not among the four.
     */
    public boolean isItemTypeVideo() {
        return itemType == ITEM_TYPE_VIDEO || itemType == ITEM_TYPE_VIDEO_SHORT
                || itemType == ITEM_TYPE_VIDEO_PIA || itemType == ITEM_TYPE_VIDEO_OTHER;
    }

    public boolean isItemTypeImgtxt() {
        return itemType == ITEM_TYPE_IMGTXT;
    }

    public boolean isItemTypeAudio() {
        return itemType == ITEM_TYPE_AUDIO;
    }

    public boolean isItemTypeChat() {
        return itemType == ITEM_TYPE_CHAT_ROOM;
    }

    public boolean isItemTypeRadio() {
        return itemType == ITEM_TYPE_RADIO;
    }

    public boolean isItemTypeAlbum() {
        return itemType == ITEM_TYPE_ALBUM;
    }

    /**
     * True for either 105 or 106, combining the two checks above.
     */
    public boolean isItemTypeRadioAlbum() {
        return isItemTypeRadio() || isItemTypeAlbum();
    }

    /**
     * A video of an anime set.
     */
    public boolean isAnimeVideo() {
        // Keys on the video's bizType, not on itemType: an item of type 12 whose video has bizType
        // 30 counts as an anime video. With no video the answer is false.
        return videoResp != null && videoResp.getBizType() == ITEM_TYPE_ANIME_SET;
    }

    /**
     * The card model of the item's content: the video's, or the picture or audio post itself.
     */
    public DynamicModel getDynamicModel() {
        // A new VideoModel wraps the video on every call, so two calls return different objects
        // over the same videoResp.
        if (videoResp != null) {
            return new VideoModel(videoResp);
        }
        // Without a video, the picture-text post wins over audio; if neither is set, the result is
        // null.
        return imgTxtResp != null ? imgTxtResp : audioResp;
    }

    /**
     * The author as the content itself carries it, else the item's own user.
     */
    public DataLogin getUserRespFromChild() {
        // Video and room authors are returned as those objects give them, without falling back to
        // userResp.
        if (videoResp != null) {
            return videoResp.getUserResp();
        }
        if (roomResp != null) {
            return roomResp.getUserInfo();
        }
        // Only on this path does a null author fall back to the item's own userResp.
        DynamicModel model = getDynamicModel();
        DataLogin user = model != null ? model.getUserResp() : null;
        return user != null ? user : userResp;
    }

    /**
     * Writes into the video when there is one, and otherwise onto the item. For room, picture-text
     * or audio items, the getter above still prefers their own author, so the value set here shows
     * only when they carry none.
     */
    public void setUserRespFromChild(DataLogin user) {
        if (videoResp != null) {
            videoResp.setUserResp(user);
        } else {
            userResp = user;
        }
    }

    /**
     * Gives the same result as getUserRespFromChild, under another name.
     */
    public DataLogin getDataLogin() {
        return getUserRespFromChild();
    }

    @Override
    public String getVideoUrl() {
        // The video's fileName serves as the URL; the result is null when there is no video.
        return videoResp == null ? null : videoResp.getFileName();
    }

    @Override
    public long getVideoResId() {
        // 0 stands for no video resource.
        return videoResp == null ? 0 : videoResp.getId();
    }

    /**
     * Both tip setters write through to the video and do nothing when the item has no video.
     */
    public void setVideoTipLevel(int videoTipLevel) {
        if (videoResp != null) {
            videoResp.setVideoTipLevel(videoTipLevel);
        }
    }

    public void setVideoTotalTipDiamond(long videoTotalTipDiamond) {
        if (videoResp != null) {
            videoResp.setVideoTotalTipDiamond(videoTotalTipDiamond);
        }
    }

    @Override
    public JSONObject getExtraExpData() {
        // The exposure extras come only from the video; items without one report null.
        return videoResp == null ? null : videoResp.getExtraExposureData();
    }
}
