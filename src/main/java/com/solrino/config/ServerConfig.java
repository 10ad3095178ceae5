package com.solrino.config;

/**
 * 服务端相关配置
 */
public class ServerConfig {

    /** 服务端 API 基础地址 */
    public static final String apiBaseUrl = "https://novel.portal.example/api/v";

    /** 日志中心地址 */
    public static final String logCenterUrl = "https://logcenter.media.example/app";

    /** 应用地址（IP） */
    public static final String legacyAppUrl = "http://203.0.113.10/app";

    /** h5 日志地址（生产） */
    public static final String h5LogUrl = "https://h5log.media.example/";
    /** h5 日志地址（测试） */
    public static final String h5LogTestUrl = "http://testh5log.media.example/";

    /** 应用标识 */
    public static final String appIdentifier = "kilanovel";

    /** 渠道 ID */
    public static final String channelId112 = "112";

    /** 服务器 IP 地址 */
    public static final String serverIpAddress = "203.0.113.20";

    /** UIM 服务主机 */
    public static final String uimHost = "uim.fm.example";

    /** 渠道 ID */
    public static final String channelId14 = "14";

    /** 渠道 ID */
    public static final String channelId10 = "10";

    /** 首页路径 */
    public static final String youduIndexPath = "index/youdu";

    /** 应用标签 */
    public static final String appTag = "kilanovel";

    /** 应用标识 */
    public static final String appScheme = "kilanovel";

    /** 主 Activity 全类名 */
    public static final String mainActivityClass = "com.solrino.kilanovel.main.MainActivity";

    /** 应用包名 */
    public static final String appPackageName = "com.solrino.kilanovel";
}
