/*
 * Collects what one video view should play as a fluent builder: each setter stores a field and
 * returns this so calls chain, and attachTo hands the object to a StandardGSYVideoPlayer through
 * setUp. Many setters are other names for the same field, such as setFileName for the url or
 * setVideoTitle and setIntroduce for the description. Several setters accept a flag and store
 * nothing. copy makes a shallow Object.clone, so a player can keep its options while this builder
 * is reused, though the video info, listener and extra params map stay shared between copies.
 * buildCacheKey and buildExtraParams derive keys and report values from a video's id and file
 * name.
 */
package com.solrino.gsylibrarysource.builder;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.gsylibrarysource.listener.SimplePlayerListener;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * What a video view plays and how: set the options, then attach them to a player.
 */
public class PlayerOptions implements Cloneable {

    /**
     * Package-private, so code in this package can read fields that have no getter, such as
     * autoPlay or feedType.
     */
    String url;
    long videoId;
    DataHomeVideoContent videoInfo;
    String description;
    String playTag;
    String pageTag;
    String requestPage;
    int feedType;
    int videoType;
    long dismissControlTime;
    boolean autoPlay;
    boolean wifiAutoPlay;
    boolean looping;
    /**
     * The only option that starts true; every other field starts as false, 0 or null.
     */
    boolean showPauseCover = true;
    boolean needShowWifiTip;
    SimplePlayerListener listener;
    int playPosition;
    String playKey;
    int networkType;
    boolean wifiNetwork;
    /**
     * Stored as given, not copied, so copy shares the same map.
     */
    Map<String, String> extraParams;

    public PlayerOptions setUrl(String url) {
        this.url = url;
        return this;
    }

    public PlayerOptions setVideoId(long videoId) {
        this.videoId = videoId;
        return this;
    }

    public PlayerOptions setVideoInfo(DataHomeVideoContent videoInfo) {
        this.videoInfo = videoInfo;
        return this;
    }

    public PlayerOptions setDescription(String description) {
        this.description = description;
        return this;
    }

    public PlayerOptions setPlayTag(String playTag) {
        this.playTag = playTag;
        return this;
    }

    public PlayerOptions setPageTag(String pageTag) {
        this.pageTag = pageTag;
        return this;
    }

    public PlayerOptions setRequestPage(String requestPage) {
        this.requestPage = requestPage;
        return this;
    }

    public PlayerOptions setFeedType(int feedType) {
        this.feedType = feedType;
        return this;
    }

    public PlayerOptions setVideoType(int videoType) {
        this.videoType = videoType;
        return this;
    }

    public PlayerOptions setDismissControlTime(long dismissControlTime) {
        this.dismissControlTime = dismissControlTime;
        return this;
    }

    public PlayerOptions setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public PlayerOptions setWifiAutoPlay(boolean wifiAutoPlay) {
        this.wifiAutoPlay = wifiAutoPlay;
        return this;
    }

    public PlayerOptions setLooping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public PlayerOptions setShowPauseCover(boolean showPauseCover) {
        this.showPauseCover = showPauseCover;
        return this;
    }

    public PlayerOptions setNeedShowWifiTip(boolean needShowWifiTip) {
        this.needShowWifiTip = needShowWifiTip;
        return this;
    }

    /**
     * Rotation, full-screen animation, landscape lock, touch gestures and caching are not offered by
     * these players; the calls are accepted for the callers that set them.
     */
    public PlayerOptions setAutoRotate(boolean autoRotate) {
        return this;
    }

    public PlayerOptions setRotateViewAuto(boolean rotateViewAuto) {
        return this;
    }

    public PlayerOptions setShowFullAnimation(boolean showFullAnimation) {
        return this;
    }

    public PlayerOptions setLockLand(boolean lockLand) {
        return this;
    }

    public PlayerOptions setTouchWidgetEnabled(boolean enabled) {
        return this;
    }

    public PlayerOptions setCacheWithPlay(boolean cacheWithPlay) {
        return this;
    }

    public PlayerOptions setVideoCallback(SimplePlayerListener listener) {
        this.listener = listener;
        return this;
    }

    public PlayerOptions setPlayerListener(SimplePlayerListener listener) {
        return setVideoCallback(listener);
    }

    /**
     * The key a video is cached and reported under: its id and file name.
     */
    public String buildCacheKey(DataHomeVideoContent content) {
        if (content == null) {
            return "";
        }
        // Id 42 with file name a.mp4 gives 42_a.mp4; a null name gives 42_, so the underscore is
        // always present.
        return content.getId() + "_" + (content.getFileName() == null ? "" : content.getFileName());
    }

    /** A copy for one player, which keeps its video while these options are set for the next. */
    public PlayerOptions copy() {
        try {
            return (PlayerOptions) clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached, since the class implements Cloneable; wrapping it keeps copy free
            // of a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Hands these options to the player; it plays them on its next start.
     */
    public PlayerOptions attachTo(StandardGSYVideoPlayer player) {
        // Passes this object itself, not a copy, so later setters on it can reach the same player;
        // pass copy() to keep them apart.
        player.setUp(this);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public long getVideoId() {
        return videoId;
    }

    public DataHomeVideoContent getVideoInfo() {
        return videoInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getPlayTag() {
        return playTag;
    }

    public boolean isLooping() {
        return looping;
    }

    public SimplePlayerListener getListener() {
        return listener;
    }
    public PlayerOptions setVideoResId(long videoId) {
        return setVideoId(videoId);
    }

    public PlayerOptions setVideoContent(DataHomeVideoContent videoInfo) {
        return setVideoInfo(videoInfo);
    }

    public PlayerOptions setVideoData(DataHomeVideoContent videoInfo) {
        return setVideoInfo(videoInfo);
    }

    public PlayerOptions setPageName(String pageName) {
        return setPageTag(pageName);
    }

    public PlayerOptions setVideoTitle(String title) {
        return setDescription(title);
    }

    public PlayerOptions setIntroduce(String introduce) {
        return setDescription(introduce);
    }

    /** A video's file name is the url it plays from. */
    public PlayerOptions setFileName(String fileName) {
        return setUrl(fileName);
    }

    /** The position of the video's item in its list. */
    public PlayerOptions setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
        return this;
    }

    public PlayerOptions setPosition(int position) {
        return setPlayPosition(position);
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public PlayerOptions setWifiNetwork(boolean wifiNetwork) {
        this.wifiNetwork = wifiNetwork;
        return this;
    }

    public PlayerOptions setNetworkType(int networkType) {
        this.networkType = networkType;
        return this;
    }

    /** Extra values reported with the video's events. */
    public PlayerOptions setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    public Map<String, String> buildExtraParams(DataHomeVideoContent content) {
        // A new map on each call; null content gives an empty map. Id 42 with a null file name
        // gives videoId 42 and fileName as an empty string.
        Map<String, String> params = new HashMap<>();
        if (content != null) {
            params.put("videoId", String.valueOf(content.getId()));
            params.put("fileName", content.getFileName() == null ? "" : content.getFileName());
        }
        return params;
    }

    public PlayerOptions setPlayKey(String playKey) {
        this.playKey = playKey;
        return this;
    }

    public String buildPlayKey(DataHomeVideoContent content) {
        // Built the same way as buildCacheKey, so a video's play key and cache key always match.
        return buildCacheKey(content);
    }

    public PlayerOptions setRotateEnabled(boolean rotateEnabled) {
        // Accepted and ignored, like the rotation setters above.
        return this;
    }

    public PlayerOptions setNeedLockFull(boolean needLockFull) {
        return this;
    }

    public PlayerOptions build(StandardGSYVideoPlayer player) {
        // build and applyTo are other names for attachTo.
        return attachTo(player);
    }

    public PlayerOptions applyTo(StandardGSYVideoPlayer player) {
        return attachTo(player);
    }
}
