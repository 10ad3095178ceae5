package com.solrino.base.bean.data;

import com.solrino.base.R;

/**
 * Live room entry sources, reported with a room visit. Codes are grouped by the thousands digit,
 * e.g. 13000 is the group head and 13001 to 13008 its members, so a new code belongs in its
 * group's range and must not reuse a taken value.
 */
public interface LiveRoomSource {
    long RECOMMEND = 11000;//推荐页
    long SQUARE_AISLE_RECOMMEND = 11001;//广场推荐页
    long OPEN_SCREEN = 11002;//开屏
    long BANNER = 11003;//文章轮播
    long H5 = 11004;//h5跳转
    long LIVE_ROOM_FLOATING_SCREEN = 11005;//直播间浮屏
    long LIVE_ROOM_RECOMMEND = 11006;//直播结束推荐
    long COLUMN_LIST = 11007;//今日专栏

    long VIDEO = 12000;//录播详情页
    long BLACK_FEED_LIVE_GUIDE = 12001;//黑匣子--导流条
    long BLACK_FEED_USER_HEADER = 12002;//黑匣子头像


    long DYNAMIC_DETAIL_GUIDE = 13001;//动态详情--广播剧博主头像
    long READ_NOVEL_GUIDE = 13002;//阅读-导流条
    long DUB_NOVEL_DETAIL = 13003;//书籍详情-导流
    long RADIO_DRAMA_AUTHOR = 13004;//广播剧作者-列表详情页
    long RADIO_DRAMA_CV_AISLE = 13005;//作品相关CV
    long RADIO_DRAMA_CV_LIST = 13006;//作者CV-列表详情页
    long RADIO_DRAMA_CV_LIVING_CARD = 13007;//广播剧开播板块
    long RADIO_DRAMA_PLAY_LIVING_GUIDE_CARD = 13008;//广播剧播放页开播导流

    /**
     * Head of the 13xxx group, listed after its members; order here carries no meaning.
     */
    long WORKS = 13000;//广播剧主页


    long FANS_COIL = 14000;//粉圈
    long ANCHOR_FANS_COIL_DYNAMIC_AISLE = 14001;//动态过道
    long ANCHOR_FANS_COIL_LIVING_ROOM = 14002;//直播间

    long FANS_GROUP = 16000;//圈聊
    long EXCLUSIVE_CHAT_ROOM_SHARE_LIVING_DYNAMIC = 16001;//专属群动态分享直播过来的
    /**
     * This value falls in the 17xxx range even though it is listed with the 16xxx codes.
     */
    long FANS_COIL_NON_EXCLUSIVE_ANCHOR_LIVE_ROOM = 17006;//粉丝列表中非专属主播直播间


    long PUBLIC_DOMAIN = 17000;//公域
    long KILA_TALK = 17001;//基拉派对
    long WEIBO = 17002;//微博
    long ORDINARY_GROUP = 17004;//小组
    long SQUARE_AISLE_GROUP = 17005;//广场在开播的小组
    long SQUARE_DYNAMIC = 17007;//广场动态Tab
    long SQUARE_AISLE_HOT = 17008;//广场热门Tab
    long LIVING_STREAM_NON_RECOMMEND = 17009;//直播流非推荐
    long LIVE_ROOM_SLIDING_SWITCH = 17011;//直播间上下滑切换
    long SEARCH = 17012;//搜索直播间
    long SQUARE_AISLE_RECOMMEND_ATTENTION_GROUP = 17013;////广场Tab--推荐Tab--关注在开播的小组
    long NEW_GROUP = 17014;//新建的粉丝群
    long PK = 17010;//pk直播间
    /**
     * Listed out of order, filling the gap between 17002 and 17004.
     */
    long APPLETS = 17003;

    long PRIVATE_DOMAIN = 18000;//私域
    long FOLLOW_STREAM = 18001;//关注流
    long SQUARE_AISLE_FOLLOW = 18002;//广场关注Tab
    long SYSTEM_PUSH = 18004;//系统推送
    long PERSONAL_HOMEPAGE = 18005;//个人主页
    long FANS_RANK_LIST = 18006;//粉丝榜
    long PAY_LIVE_ROOM = 18007;//付费房间
    long PRIVATE_CHAT = 18008;//1v1私聊间
    long CLIENT_PUSH = 18003;//推送抵达客户端
    long GIFT_WALL_GIVE_LIGHT_UP = 18010;//礼物墙点亮
    long GIFT_WALL_HOME_PAGE_HEAD = 18013;//礼物墙主页头卡

    long TOTAL_STATION_LIST = 15000;//全站榜
    long KILA_RANK_LIST = 15001;//基拉助力榜

    long SQUARE_SUPER_STAR_SUPPORT = 20001;//广场 超星助力
    long SPECIAL_SUPPORT = 20000;//特别助力

    long TALKER_MATCH_SUCCESS_EFFECT = 21001;//cp匹配页
    long TALKER_MATCH_LIST_TOP = 21002;//排行榜置顶
    long TALKER_MATCH_SUCCESS_CHAT_PAGE = 21003;
    long TALKER_MATCH_SUCCESS_UPPER_LIMIT = 21004;

    long OTHER = 19000;//其他
    /**
     * Sent as the subtype while the type is OTHER.
     */
    long OTHER_SUBTYPE = 19001;//其他-其他，上报时type为其他 subtype为OTHER_SUBTYPE
    /**
     * A string resource id, not a source code; this is the only int here.
     */
    int DEFAULT_MESSAGE = R.string.come_on;
}
