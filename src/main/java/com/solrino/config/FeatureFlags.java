/*
 * Holds compile-time boolean constants that decide what this build shows. Java copies static final
 * constants like these into every class that reads them, including AppFeatureFlags.memberEnabled.
 * A change is therefore seen only once those readers are compiled again. Code guarded by a false
 * flag can also be left out of the build.
 */
package com.solrino.config;

/**
 * Switches that shape this build of the app: features it shows or leaves out.
 */
public final class FeatureFlags {

    /** This build is the novel app, not the live app. */
    public static final boolean isKila = false;
    /**
     * Set independently of isKila; nothing here keeps the two opposite.
     */
    public static final boolean isMainApp = true;

    public static final boolean newLevelRule = true;
    public static final boolean raisedLevelThresholds = false;
    public static final boolean isMemberEnabled = true;
    public static final boolean showVipEntrance = true;
    public static final boolean showMemberPrice = true;
    public static final boolean showPriceIcon = true;
    public static final boolean showExchangeRate = true;
    public static final boolean showFollowIcon = true;
    public static final boolean showGuardGroup = true;
    public static final boolean showCreateLiveLink = true;
    public static final boolean skipCreateLiveGuide = false;
    public static final boolean pickCoverDirectly = false;
    public static final boolean needAnchorCheck = true;
    public static final boolean checkGroupJoin = true;
    public static final boolean videoUploadEnabled = true;
    public static final boolean downloadEnabled = true;
    /**
     * guideDownloadEnabled and downloadGuideEnabled are separate constants, and changing one
     * leaves the other as it is.
     */
    public static final boolean guideDownloadEnabled = true;
    public static final boolean downloadGuideEnabled = true;
    public static final boolean bindGuideEnabled = true;
    public static final boolean shareQrCodeEnabled = true;
    /**
     * WEIBO_SHARE_DISABLED and disableWeiboSync are likewise separate and do not follow each
     * other.
     */
    public static final boolean WEIBO_SHARE_DISABLED = false;
    public static final boolean disableWeiboSync = false;
    public static final boolean disableRoomGuide = false;
    public static final boolean featureLimitB = false;
    public static final boolean showGashaponResultByItem = true;
    public static final boolean useBackpackItemAnim = true;
    public static final boolean SCALE_ANIM_ENABLED = true;
    public static final boolean INTIMACY_ENABLED = true;
    public static final boolean isSlideRoomEnabled = true;
    /**
     * enableMinPlayerAnim and useLiveMinAnimation are independent in the same way.
     */
    public static final boolean enableMinPlayerAnim = true;
    public static final boolean useLiveMinAnimation = true;
    public static final boolean verticalListEnabled = true;
    public static final boolean groupFooterEnabled = true;
    public static final boolean lastPlayDataEnabled = true;

    private FeatureFlags() {
    }
}
