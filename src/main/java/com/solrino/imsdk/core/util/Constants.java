/*
 * Shared key names for configuration maps, message priority levels, and mutable public statics
 * that hold the current server address, socket settings and room or container context, which any
 * class can reassign at runtime.
 */
package com.solrino.imsdk.core.util;

public class Constants {
    public static final String KEY_AUTHORIZATION = "authorization";
    public static final String KEY_FROM = "from";
    public static final String KEY_VP = "vp";
    public static final String KEY_WM= "wm";
    public static final String KEY_APPKEY = "appkey";
    public static final String KEY_REQUEST_URL = "request_url";	// socket request url
    public static final String KEY_IS_CHATROOM = "is_chat_room";	// if is chat type room
    public static final String KEY_REQUEST_PORT = "request_port";	// socket request port
    public static final String KEY_NEED_SSL = "need_ssl";	// need ssl
    public static final String IM_SERVER_HOST = "im_server_host";	// http server
    /**
     * Smaller numbers mean higher priority: 1 is high, 2 normal, 3 low.
     */
    public static final int MESSAGE_PRIORITY_HIGH = 1;
    /**
     * 默认优先级
     */
    public static final int MESSAGE_PRIORITY_NORMAL = 2;
    /**
     * 比默认优先级低
     */
    public static final int MESSAGE_PRIORITY_LOW = 3;
    public static final String SERVER_V4 = "/2/";


    public static final String WEIBO_DEFAULT_APPKEY = "weibo_live_im_appkey";

    public static final String MSG_EXTENSION = "extResp";

    // 写死域名
    public static String SERVER_HOST = "http://203.0.113.10:38080";
    /**
     * These defaults (empty URL, port 0, both flags false) describe a connection that has not been
     * configured yet.
     */
    public static String REQUEST_URL = "";			// 域名
    public static int REQUEST_PORT = 0;					// 端口号
    public static boolean IS_CHAT_ROOM = false;			// 是否是聊天室属性
    public static boolean NEED_SSL = false;				// 是否要加密
    public static String CURRENT_ROOM_ID = "";			// room id
    public static long CURRENT_CONTAINER_ID = 0;	    // containerid
    public static int CURRENT_CONTAINER_TYPE = 0;		// containerType
    /**
     * Unlike the fields above, these start as null or 0 and have no explicit default.
     */
    public static String CURRENT_CONNECT_BUSINESS;	// connect business;
    public static long CURRENT_LOG_TID;			//logTid
    public static String CURRENT_APP_KEY;
}
