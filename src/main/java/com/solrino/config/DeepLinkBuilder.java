package com.solrino.config;

import android.net.Uri;

/**
 * Builds the app's own "kilanovel://" links (opened by SchemeJumpUtil and handled by the scheme
 * activity) and the web pages some of them wrap.
 */
public final class DeepLinkBuilder {

    public static final String SCHEME = "kilanovel";

    private DeepLinkBuilder() {
    }

    private static String link(String host, Object... keyValues) {
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority(host);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            builder.appendQueryParameter(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
        }
        return builder.build().toString();
    }

    public static String buildUserInfoOnlyUrl(long uid) {
        // Carries only the uid. buildUserInfoUrl and buildUserInfoUrlWithSlide add is_can_slid,
        // while the homepage and profile aliases come here and leave it out.
        return link("userinfo", "uid", uid);
    }

    public static String buildUserInfoUrl(long uid) {
        return buildUserInfoUrlWithSlide(uid, true);
    }

    /** The profile page; canSlide lets it be swiped to the next user. */
    public static String buildUserInfoUrlWithSlide(long uid, boolean canSlide) {
        // The slide flag is sent as 1 or 0, unlike the boolean values elsewhere, which go out as
        // true or false.
        return link("userinfo", "uid", uid, "is_can_slid", canSlide ? 1 : 0);
    }

    public static String getUserHomepageUrl(long uid) {
        return buildUserInfoOnlyUrl(uid);
    }

    public static String buildUserHomeUrl(long uid) {
        return buildUserInfoOnlyUrl(uid);
    }

    public static String buildUserPageUrl(long uid) {
        return buildUserInfoOnlyUrl(uid);
    }

    public static String buildVipRechargeUrl() {
        return link("viprecharge");
    }

    public static String getVipUrl() {
        return buildVipRechargeUrl();
    }

    public static String buildVipUrl() {
        return buildVipRechargeUrl();
    }

    public static String getBuyVipUrl() {
        return buildVipRechargeUrl();
    }

    public static String getBuyUrl() {
        return buildVipRechargeUrl();
    }

    public static String getMemberUrl() {
        return buildVipRechargeUrl();
    }

    public static String buildMemberUrl() {
        return buildVipRechargeUrl();
    }

    /** The recharge page, told the balance now and the page it was opened from. */
    public static String buildChargeUrl(long balance, int from) {
        return link("charge", "balance", balance, "fromPage", from);
    }

    public static String getRechargeUrl(long balance, int from) {
        return buildChargeUrl(balance, from);
    }

    public static String buildPayUrl(long balance, int from) {
        return buildChargeUrl(balance, from);
    }

    public static String buildUserLevelCenterUrl(long uid) {
        return link("userlevelcenter", "uid", uid);
    }

    public static String buildUserLevelUrl(long uid) {
        return link("mylevel", "uid", uid);
    }

    public static String buildUserMedalListUrl(long uid, String name) {
        return link("userMedalList", "uid", uid, "name", name);
    }

    public static String buildUserUrl(long uid, String name) {
        // Yields the medal list link, with name sent as a query parameter.
        return buildUserMedalListUrl(uid, name);
    }

    /** The contribution ranking of a user's room, on the given tab. */
    public static String buildMyDoukaListUrl(int tabIndex, long roomId, long uid, int isAnchor, int from) {
        // The query order differs from the argument order: uid comes first and tabIndex second.
        return link("mydoukalist", "uid", uid, "tabindex", tabIndex, "roomid", roomId,
                "is_anchor", isAnchor, "from", from);
    }

    public static String buildCategoryUrl(long categoryId) {
        return link("category", "categoryid", categoryId);
    }

    public static String buildGuardianGroupUrl(long authorId) {
        return link("guardianGroup", "author_id", authorId);
    }

    public static String buildChildCommentsPageUrl(long commentId) {
        return link("childcomments", "commentId", commentId);
    }

    public static String buildChildCommentsUrl(long commentId) {
        return buildChildCommentsPageUrl(commentId);
    }

    public static String buildMyDownloadUrl() {
        return link("mydownload");
    }

    public static String buildWatchRecordUrl() {
        return link("watchrecord");
    }

    public static String buildMyPurchaseUrl() {
        return link("mypurchase");
    }

    public static String buildCollectionUrl(long uid) {
        return link("collection", "uid", uid);
    }

    public static String buildMyGroupListUrl(int tabIndex) {
        return link("myGroupList", "tab_index", tabIndex);
    }

    public static String buildAnchorRankUrl(int tabIndex) {
        return link("anchorrank", "tabindex", tabIndex);
    }

    public static String buildIpMaterialListUrl(int ipId) {
        return link("ipmateriallist", "ip_id", ipId);
    }

    public static String buildGroupActivityDetailUrl(long activityId, long groupId) {
        // activity_id follows group_id in the query, the reverse of the argument order.
        return link("groupActivityDetail", "group_id", groupId, "activity_id", activityId);
    }

    public static String buildMaterialVideoUrl(long materialId, long groupActivityId) {
        return link("materialvideo", "material_id", materialId, "groupActivityId", groupActivityId);
    }

    public static String buildBackgroundMusicAddUrl(int selectMode, boolean previewMusic, boolean uploadToOss) {
        // These booleans go out as the words true or false.
        return link("backgroundMusicAdd", "select_mode", selectMode, "preview_music", previewMusic,
                "upload_to_oss", uploadToOss);
    }

    public static String buildAutoPaySettingUrl(int from) {
        // Uses the host setting, with from as its only parameter.
        return link("setting", "from", from);
    }

    public static String buildHomeSubtabUrl(String subtab) {
        return link("home", "subtab", subtab);
    }

    public static String buildSmallVideoUrl(long videoId, int scenario, long associatedId) {
        return link("smallvideo", "video_id", videoId, "scenario", scenario, "blackAssociatedId", associatedId);
    }

    public static String buildLiveUrl(long roomId) {
        return link("live", "roomid", roomId);
    }

    /** A web page opened inside the app; url comes already encoded. */
    public static String buildWebpageUrl(String encodedUrl, int webType, String nickName) {
        // Assembled by hand rather than through link. encodedUrl is inserted exactly as given, so
        // an unencoded & or ? in it would split the query. nickName is encoded here, and a null
        // becomes empty.
        return SCHEME + "://webpage?url=" + encodedUrl + "&web_type=" + webType
                + "&nickname=" + Uri.encode(nickName == null ? "" : nickName);
    }

    public static String getIdentityUrl() {
        // The help page address is encoded once so it can sit inside the url parameter.
        return buildWebpageUrl(Uri.encode(ApiUrls.helpUrl), 0, null);
    }

    public static String getLinkUrl() {
        return buildWebpageUrl(Uri.encode(ApiUrls.portalRuleUrl), 0, null);
    }

    /** This app's home, encoded, for opening it from outside. */
    public static String buildSchemeUrl() {
        return Uri.encode(link("home"));
    }

    /** The live app's home, encoded, for opening it when it is installed. */
    public static String buildLiveSchemeUrl() {
        // Encoded the same way as buildSchemeUrl, but from a fixed link of another scheme.
        return Uri.encode("kilakila://home");
    }

    /** Hidden text: the caller's numbers stand for it and are not decoded here. */
    public static String decode(long encoded) {
        return "";
    }

    /** A hidden link: the caller's numbers stand for it and are not decoded here. */
    public static String build(int type, long first, long second) {
        return "";
    }

    public static String buildNovelUrl(int type, long first, long second) {
        return build(type, first, second);
    }

    public static String buildUrl(int type, long first, long second) {
        return build(type, first, second);
    }
    public static String buildHomeUrl() {
        return link("home");
    }

    public static String getUserProfileUrl(long uid) {
        return buildUserInfoOnlyUrl(uid);
    }

    /** The detail of a novel; the scheme page reads the id after "novelId" in the url. */
    public static String buildNovelDetailUrl(long novelId) {
        // Sends the path novelId/ plus the id as the url value; Uri.Builder encodes the slash, so
        // id 7 gives url=novelId%2F7.
        return link("noveldetail", "url", "novelId/" + novelId);
    }

    /** The comment page of a piece of content, under title. */
    public static String buildCommentUrl(int pageType, long extraId, long authorUid, long rootId, int rootType,
                                         long parentId, int parentType, int type, String title) {
        // Every argument is sent, zeros included, and a null title becomes the text "null".
        return link("comment", "pageType", pageType, "extraId", extraId, "authorUid", authorUid,
                "rootId", rootId, "rootType", rootType, "parentId", parentId, "parentType", parentType,
                "type", type, "title", title);
    }
    public static String buildUserPageUrl(long uid, boolean canSlide) {
        // Same as buildUserInfoUrlWithSlide; unlike the one-argument buildUserPageUrl, this one
        // can carry the slide flag.
        return buildUserInfoUrlWithSlide(uid, canSlide);
    }
}
