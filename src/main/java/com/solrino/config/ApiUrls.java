/*
 * Holds the app's production and test endpoint addresses as constants, plus static getters that
 * fill the templated ones. Templates carry %1$d or %1$s placeholders (one carries %2$s too), and
 * each getter passes its ids to String.format. Ids bound for %s slots are first joined with "" to
 * become text. The test-host twins share paths with their production counterparts, so switching
 * environment means choosing the other constant or getter. The class keeps no mutable state, and
 * its getters need no call order; two of them are plain aliases of other getters.
 */
package com.solrino.config;

/**
 * 应用中使用的所有URL地址
 */
public class ApiUrls {

    /** 生产环境 基础地址 */
    public static final String baseUrl = "https://novel.fm.example/";

    /** 测试环境 基础地址 */
    public static final String testBaseUrl = "http://noveltest.corp.example/";

    // ============================================================
    // 用户举报与协议
    // ============================================================

    /** 举报用户 */
    public static final String reportManUrl = "https://novel.fm.example/forapp/reportMan";
    /** 举报用户（测试） */
    public static final String reportManTestUrl = "http://noveltest.corp.example/forapp/reportMan";
    /** 协议配置 */
    public static final String protocolConfigUrl = "https://novel.fm.example/Forapp/protocol_config";
    /** 隐私协议 */
    public static final String privacyUrl = "https://novel.fm.example/Forapp/privacy";
    /** 广播配置 */
    public static final String broadcastConfigUrl = "https://novel.fm.example/forapp/broadcast_config";
    /** 帮助中心 */
    public static final String helpUrl = "https://novel.fm.example/rule/help";

    // ============================================================
    // 充值中心
    // ============================================================

    /** 获取充值列表 */
    public static final String rechargeListUrl = "https://novel.fm.example/forapp/getRechareList";
    /** 获取充值列表（测试） */
    public static final String rechargeListTestUrl = "http://noveltest.corp.example/forapp/getRechareList";
    /** 充值说明 */
    public static final String chargeRuleUrl = "https://novel.fm.example/rule/chargeRule";

    // ============================================================
    // 用户协议与等级
    // ============================================================

    /** 会员协议 */
    public static final String memAgreeUrl = "https://novel.fm.example/Forapp/memagreeone-new";
    /** flight 页面 */
    public static final String flightUrl = "https://novel.fm.example/flight?showshare=1";
    /** AVG教程 */
    public static final String avgTutUrl = "https://novel.fm.example/rule/avgTut?showshare=1";
    /** 获取收益详情 */
    public static final String userProfitUrl = "https://novel.fm.example/forapp/getUserProfit";
    /** 获取收益详情（测试） */
    public static final String userProfitTestUrl = "http://noveltest.corp.example/forapp/getUserProfit";
    /** 获取等级信息 */
    public static final String userLevelInfoUrl = "https://novel.fm.example/forapp/getUserLevelInfo";

    /** 手游页面 */
    public static final String shouyouUrl = "https://novel.fm.example/tg/shouyou";
    /** 直播秀页面 */
    public static final String liveShowUrl = "https://novel.fm.example/forapp/liveshow";
    /** UGC 文本页面 */
    public static final String ugcTextUrl = "https://novel.fm.example/tg/ugctxt";

    /** 音乐列表 */
    public static final String musicListUrl = "https://novel.fm.example/forapp/musiclist?room_status=%1$d";

    /** 产品介绍页 */
    public static final String novelProductUrl = "https://novel.fm.example/Forapp/novelproduct";

    /** 守护团规则 */
    public static final String guardRulesUrl = "https://novel.fm.example/tg/imagemodal?imagename=rules_shouhu&ipname=守护团规则";
    /** scheme 链接下载页 */
    public static final String schemeDownloadUrl = "https://novel.fm.example/schememelink/download";
    /** 登录回调页面 */
    public static final String loginBackUrl = "https://novel.fm.example/Forapp/loginback";
    /** 交易记录 */
    public static final String tradeListUrl = "https://novel.fm.example/forapp/tradelist";
    /** 新的榜单规则 */
    public static final String newRankRuleUrl = "https://novel.fm.example/forapp/newrankrule";
    /** 隐私协议 第n页 */
    public static final String privacyPageUrl = "https://novel.fm.example/forapp/privacy%1$d";
    /** 粉丝团规则 */
    public static final String fansRuleUrl = "https://novel.fm.example/rule/fansrule";
    /** 常见问题 */
    public static final String faqListUrl = "https://novel.fm.example/rule/faqList?listid=5";

    /** 抖咖签到（测试） */
    public static final String doukaSignTestUrl = "http://noveltest.corp.example/DoukaSign/index";
    /** 抖咖签到 */
    public static final String doukaSignUrl = "https://novel.fm.example/DoukaSign/index";
    /** 注销（测试） */
    public static final String novelLogoutTestUrl = "http://noveltest.corp.example/node/views/ForApp/novellogout";
    /** 注销 */
    public static final String novelLogoutUrl = "https://novel.fm.example/node/views/ForApp/novellogout";
    /** 获取角色等级（测试） */
    public static final String manboRoleLevelTestUrl = "http://noveltest.corp.example/ManboRole/level?dramaRoleId=%1$d";
    /** 获取角色等级 */
    public static final String manboRoleLevelUrl = "https://novel.fm.example/ManboRole/level?dramaRoleId=%1$d";
    /** 角色信息（测试） */
    public static final String manboRoleInfoTestUrl = "http://noveltest.corp.example/ManboRole/info";
    /** 角色信息 */
    public static final String manboRoleInfoUrl = "https://novel.fm.example/ManboRole/info";

    /** 直播间 H5 页面 */
    public static final String roomUrl = "https://live.media.example/room/%1$s?novelversion=1";
    /** 规则页面 */
    public static final String portalRuleUrl = "https://portal.example/rule";

    /** 直播间分类 */
    public static final String roomCategoryUrl = "https://live.media.example/room/%1$s?type=category&novelversion=1";
    /** 短视频 */
    public static final String videoUrl = "https://v.media.example/v/video?videoId=%1$s&novelversion=1";
    /** 直播间用户页 */
    public static final String roomUserUrl = "https://live.media.example/index/roomuser/uid/%1$s?novelversion=1";

    /** 抽卡规则 */
    public static final String gachaIntroUrl = "https://live.media.example/Forapp/gachaintro.html?typeId=%1$d";
    /** 抽卡信息 */
    public static final String gachaInfoUrl = "https://dev.app.example/forapp/gachaInfo.html";

    /** 直播 apk 下载地址 */
    public static final String kilaApkUrl = "https://download.media.example/apk/KilaKila_YDDL_55.apk";

    /** 房间分享 */
    public static final String showShareUrl = "https://live.media.example/forapp/shareshow?groupId=%1$d&novelversion=1";
    /** 剧场h5链接 */
    public static final String dialogUrl = "https://n.media.example/novel/dialog/novelId/%1$s";
    /** 剧场h5链接章节 */
    public static final String dialogChapterUrl = "https://n.media.example/novel/dialog/novelId/%1$s/chapterId/%2$s/cover/1";
    /** 人类圖 */
    public static final String humanDesignUrl = "https://talker.media.example/h5/help/humanDesign.html";
    /** 人类圖 (测试) */
    public static final String humanDesignTestUrl = "http://talkerh5test.face.example/h5/help/humanDesign.html";
    /** PK规则 **/
    public static final String pkMatchRuleUrl = "https://novel.fm.example/rule/pkmatch1.html";

    /** 对话动图 2 */
    public static final String gifDialogue2Url = "https://picture.example/kl_gif_dialogue_2.gif";
    /** 对话动图 1 */
    public static final String gifDialogue1Url = "https://picture.example/kl_gif_dialogue_1.gif";
    /** 互动动图 2 */
    public static final String gifInteraction2Url = "https://picture.example/kl_gif_interaction_2.gif";
    /** 互动动图 1 */
    public static final String gifInteraction1Url = "https://picture.example/kl_gif_interaction_1.gif";
    /** K票规则 */
    public static final String ktipsRuleUrl = "https://live.media.example/rule/ktips";

    /** 中国移动服务条款 */
    public static final String cmccContractUrl = "https://wap.cmpassport.com/resources/html/contract.html";
    /** 中国联通服务条款 */
    public static final String wostoreDisclaimerUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
    /** 中国电信服务条款 */
    public static final String telecomAgreementUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";

    /** 图片特效-快速 */
    public static final String effectFastGifUrl = "https://picture.example/gifpicture/icon_iamge_effect_fast.gif";
    /** 图片特效-中速 */
    public static final String effectMedGifUrl = "https://picture.example/gifpicture/icon_iamge_effect_med.gif";
    /** 图片特效-慢速 */
    public static final String effectSlowGifUrl = "https://picture.example/gifpicture/icon_iamge_effect_slow.gif";

    /** apk 下载 url */
    public static final String novelApkUrl = "https://download.portal.example/apk/KilaNovel_Publish_KLDL_50.apk";

    /** 抽卡介绍h5*/
    public static final String gachaIntroAllUrl = "https://live.media.example/Forapp/gachaintrowall.html";
    /** 图片url */
    public static final String imageUrl = "http://img.portal.example/p201607273041431801576847739.png";
    /** 活动卡剧集页面url */
    public static final String activeCardEpisodeUrl = "https://live.media.example/Activecard/episode?id=%1$s&novelversion=1";
    /** 活动卡播放页面url */
    public static final String activeCardRadioPlayUrl = "https://live.media.example/Activecard/radioplay?id=%1$s&novelversion=1";

    /** 新手引导 */
    public static final String novelGuideUrl = "https://novel.fm.example/forapp/novelguide";

    /** 排行榜规则 */
    public static final String rankDescriptionUrl = "https://novel.fm.example/viewsh5rule/rankdescription.html";

    /**
     * Puts roleId into the %1$d slot of the production template, so 42 yields
     * ".../ManboRole/level?dramaRoleId=42"; getRoleLevelUrl delegates here.
     */
    public static String getManboRoleLevelUrl(long roleId) {
        return String.format(manboRoleLevelUrl, roleId);
    }

    /**
     * Formats the same id against the test-host template; callers pick this or
     * getManboRoleLevelUrl to choose the environment.
     */
    public static String getTestManboRoleLevelUrl(long roleId) {
        return String.format(manboRoleLevelTestUrl, roleId);
    }

    /**
     * 获取音乐列表URL
     */
    public static String getMusicListUrl(int roomStatus) {
        // roomStatus fills the query value, so 1 yields ".../forapp/musiclist?room_status=1".
        return String.format(musicListUrl, roomStatus);
    }

    /**
     * 获取隐私协议 第n页 URL
     */
    public static String getPrivacyPageUrl(int page) {
        // The page number is appended directly after "privacy" with no separator, so 2 yields
        // ".../forapp/privacy2".
        return String.format(privacyPageUrl, page);
    }

    /**
     * 获取直播间 URL
     */
    public static String getRoomUrl(long roomId) {
        return String.format(roomUrl, roomId + "");
    }

    /**
     * 获取直播间分类 URL
     */
    public static String getRoomCategoryUrl(long roomId) {
        // Builds the same room path as getRoomUrl, but the template inserts type=category before
        // novelversion=1.
        return String.format(roomCategoryUrl, roomId + "");
    }

    /**
     * The id becomes the videoId query value, so 55 yields "...v/video?videoId=55&novelversion=1".
     */
    public static String getVideoUrl(long videoId) {
        return String.format(videoUrl, videoId + "");
    }

    /**
     * The id is placed as a path segment after "uid/", ahead of the novelversion=1 query.
     */
    public static String getRoomUserUrl(long roomId) {
        return String.format(roomUserUrl, roomId + "");
    }

    /**
     * type fills a %1$d slot, so 3 yields "...gachaintro.html?typeId=3"; getGashaponNoticeUrl
     * returns this same result.
     */
    public static String getGachaIntroUrl(int type) {
        return String.format(gachaIntroUrl, type);
    }

    /**
     * The int parameter limits groupId to int range, while most other ids here are long; 8 yields
     * "...shareshow?groupId=8&novelversion=1".
     */
    public static String getShowShareUrl(int groupId) {
        return String.format(showShareUrl, groupId);
    }

    /**
     * novelId becomes the last path segment, so 7 yields ".../novel/dialog/novelId/7".
     */
    public static String getDialogUrl(long novelId) {
        return String.format(dialogUrl, novelId + "");
    }

    /**
     * Arguments map to %1$s and %2$s in order: novelId 7 and chapterId 9 yield
     * ".../novelId/7/chapterId/9/cover/1", and swapping them would transpose the two segments
     * without any error.
     */
    public static String getDialogChapterUrl(long novelId, long chapterId) {
        return String.format(dialogChapterUrl, novelId + "", chapterId + "");
    }

    /**
     * Formats activeCardRadioPlayUrl, so 10 yields
     * ".../Activecard/radioplay?id=10&novelversion=1".
     */
    public static String getRadioPlayUrl(long radioId) {
        return String.format(activeCardRadioPlayUrl, radioId + "");
    }

    /**
     * Formats activeCardEpisodeUrl on the same host, so 10 yields
     * ".../Activecard/episode?id=10&novelversion=1".
     */
    public static String getEpisodeUrl(long episodeId) {
        return String.format(activeCardEpisodeUrl, episodeId + "");
    }

    /**
     * Returns the constant unchanged, since its template has no placeholder to fill.
     */
    public static String getNovelGuideUrl() {
        return novelGuideUrl;
    }

    /**
     * Alias that forwards type to getGachaIntroUrl, so both names yield identical URLs.
     */
    public static String getGashaponNoticeUrl(int type) {
        return getGachaIntroUrl(type);
    }

    /**
     * Alias for getManboRoleLevelUrl, so it always targets the production host, never the test
     * one.
     */
    public static String getRoleLevelUrl(long roleId) {
        return getManboRoleLevelUrl(roleId);
    }
}
