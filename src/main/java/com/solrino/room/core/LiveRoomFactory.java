/*
 * Builds and parses the compact JSON strings that travel as live-room IM messages. Each build
 * method fetches the logged-in user through getCurrentLogin and writes a short-key envelope: "t"
 * type code, "u" uid, "n" name, "l" level, "m" manager flag and "f" room id. It adds type-specific
 * "c" content, Gson-serialized "uc" extras and, for several types, a "ui" fans-group and medal
 * block, then returns the text, or null when building fails. Incoming text goes through
 * parseMessage, which wraps the JSON in a LiveBeanBuilder keyed by "t"; its parseToBean and to*
 * methods read the same keys back into chat, mic, gift, feed and music-game beans. The TYPE_
 * constants and key letters are the contract shared by both directions, so a key or code changed
 * on one side must change on the other.
 */
package com.solrino.room.core;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.Bubble;
import com.solrino.base.bean.data.DataCombinGiftProgress;
import com.solrino.base.bean.data.DataComboInfo;
import com.solrino.base.bean.data.DataEnterRoomInfo;
import com.solrino.base.bean.data.DataFeedIndex;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGrabRedPacket;
import com.solrino.base.bean.data.DataLiveIMUserInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMcTopicSingleItem;
import com.solrino.base.bean.data.DataMicAndQuestionBean;
import com.solrino.base.bean.data.DataMicBean;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.bean.data.DataPkEndIMBean;
import com.solrino.base.bean.data.DataPkPlayerUserInfo;
import com.solrino.base.bean.data.DataPrivilegeResp;
import com.solrino.base.bean.data.DataQuestionBean;
import com.solrino.base.bean.data.DataRedPacketInfo;
import com.solrino.base.bean.data.DataRoomPicAndVideo;
import com.solrino.base.bean.data.DataUIContent;
import com.solrino.base.bean.data.DataUserMedal;
import com.solrino.base.bean.data.DataVoiceConnectStartInfo;
import com.solrino.base.bean.data.DataWriteMicInfo;
import com.solrino.base.bean.data.FansGroupInfo;
import com.solrino.base.bean.data.IMExtrasData;
import com.solrino.base.gift.GiftUtils;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SignUtils;
import com.solrino.config.FeatureFlags;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.core.gift.GiftController;
import com.solrino.room.core.message.LiveChatMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间 消息解析工厂
 */
public class LiveRoomFactory {

    /**
     * Short keys for the sender's app version code (MY_V), user type (MY_VIP) and privilege member
     * type (MY_VT). Nearly every builder writes MY_VIP and MY_VT, and parseToBean reads them back
     * with optInt, so a missing key arrives as 0 rather than as an error.
     */
    private static final String MY_V = "v";
    private static final String MY_VIP = "vip";
    private static final String MY_VT = "vt";
    /**
     * Tag passed to Logger when incoming text is not valid JSON, when a signature check fails and
     * when parsing a banner or a feed index goes wrong.
     */
    public final static String LOG_TAG = "LiveRoomFactory";
    /**
     * Type codes travel in the "t" key. A builder stamps exactly one of them, LiveBeanBuilder's
     * constructor reads it back with getInt, and parseToBean, toMicBean, toMicBeanList, toGoods
     * and toWriteMicInfoList switch on it. A code that has no case there parses to null or to an
     * empty result.
     */
    public static final int TYPE_101 = 101;
    public static final int TYPE_102 = 102;
    public static final int TYPE_103 = 103;
    public static final int TYPE_104 = 104;
    public static final int TYPE_105 = 105;
    public static final int TYPE_200 = 200; //弹幕消息
    public static final int TYPE_210 = 210;
    public static final int TYPE_211 = 211; //点赞
    public static final int TYPE_220 = 220; //送礼物
    public static final int TYPE_230 = 230; //关注主播
    public static final int TYPE_240 = 240; //提问
    public static final int TYPE_241 = 241; //确定价格提问
    public static final int TYPE_250 = 250; //批量更新麦克风状态
    public static final int TYPE_251 = 251;
    public static final int TYPE_261 = 261; //离开房间
    public static final int TYPE_262 = 262; //离开房间后回来
    public static final int TYPE_300 = 300; //发图片
    public static final int TYPE_303 = 303;
    public static final int TYPE_302 = 302;
    public static final int TYPE_301 = 301;
    public static final int TYPE_511 = 511;
    public static final int TYPE_512 = 512;
    public static final int TYPE_513 = 513; //请求连麦成功
    public static final int TYPE_530 = 530;
    public static final int TYPE_531 = 531;
    public static final int TYPE_532 = 532;

    public static final int TYPE_533 = 533;

    public static final int TYPE_534 = 534; //麦克风的主题
    public static final int TYPE_535 = 535;
    public static final int TYPE_536 = 536;
    public static final int TYPE_537 = 537;
    public static final int TYPE_540 = 540; //邀请PK
    public static final int TYPE_541 = 541; //邀请语音连线
    public static final int TYPE_550 = 550;
    public static final int TYPE_580 = 580;
    public static final int TYPE_581 = 581;
    /**
     * Chosen by buildToggleContentMessage when isFallowAlong is false; TYPE_583 is used when it is
     * true, and parseToBean has separate cases for the two.
     */
    public static final int TYPE_LIVE_UPDATE_FALSE = 582;
    public static final int TYPE_583 = 583;
    public static final int TYPE_584 = 584;
    public static final int TYPE_ROOM_NOTICE_600 = 600;
    public static final int TYPE_ROOM_STATE_599 = 599;
    public static final int TYPE_ROOM_CLOSE_598 = 598;
    public static final int TYPE_ROOM_597 = 597;
    /**
     * buildGiftMessage sends this code instead of TYPE_220 when isCombo is true. parseToBean and
     * toGoods treat it the same as TYPE_220 and TYPE_615, and the message keeps the incoming code
     * as its type.
     */
    public static final int TYPE_GIFT_COMBO_10004 = 10004;//连击礼物
    public static final int TYPE_601 = 601;
    public static final int TYPE_602 = 602;
    public static final int TYPE_603 = 603;
    public static final int TYPE_604 = 604;
    public static final int TYPE_605 = 605;
    /**
     * Banner messages are parsed only after verifySign accepts the "s" signature; a mismatch makes
     * parseToBean return null.
     */
    public static final int TYPE_BANNER = 606;//横幅弹幕
    public static final int TYPE_607 = 607;
    public static final int TYPE_608 = 608;
    public static final int TYPE_609 = 609;
    public static final int TYPE_616 = 616;
    public static final int TYPE_615 = 615;
    public static final int TYPE_612 = 612;
    public static final int TYPE_613 = 613;
    public static final int TYPE_614 = 614;

    /**
     * On the parse side, the "c" text of both red-packet types is URL-decoded and then read with
     * Gson; only the sender or grab text becomes the chat content.
     */
    public static final int TYPE_RED_PACKET_SEND = 620;// 发红包
    public static final int TYPE_RED_PACKET_GRAB = 621;// 抢红包
    public static final int TYPE_622 = 622;

    public static final int TYPE_630 = 630;
    /**
     * The "c" payload of this type is URL-decoded and deserialized into DataPkEndIMBean instead of
     * being shown as plain text.
     */
    public static final int TYPE_PK_RESULT = 631;// PK结算消息结果
    public static final int TYPE_632 = 632;
    public static final int TYPE_633 = 633;
    public static final int TYPE_634 = 634;
    public static final int TYPE_635 = 635;
    public static final int TYPE_636 = 636;
    public static final int TYPE_637 = 637;
    public static final int TYPE_638 = 638;
    public static final int TYPE_639 = 639;
    public static final int TYPE_640 = 640;
    public static final int TYPE_641 = 641;
    public static final int TYPE_642 = 642;
    public static final int TYPE_PK_PLAYER_643 = 643;
    public static final int TYPE_644 = 644;
    public static final int TYPE_645 = 645;
    public static final int TYPE_646 = 646;
    public static final int TYPE_647 = 647;
    public static final int TYPE_648 = 648;

    public static final int TYPE_ROOM_VIDEO_700 = 700;//房间视频
    public static final int TYPE_701 = 701;
    public static final int TYPE_702 = 702;
    public static final int TYPE_703 = 703;
    public static final int TYPE_704 = 704;
    public static final int TYPE_705 = 705;
    public static final int TYPE_706 = 706;
    public static final int TYPE_800 = 800;
    public static final int TYPE_MUSIC_900 = 900;
    public static final int TYPE_MUSIC_901 = 901;
    public static final int TYPE_MUSIC_902 = 902;
    public static final int TYPE_MUSIC_903 = 903;
    public static final int TYPE_MUSIC_904 = 904;
    public static final int TYPE_MUSIC_905 = 905;
    public static final int TYPE_MUSIC_906 = 906;
    public static final int TYPE_MUSIC_907 = 907;
    public static final int TYPE_MUSIC_908 = 908;
    public static final int TYPE_MUSIC_909 = 909;
    public static final int TYPE_MUSIC_910 = 910;
    public static final int TYPE_MUSIC_911 = 911;
    public static final int TYPE_MUSIC_912 = 912;
    public static final int TYPE_MUSIC_913 = 913;
    public static final int TYPE_MUSIC_914 = 914;
    public static final int TYPE_915 = 915;


    /**
     * 5 * 60 * 1000 = 300,000 ms. An upgrade time no older than this yields flag 1: an upgrade
     * 200,000 ms ago gives 1, one 400,000 ms ago gives 0. A stored time of 0 or less always gives
     * 0 because each check first requires upTime > 0.
     */
    public static final long GUARD_UPGRADE_WINDOW_MS = 5 * 60 * 1000;

    /**
     * Adds the "ui" block that fillFansGroupInfo reads on the receiving side: "gi" holds style id,
     * fans-group purchase flag, group name, guard level and a recent-upgrade flag, and "uml" holds
     * up to three medals. It does nothing when either argument is null. A JSONException stops it
     * quietly without failing the caller, which then sends root without "ui".
     */
    private static void addFansGroupAndMedals(DataLogin userBean, JSONObject root) {
        if (root == null || userBean == null) {
            return;
        }
        JSONObject userInfo = new JSONObject();
        JSONObject guardInfo = new JSONObject();       // "gi"
        try {
            guardInfo.put("sd", userBean.getStyleId());
            guardInfo.put("ibg", userBean.isBuyFansGroup());
            guardInfo.put("gn", userBean.getFansGroupName());
            guardInfo.put("lv", userBean.getGuardLevel());
            // iuf is 1 only for a positive upgrade time within GUARD_UPGRADE_WINDOW_MS of now.
            // With a time 60,000 ms old the difference is 60,000, which is ≤ 300,000, so 1 is
            // written.
            long upTime = userBean.getGuardianUpgradeTime();
            guardInfo.put("iuf", upTime > 0
                    && System.currentTimeMillis() - upTime <= GUARD_UPGRADE_WINDOW_MS ? 1 : 0);
            userInfo.put("gi", guardInfo);
            List<DataUserMedal> medals = userBean.getUserMedalInfoResp();
            // A null medal list skips "uml" entirely, while an empty list writes an empty array.
            if (medals != null) {
                JSONArray jsonArray = new JSONArray();
                // Caps the medals at three: with five medals only indexes 0–2 are sent. The loop
                // uses put(i, …), so a null medal at index 0 followed by a real one at index 1
                // makes the org.json array pad index 0 with null instead of shifting the medal
                // down.
                for (int i = 0; i < Math.min(3, medals.size()); i++) {
                    DataUserMedal medal = medals.get(i);
                    if (medal != null) {
                        JSONObject medalJson = new JSONObject();
                        medalJson.put("sp", medal.getSmallPicUrl());
                        medalJson.put("spw", medal.getSmallPicWeight());
                        medalJson.put("sph", medal.getSmallPicHeight());
                        jsonArray.put(i, medalJson);
                    }
                }
                userInfo.put("uml", jsonArray);
            }
            // "ui" is attached only after the whole block is built, so a failure part-way leaves
            // root without a half-filled "ui".
            root.put("ui", userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the type 101 enter-room message. Besides the common envelope, it sends "uc" with the
     * fans-group fields and the caller's enterRoomInfo; parseToBean's TYPE_101 case takes the
     * fans-group data and enterRoomInfo from there. It returns "{}" when no user is logged in and
     * null when a JSON step throws.
     */
    public static String buildEnterRoomMessage(long roomId, DataEnterRoomInfo enterRoomInfo) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_101);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                // The room id is sent as a string; parseToBean reads it back with optString into
                // fromRoomId.
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
                IMExtrasData mIMExtrasData = new IMExtrasData();
                mIMExtrasData.setBuyFansGroup(userBean.isBuyFansGroup());
                mIMExtrasData.setFansGroupName(userBean.getFansGroupName());
                FansGroupInfo mFansGroupInfo = new FansGroupInfo();
                mFansGroupInfo.setBuyFansGroup(userBean.isBuyFansGroup());
                mFansGroupInfo.setFansGroupName(userBean.getFansGroupName());
                mFansGroupInfo.setStyleId(userBean.getStyleId());
                mFansGroupInfo.setLevel(userBean.getGuardLevel());
                mFansGroupInfo.setGuardianUpgradeTime(userBean.getGuardianUpgradeTime());
                mIMExtrasData.setFansGroupInfo(mFansGroupInfo);
                mIMExtrasData.setEnterRoomInfo(enterRoomInfo);
                // The extras go through Gson and are then re-parsed into a JSONObject, so "uc"
                // nests as an object rather than as an escaped JSON string. Receivers call
                // optJSONObject("uc") and would get null for a string.
                String s = new Gson().toJson(mIMExtrasData);
                root.put("uc", new JSONObject(s));
            }
            // With no logged-in user, root is still empty and the result is "{}", which has no
            // "t". parseMessage would reject that text because the constructor's getInt("t")
            // throws.
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 102 carries only the envelope. parseToBean has no 102 case, so it returns null for it,
     * and any handling is left to code that reads the type from the builder.
     */
    public static String buildStatusMessage102(long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_102);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 105 puts the room's actual time in "c", or 0 when roomInfo is null; in that case "f" is
     * left out entirely instead of being sent empty.
     */
    public static String buildLiveTimeMessage(DataLiveRoomInfo roomInfo) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_105);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("c", roomInfo == null ? 0L : roomInfo.getActualTime());
                if (roomInfo != null) {
                    root.put("f", String.valueOf(roomInfo.getRoomId()));
                }
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 103 is the bare envelope for the given room, built the same way as 102, with no content
     * and no extras.
     */
    public static String buildStatusMessage103(long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_103);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 210 puts the caller's number in "n", the key that other messages use for the nickname,
     * and leaves out the nickname. It has no parseToBean case.
     */
    public static String buildNumberedMessage(int number, long roomId) {
        JSONObject root = new JSONObject();
        try {
            DataLogin userBean = getCurrentLogin();
            if (userBean != null) {
                root.put("t", TYPE_210);
                root.put("u", userBean.getUid());
                root.put("n", number);
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 211 like message. Fans-group extras go into "uc" only when the user has bought the fans
     * group, but the bubble id is always included, so "uc" is always present. "ui" is added as
     * well. On receipt the chat text comes from a local string resource, not from this payload.
     */
    public static String buildLikeMessage(long roomId, long bubbleId) {
        JSONObject root = new JSONObject();
        try {
            DataLogin userBean = getCurrentLogin();
            if (userBean != null) {
                root.put("t", TYPE_211);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                root.put("a", userBean.getAvatar());
                root.put("g", userBean.getGender());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
                // The extras object is created even when the fans group is not bought, because it
                // must still carry the bubble.
                IMExtrasData mIMExtrasData = new IMExtrasData();
                if (userBean.isBuyFansGroup()) {
                    mIMExtrasData.setBuyFansGroup(userBean.isBuyFansGroup());
                    mIMExtrasData.setFansGroupName(userBean.getFansGroupName());
                    FansGroupInfo mFansGroupInfo = new FansGroupInfo();
                    mFansGroupInfo.setBuyFansGroup(userBean.isBuyFansGroup());
                    mFansGroupInfo.setFansGroupName(userBean.getFansGroupName());
                    mFansGroupInfo.setStyleId(userBean.getStyleId());
                    mFansGroupInfo.setLevel(userBean.getGuardLevel());
                    mFansGroupInfo.setGuardianUpgradeTime(userBean.getGuardianUpgradeTime());
                    mIMExtrasData.setFansGroupInfo(mFansGroupInfo);
                }
                Bubble mBubble = new Bubble();
                mBubble.setBubbleId(bubbleId);
                mIMExtrasData.setBubble(mBubble);
                String s = new Gson().toJson(mIMExtrasData);
                root.put("uc", new JSONObject(s));
                // "ui" and "uc" both carry fans-group data; parseToBean prefers the "ui" copy and
                // falls back to "uc" only when "ui" gives no group info.
                addFansGroupAndMedals(userBean, root);
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 513 marks a successful mic request. parseToBean shows it with the request_mic_success
     * resource text, and toMicBean and toMicBeanList turn the "u" and "n" fields into a
     * DataMicBean.
     */
    public static String buildMicRequestSuccess(long roomId) {
        JSONObject root = new JSONObject();
        try {
            DataLogin userBean = getCurrentLogin();
            if (userBean != null) {
                root.put("t", TYPE_513);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
                addFansGroupAndMedals(userBean, root);
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 200 chat message carrying the raw text in "c". "uc" is sent only when the user has a
     * positive level-upgrade time or has bought the fans group, so a plain user's chat has no
     * "uc"; "ui" is always added.
     */
    public static String buildChatMessage(String msg, long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_200);
                // Here "u" is filled from getId(), while most other builders use getUid().
                root.put("u", userBean.getId());
                root.put("c", msg);
                root.put("g", userBean.getGender());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("a", userBean.getAvatar());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
                IMExtrasData mIMExtrasData = null;
                // Uses the receive-level upgrade time, not the guardian upgrade time used in
                // addFansGroupAndMedals. For example, a time 10 minutes old gives 600,000 ms,
                // which exceeds the 300,000 ms window, so the constructor gets 0.
                long upTime = userBean.getReceiveLevelUpgradeTime();
                if (upTime > 0) {
                    mIMExtrasData = new IMExtrasData(System.currentTimeMillis() - upTime <= GUARD_UPGRADE_WINDOW_MS ? 1 : 0);
                }
                // When both conditions hold, the same extras object carries the upgrade flag and
                // the fans-group data; the null check only creates it if the upgrade branch did
                // not.
                if (userBean.isBuyFansGroup()) {
                    if (mIMExtrasData == null) {
                        mIMExtrasData = new IMExtrasData();
                    }
                    mIMExtrasData.setBuyFansGroup(userBean.isBuyFansGroup());
                    mIMExtrasData.setFansGroupName(userBean.getFansGroupName());
                    FansGroupInfo mFansGroupInfo = new FansGroupInfo();
                    mFansGroupInfo.setBuyFansGroup(userBean.isBuyFansGroup());
                    mFansGroupInfo.setFansGroupName(userBean.getFansGroupName());
                    mFansGroupInfo.setStyleId(userBean.getStyleId());
                    mFansGroupInfo.setLevel(userBean.getGuardLevel());
                    mFansGroupInfo.setGuardianUpgradeTime(userBean.getGuardianUpgradeTime());
                    mIMExtrasData.setFansGroupInfo(mFansGroupInfo);
                }
                if (mIMExtrasData != null) {
                    String s = new Gson().toJson(mIMExtrasData);
                    root.put("uc", new JSONObject(s));
                }
                addFansGroupAndMedals(userBean, root);
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Same as buildChatMessage, but the extras object is always created at the end so the bubble
     * id can ride in "uc". The receiving 200 case copies the bubble into the chat message.
     */
    public static String buildChatMessageWithBubble(String msg, long roomId, long bubbleId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_200);
                root.put("u", userBean.getId());
                root.put("c", msg);
                root.put("g", userBean.getGender());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("a", userBean.getAvatar());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
                IMExtrasData mIMExtrasData = null;
                long upTime = userBean.getReceiveLevelUpgradeTime();
                if (upTime > 0) {
                    mIMExtrasData = new IMExtrasData(System.currentTimeMillis() - upTime <= GUARD_UPGRADE_WINDOW_MS ? 1 : 0);
                }
                if (userBean.isBuyFansGroup()) {
                    if (mIMExtrasData == null) {
                        mIMExtrasData = new IMExtrasData();
                    }
                    mIMExtrasData.setBuyFansGroup(userBean.isBuyFansGroup());
                    mIMExtrasData.setFansGroupName(userBean.getFansGroupName());
                    FansGroupInfo mFansGroupInfo = new FansGroupInfo();
                    mFansGroupInfo.setBuyFansGroup(userBean.isBuyFansGroup());
                    mFansGroupInfo.setFansGroupName(userBean.getFansGroupName());
                    mFansGroupInfo.setStyleId(userBean.getStyleId());
                    mFansGroupInfo.setLevel(userBean.getGuardLevel());
                    mFansGroupInfo.setGuardianUpgradeTime(userBean.getGuardianUpgradeTime());
                    mIMExtrasData.setFansGroupInfo(mFansGroupInfo);
                }
                if (mIMExtrasData == null) {
                    mIMExtrasData = new IMExtrasData();
                }
                Bubble mBubble = new Bubble();
                mBubble.setBubbleId(bubbleId);
                mIMExtrasData.setBubble(mBubble);
                String s = new Gson().toJson(mIMExtrasData);
                root.put("uc", new JSONObject(s));
                addFansGroupAndMedals(userBean, root);
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 530 with the whole mic user Gson-serialized into "c". parseToBean keeps that object's
     * JSON text as content, and toMicBean builds its bean from "u" and "n", the sender's own uid
     * and nickname, not from "c".
     */
    public static String buildMicUserMessage(DataLogin micUser, long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_530);
                root.put("u", userBean.getUid());
                root.put("a", userBean.getAvatar());
                root.put("n", userBean.getNickname());
                String s = new Gson().toJson(micUser);
                // Gson output is re-parsed so "c" nests as an object. A null micUser serializes to
                // "null", which the JSONObject constructor rejects with a JSONException, so the
                // method returns null.
                root.put("c", new JSONObject(s));
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                root.put("g", userBean.getGender());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
                addFansGroupAndMedals(userBean, root);
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Also sends type 530, with the gift template id as an int in "c", the group index in "k" and
     * the price in "p". The same parse case handles both 530 builders, so here the content becomes
     * the id's text.
     */
    public static String buildGiftPriceMessage(int groupIndex, int price, int giftTemplateId, long roomId) {
        JSONObject root = new JSONObject();
        try {
            DataLogin userBean = getCurrentLogin();
            if (userBean != null) {
                root.put("t", TYPE_530);
                root.put("u", userBean.getUid());
                root.put("a", userBean.getAvatar());
                root.put("n", userBean.getNickname());
                root.put("c", giftTemplateId);
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put("k", groupIndex);
                root.put("p", price);
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                root.put("g", userBean.getGender());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
                addFansGroupAndMedals(userBean, root);
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 230 follow message. It carries fans-group extras only when the fans group is bought,
     * the bubble always, and "ui". The receiver's text comes from the notify_follow_host resource.
     */
    public static String buildFollowMessage(long roomId, long bubbleId) {
        JSONObject root = new JSONObject();
        try {
            DataLogin userBean = getCurrentLogin();
            if (userBean != null) {
                root.put("t", TYPE_230);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                // The repeated "l" and "m" puts overwrite the same keys with the same values, so
                // the payload is unchanged by them.
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                root.put("g", userBean.getGender());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }

                IMExtrasData mIMExtrasData = null;
                if (userBean.isBuyFansGroup()) {
                    mIMExtrasData = new IMExtrasData();
                    mIMExtrasData.setBuyFansGroup(userBean.isBuyFansGroup());
                    mIMExtrasData.setFansGroupName(userBean.getFansGroupName());
                    FansGroupInfo mFansGroupInfo = new FansGroupInfo();
                    mFansGroupInfo.setBuyFansGroup(userBean.isBuyFansGroup());
                    mFansGroupInfo.setFansGroupName(userBean.getFansGroupName());
                    mFansGroupInfo.setStyleId(userBean.getStyleId());
                    mFansGroupInfo.setLevel(userBean.getGuardLevel());
                    mFansGroupInfo.setGuardianUpgradeTime(userBean.getGuardianUpgradeTime());
                    mIMExtrasData.setFansGroupInfo(mFansGroupInfo);
                }
                if (mIMExtrasData == null) {
                    mIMExtrasData = new IMExtrasData();
                }
                Bubble mBubble = new Bubble();
                mBubble.setBubbleId(bubbleId);
                mIMExtrasData.setBubble(mBubble);
                String s = new Gson().toJson(mIMExtrasData);
                root.put("uc", new JSONObject(s));
                addFansGroupAndMedals(userBean, root);
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Builds a gift message whose "c" object describes the gift, count, price, combo list and
     * receiver. goods must be non-null, since only JSONException is caught. parseToBean formats it
     * into chat text, and toGoods rebuilds a DataGoods from it with the same field names.
     */
    public static String buildGiftMessage(DataGoods goods, int comboCount, int progress, boolean isDoubleHit, boolean isCombo, long roomId, String receiverHeadImageUrl, boolean needBomb, long bubbleId) {
        try {
            JSONObject root = new JSONObject();
            int t = TYPE_220;
            // isCombo switches the type to the combo code. Both codes go through the same parse
            // and toGoods paths.
            if (isCombo) {
                t = TYPE_GIFT_COMBO_10004;
            }
            DataLogin userBean = getCurrentLogin();
            if (userBean != null) {
                root.put("t", t);
                root.put("u", userBean.getUid());
                root.put("a", userBean.getAvatar());
                root.put("n", userBean.getNickname());
                root.put("g", userBean.getGender());

                JSONObject contentObject = new JSONObject();
                contentObject.put("name", goods.getName());
                contentObject.put("pic", goods.getPic());
                contentObject.put("dynamicPic", goods.getDynamicPic());
                contentObject.put("id", goods.getId());
                contentObject.put("lottieId", goods.getLottieId());
                contentObject.put("intimacy", goods.getIntimacy());
                // The caller's needBomb flag goes in unchanged and is read back by toGoods through
                // DataGoods.isNeedBomb.
                contentObject.put("needBomb", needBomb);
                contentObject.put("isCombinationGoods", goods.getIsCombinationGoods());

                // Progress is sent only for combination goods that actually have a progress
                // response; otherwise "giftProgressResp" is omitted.
                if (goods.isCombinationGoods()
                        && goods.getGiftProgressResp() != null) {
                    DataCombinGiftProgress giftProgressResp = goods.getGiftProgressResp();
                    JSONObject giftProgressObject = new JSONObject();
                    giftProgressObject.put("currentProgress", giftProgressResp.getCurrentProgress());
                    contentObject.put("giftProgressResp", giftProgressObject);
                }

                // With combo info enabled and present, comboList is built from the DataComboInfo
                // numbers minus any equal to 1; for numbers 1, 10, 66 it sends [10, 66]. Otherwise
                // the plain combo list is copied, and when both are missing "comboList" is
                // omitted.
                if (GiftController.getInstance().isComboInfoEnabled() && goods.getComboInfoList() != null) {
                    JSONArray comboArray = new JSONArray();
                    for (DataComboInfo dataComboInfo : goods.getComboInfoList()) {
                        if (dataComboInfo.getNumber() != 1) {
                            comboArray.put(dataComboInfo.getNumber());
                        }
                    }
                    contentObject.put("comboList", comboArray);
                } else if (goods.getComboList() != null) {
                    JSONArray comboArray = new JSONArray();
                    for (Integer combo : goods.getComboList()) {
                        comboArray.put(combo);
                    }
                    contentObject.put("comboList", comboArray);
                }

                // doubleCount and price depend on the mode. Batch gifts, with combo info enabled,
                // send comboCount and the unit price times progress. Other gifts with progress
                // above 1 send progress as the count and price times progress: a unit price of 10
                // with progress 5 gives doubleCount 5 and price 50. Progress 0 or 1 sends
                // comboCount with the unit price.
                if (GiftController.getInstance().isComboInfoEnabled()) {
                    if (GiftUtils.isBatchGift(goods)) {
                        contentObject.put("doubleCount", comboCount);
                        contentObject.put("price", (goods.getPrice() * progress));
                    } else {
                        if (progress > 1) {
                            contentObject.put("doubleCount", (progress));
                            contentObject.put("price", goods.getPrice() * progress);
                        } else {
                            contentObject.put("doubleCount", comboCount);
                            contentObject.put("price", goods.getPrice());
                        }
                    }

                } else {
                    if (progress > 1) {
                        contentObject.put("doubleCount", (progress));
                        contentObject.put("price", goods.getPrice() * progress);
                    } else {
                        contentObject.put("doubleCount", comboCount);
                        contentObject.put("price", goods.getPrice());
                    }
                }

                // isDoubleHit is sent as given and sendVersion is always 1; toGoods copies both
                // back into DataGoods.
                contentObject.put("isDoubleHit", isDoubleHit);
                contentObject.put("lun", goods.getLun());
                contentObject.put("sendVersion", 1);
                contentObject.put("giftReceiverID", goods.getGiftReceiverID());
                contentObject.put("giftReceiverName", goods.getGiftReceiverName());
                contentObject.put("sizeType", goods.getSizeType());
                // The receiver's avatar url comes from the caller and not from goods; toGoods
                // reads it back through getReceiverHeadImageUrl.
                contentObject.put("receiverHeadImageUrl", receiverHeadImageUrl);

                root.put("c", contentObject);
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }

                // The fans-group extras and bubble are always sent in "uc" for gifts, whether or
                // not the group is bought, and "ui" is added as well. toGoods reads the fans-group
                // object from "uc" to build the gift sender.
                IMExtrasData mIMExtrasData = new IMExtrasData();
                mIMExtrasData.setBuyFansGroup(userBean.isBuyFansGroup());
                mIMExtrasData.setFansGroupName(userBean.getFansGroupName());
                FansGroupInfo mFansGroupInfo = new FansGroupInfo();
                mFansGroupInfo.setBuyFansGroup(userBean.isBuyFansGroup());
                mFansGroupInfo.setFansGroupName(userBean.getFansGroupName());
                mFansGroupInfo.setStyleId(userBean.getStyleId());
                mFansGroupInfo.setLevel(userBean.getGuardLevel());
                mFansGroupInfo.setGuardianUpgradeTime(userBean.getGuardianUpgradeTime());
                mIMExtrasData.setFansGroupInfo(mFansGroupInfo);

                Bubble mBubble = new Bubble();
                mBubble.setBubbleId(bubbleId);
                mIMExtrasData.setBubble(mBubble);

                String s = new Gson().toJson(mIMExtrasData);
                root.put("uc", new JSONObject(s));
                addFansGroupAndMedals(userBean, root);
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 701 message carrying the sender's profile fields plus a "uc" that always has the bubble
     * and has fans-group data only when bought. Its parse case mirrors the chat case, without
     * content.
     */
    public static String buildUserBubbleMessage(long roomId, long bubbleId) {
        try {
            JSONObject root = new JSONObject();

            DataLogin userBean = getCurrentLogin();
            if (userBean != null) {
                root.put("t", TYPE_701);
                root.put("u", userBean.getUid());
                root.put("a", userBean.getAvatar());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                root.put("g", userBean.getGender());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
                IMExtrasData mIMExtrasData = null;
                if (userBean.isBuyFansGroup()) {
                    mIMExtrasData = new IMExtrasData();
                    mIMExtrasData.setBuyFansGroup(userBean.isBuyFansGroup());
                    mIMExtrasData.setFansGroupName(userBean.getFansGroupName());
                    FansGroupInfo mFansGroupInfo = new FansGroupInfo();
                    mFansGroupInfo.setBuyFansGroup(userBean.isBuyFansGroup());
                    mFansGroupInfo.setFansGroupName(userBean.getFansGroupName());
                    mFansGroupInfo.setStyleId(userBean.getStyleId());
                    mFansGroupInfo.setLevel(userBean.getGuardLevel());
                    mFansGroupInfo.setGuardianUpgradeTime(userBean.getGuardianUpgradeTime());
                    mIMExtrasData.setFansGroupInfo(mFansGroupInfo);
                }


                Bubble mBubble = new Bubble();
                mBubble.setBubbleId(bubbleId);

                // The extras object is created here when the fans group was not bought, so the
                // bubble is always attached.
                if (mIMExtrasData == null) {
                    mIMExtrasData = new IMExtrasData();
                }

                mIMExtrasData.setBubble(mBubble);
                String s = new Gson().toJson(mIMExtrasData);
                root.put("uc", new JSONObject(s));
                addFansGroupAndMedals(userBean, root);
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 300 image message with "c" = {"imageUrl": s}. The version key is written only when
     * contentInfo is non-null, together with its "uc". parseToBean has no 300 case, so it returns
     * null for this type.
     */
    public static String buildImageMessage(String s, long roomId, DataUIContent contentInfo) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_300);
                root.put("u", userBean.getUid());
                root.put("c", new JSONObject().put("imageUrl", s));
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                if (contentInfo != null) {
                    String ss = new Gson().toJson(contentInfo);
                    root.put("uc", new JSONObject(ss));
                    root.put(MY_V, getVersionCode());
                }
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 303 carries only the envelope, without nickname, content or extras.
     */
    public static String buildStatusMessage303(long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_303);
                root.put("u", userBean.getUid());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 302 sends the image url in "c" like type 300, but always attaches fans-group extras in
     * "uc" and always writes the version key.
     */
    public static String buildImageNoticeMessage(String s, long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_302);
                root.put("u", userBean.getUid());
                root.put("c", new JSONObject().put("imageUrl", s));
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
                IMExtrasData mIMExtrasData = new IMExtrasData();
                mIMExtrasData.setBuyFansGroup(userBean.isBuyFansGroup());
                mIMExtrasData.setFansGroupName(userBean.getFansGroupName());
                FansGroupInfo mFansGroupInfo = new FansGroupInfo();
                mFansGroupInfo.setBuyFansGroup(userBean.isBuyFansGroup());
                mFansGroupInfo.setFansGroupName(userBean.getFansGroupName());
                mFansGroupInfo.setStyleId(userBean.getStyleId());
                mFansGroupInfo.setLevel(userBean.getGuardLevel());
                mFansGroupInfo.setGuardianUpgradeTime(userBean.getGuardianUpgradeTime());
                mIMExtrasData.setFansGroupInfo(mFansGroupInfo);
                String ss = new Gson().toJson(mIMExtrasData);
                root.put("uc", new JSONObject(ss));
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 700 with the Gson form of data as "c". This builder catches every Exception: a null
     * data becomes the text "null", which the JSONObject constructor rejects, and the method
     * returns null instead of a message without "c".
     */
    public static String buildRoomVideoMessage(long roomId, DataRoomPicAndVideo data) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_ROOM_VIDEO_700);
                root.put("u", userBean.getUid());
                root.put("l", userBean.getLevel());
                root.put("n", userBean.getNickname());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                String s = new Gson().toJson(data);
                root.put("c", new JSONObject(s));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 705 has the same shape as buildRoomVideoMessage, with the same handling of a null data
     * argument, and differs only in the code stamped into "t".
     */
    public static String buildRoomVideoUpdateMessage(long roomId, DataRoomPicAndVideo data) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_705);
                root.put("u", userBean.getUid());
                root.put("l", userBean.getLevel());
                root.put("n", userBean.getNickname());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                String s = new Gson().toJson(data);
                root.put("c", new JSONObject(s));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 706 with a plain-text "c". Fans-group extras and the bubble always ride in "uc", and
     * "ui" is added. Its parse case copies "c" as content and applies the usual "ui" then "uc"
     * precedence.
     */
    public static String buildContentMessage706(long roomId, String content, long bubbleId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_706);
                root.put("u", userBean.getUid());
                root.put("l", userBean.getLevel());
                root.put("n", userBean.getNickname());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put("c", content);
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                root.put("g", userBean.getGender());
                root.put("a", userBean.getAvatar());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
                IMExtrasData mIMExtrasData = new IMExtrasData();
                mIMExtrasData.setBuyFansGroup(userBean.isBuyFansGroup());
                mIMExtrasData.setFansGroupName(userBean.getFansGroupName());
                FansGroupInfo mFansGroupInfo = new FansGroupInfo();
                mFansGroupInfo.setBuyFansGroup(userBean.isBuyFansGroup());
                mFansGroupInfo.setFansGroupName(userBean.getFansGroupName());
                mFansGroupInfo.setStyleId(userBean.getStyleId());
                mFansGroupInfo.setLevel(userBean.getGuardLevel());
                mFansGroupInfo.setGuardianUpgradeTime(userBean.getGuardianUpgradeTime());
                mIMExtrasData.setFansGroupInfo(mFansGroupInfo);
                Bubble mBubble = new Bubble();
                mBubble.setBubbleId(bubbleId);
                mIMExtrasData.setBubble(mBubble);
                String s = new Gson().toJson(mIMExtrasData);
                root.put("uc", new JSONObject(s));
                addFansGroupAndMedals(userBean, root);
            }
            return root.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 301 sends contentInfo as "uc", and the version key only alongside it. With a null
     * contentInfo only the envelope and the vip/vt keys are sent.
     */
    public static String buildContentMessage(long roomId, DataUIContent contentInfo) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_301);
                root.put("u", userBean.getUid());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                if (contentInfo != null) {
                    String ss = new Gson().toJson(contentInfo);
                    root.put("uc", new JSONObject(ss));
                    root.put(MY_V, getVersionCode());
                }
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 240 question message. It writes the sender's nickname into dataQuestionBean's answer
     * nickname before serializing, so the caller's object is changed too. dataQuestionBean must be
     * non-null, since only JSONException is caught.
     */
    public static String buildQuestionMessage(DataQuestionBean dataQuestionBean, long roomId, DataUIContent contentInfo) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_240);
                root.put("u", userBean.getUid());
                dataQuestionBean.setAnswerNickname(userBean.getNickname());
                root.put("c", new JSONObject(new Gson().toJson(dataQuestionBean)));
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                if (contentInfo != null) {
                    String ss = new Gson().toJson(contentInfo);
                    root.put("uc", new JSONObject(ss));
                    root.put(MY_V, getVersionCode());
                }
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 532 serializing the mic-and-question bean into "c". Unlike most builders it writes no
     * "l" or "m", so the parse side reads level 0 and isManager false. It also overwrites the
     * bean's answer nickname with the sender's.
     */
    public static String buildMicQuestionMessage(DataMicAndQuestionBean mDataMicAndQuestionBean, long roomId) {
        try {
            JSONObject root = new JSONObject();
            DataLogin userBean = getCurrentLogin();
            if (userBean != null) {
                root.put("t", TYPE_532);
                root.put("u", userBean.getUid());
                mDataMicAndQuestionBean.setAnswerNickname(userBean.getNickname());
                root.put("c", new JSONObject(new Gson().toJson(mDataMicAndQuestionBean)));
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Copies the question's fields into a new DataMicAndQuestionBean and attaches micList by
     * reference as ml before sending type 532. The answer nickname copied from the question is
     * replaced by the logged-in user's nickname when a user exists.
     */
    public static String buildMicQuestionListMessage(DataQuestionBean dataQuestionBean, List<DataMicBean> micList, long roomId, DataUIContent contentInfo) {
        try {
            DataMicAndQuestionBean mDataMicAndQuestionBean = new DataMicAndQuestionBean();
            mDataMicAndQuestionBean.setQuestionNickname(dataQuestionBean.getQuestionNickname());
            mDataMicAndQuestionBean.setContent(dataQuestionBean.getContent());
            mDataMicAndQuestionBean.setAnswerHeadUrl(dataQuestionBean.getAnswerHeadUrl());
            mDataMicAndQuestionBean.setQuestionHeadUrl(dataQuestionBean.getQuestionHeadUrl());
            mDataMicAndQuestionBean.setAnswerNickname(dataQuestionBean.getAnswerNickname());
            mDataMicAndQuestionBean.ml = micList;

            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_532);
                root.put("u", userBean.getUid());
                mDataMicAndQuestionBean.setAnswerNickname(userBean.getNickname());
                root.put("c", new JSONObject(new Gson().toJson(mDataMicAndQuestionBean)));
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                if (contentInfo != null) {
                    String ss = new Gson().toJson(contentInfo);
                    root.put("uc", new JSONObject(ss));
                    root.put(MY_V, getVersionCode());
                }
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 241 sends price and goldPrice in "c". "t" is written before the login check, so with no
     * user the result is {"t":241} rather than "{}". Every Exception is caught and turned into
     * null.
     */
    public static String buildQuestionPriceMessage(int price, int goldPrice, long roomId, long bubbleId) {
        try {
            JSONObject root = new JSONObject();
            root.put("t", TYPE_241);
            DataLogin userBean = getCurrentLogin();
            if (userBean != null) {
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                JSONObject priceObject = new JSONObject();
                priceObject.put("price", price);
                priceObject.put("goldPrice", goldPrice);
                root.put("c", priceObject);
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                root.put("g", userBean.getGender());
                root.put("a", userBean.getAvatar());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
                IMExtrasData mIMExtrasData = new IMExtrasData();
                mIMExtrasData.setBuyFansGroup(userBean.isBuyFansGroup());
                mIMExtrasData.setFansGroupName(userBean.getFansGroupName());
                FansGroupInfo mFansGroupInfo = new FansGroupInfo();
                mFansGroupInfo.setBuyFansGroup(userBean.isBuyFansGroup());
                mFansGroupInfo.setFansGroupName(userBean.getFansGroupName());
                mFansGroupInfo.setStyleId(userBean.getStyleId());
                mFansGroupInfo.setLevel(userBean.getGuardLevel());
                mFansGroupInfo.setGuardianUpgradeTime(userBean.getGuardianUpgradeTime());
                mIMExtrasData.setFansGroupInfo(mFansGroupInfo);
                Bubble mBubble = new Bubble();
                mBubble.setBubbleId(bubbleId);
                mIMExtrasData.setBubble(mBubble);
                String s = new Gson().toJson(mIMExtrasData);
                root.put("uc", new JSONObject(s));
                addFansGroupAndMedals(userBean, root);
            }
            return root.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 534 whose "c" repeats the first mic's fields at top level and lists every mic in "ml".
     * The list must be non-empty: get(0) on an empty list throws outside the JSONException catch.
     * toMicBean reads the top-level copy and toMicBeanList reads "ml".
     */
    public static String buildMicListMessage(List<DataMicBean> mDataMicBeanList, DataUIContent contentInfo, long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_534);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());

                JSONObject mJSONObject = new JSONObject();
                DataMicBean mFirstDataMicBean = mDataMicBeanList.get(0);
                mJSONObject.put("id", mFirstDataMicBean.getId());
                mJSONObject.put("nickname", mFirstDataMicBean.getNickname());
                mJSONObject.put("micReason", mFirstDataMicBean.getMicReason());
                mJSONObject.put("micPrice", mFirstDataMicBean.getMicPrice());
                JSONArray mJsonArray = new JSONArray();
                // Each entry carries only id, nickname, micReason and micPrice, the four fields
                // toMicBeanList reads back.
                for (DataMicBean mDataMicBean : mDataMicBeanList) {
                    JSONObject mJSONObject1 = new JSONObject();
                    mJSONObject1.put("id", mDataMicBean.getId());
                    mJSONObject1.put("nickname", mDataMicBean.getNickname());
                    mJSONObject1.put("micReason", mDataMicBean.getMicReason());
                    mJSONObject1.put("micPrice", mDataMicBean.getMicPrice());
                    mJsonArray.put(mJSONObject1);
                }
                mJSONObject.put("ml", mJsonArray);
                root.put("c", mJSONObject);
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                if (contentInfo != null) {
                    String ss = new Gson().toJson(contentInfo);
                    root.put("uc", new JSONObject(ss));
                }
                // Here the version key is written whether or not contentInfo is present, unlike
                // buildContentMessage.
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 535 with the given mic as the top-level "c" fields and the whole list in "ml".
     * toMicBean returns the top-level bean and toMicBeanList returns the list entries.
     */
    public static String buildMicBeanListMessage(List<DataMicBean> mDataMicBeanList, DataMicBean mDataMicBean, long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_535);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());

                JSONObject mJSONObject = new JSONObject();
                mJSONObject.put("id", mDataMicBean.getId());
                mJSONObject.put("nickname", mDataMicBean.getNickname());
                mJSONObject.put("micReason", mDataMicBean.getMicReason());
                mJSONObject.put("micPrice", mDataMicBean.getMicPrice());
                JSONArray mJsonArray = new JSONArray();
                for (DataMicBean mDataMicBean1 : mDataMicBeanList) {
                    JSONObject mJSONObject1 = new JSONObject();
                    mJSONObject1.put("id", mDataMicBean1.getId());
                    mJSONObject1.put("nickname", mDataMicBean1.getNickname());
                    mJSONObject1.put("micReason", mDataMicBean1.getMicReason());
                    mJSONObject1.put("micPrice", mDataMicBean1.getMicPrice());
                    mJsonArray.put(mJSONObject1);
                }
                mJSONObject.put("ml", mJsonArray);
                root.put("c", mJSONObject);

                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 536 is built like 535, but also sends is_auto_hangup inside "c". toMicBeanList does not
     * read that flag, and toMicBean receives it only as far as DataMicBean's Gson mapping reaches.
     */
    public static String buildAutoHangupMessage(List<DataMicBean> mDataMicBeanList, DataMicBean mDataMicBean, boolean isAutoHangUp, long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_536);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());

                JSONObject mJSONObject = new JSONObject();
                mJSONObject.put("id", mDataMicBean.getId());
                mJSONObject.put("nickname", mDataMicBean.getNickname());
                mJSONObject.put("micReason", mDataMicBean.getMicReason());
                mJSONObject.put("micPrice", mDataMicBean.getMicPrice());
                mJSONObject.put("is_auto_hangup", isAutoHangUp);
                JSONArray mJsonArray = new JSONArray();
                for (DataMicBean mDataMicBean2 : mDataMicBeanList) {
                    JSONObject mJSONObject1 = new JSONObject();
                    mJSONObject1.put("id", mDataMicBean2.getId());
                    mJSONObject1.put("nickname", mDataMicBean2.getNickname());
                    mJSONObject1.put("micReason", mDataMicBean2.getMicReason());
                    mJSONObject1.put("micPrice", mDataMicBean2.getMicPrice());
                    mJsonArray.put(mJSONObject1);
                }
                mJSONObject.put("ml", mJsonArray);
                root.put("c", mJSONObject);

                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 531 with only the envelope. toMicBean and toMicBeanList build a bean from the sender's
     * uid and nickname.
     */
    public static String buildMicStatusMessage(long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_531);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 537 carries only the envelope; no parse or to* method has a case for it.
     */
    public static String buildStateMessage537(long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_537);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Also type 531, but "c" carries the isOpen boolean. The mic conversions ignore "c" for 531,
     * so only code that reads the raw JSON sees this flag.
     */
    public static String buildMicToggleMessage(boolean isOpen, long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_531);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("c", isOpen);
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 511 with only the envelope. This builder catches every Exception, not just
     * JSONException.
     */
    public static String buildLiveStatusMessage(long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_511);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 512 has the same envelope-only shape as buildLiveStatusMessage and differs only in its
     * code.
     */
    public static String buildLiveStatusMessage512(long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_512);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * isFallowAlong selects 583 (true) or 582 (false). contentInfo goes into "uc" with the version
     * key when non-null.
     */
    public static String buildToggleContentMessage(long roomId, DataUIContent contentInfo, boolean isFallowAlong) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", isFallowAlong ? TYPE_583 : TYPE_LIVE_UPDATE_FALSE);
                root.put("u", userBean.getUid());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                if (contentInfo != null) {
                    String ss = new Gson().toJson(contentInfo);
                    root.put("uc", new JSONObject(ss));
                    root.put(MY_V, getVersionCode());
                }
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 584 is built like buildContentMessage. Its parse case reads the envelope fields but not
     * "uc".
     */
    public static String buildContentMessage584(long roomId, DataUIContent contentInfo) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_584);
                root.put("u", userBean.getUid());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                if (contentInfo != null) {
                    String ss = new Gson().toJson(contentInfo);
                    root.put("uc", new JSONObject(ss));
                    root.put(MY_V, getVersionCode());
                }
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 600 puts the room id twice: as a number inside "c" and as a string in "f". The builders
     * for 598, 599 and 800 below repeat this shape with their own codes.
     */
    public static String buildRoomNoticeMessage(long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_ROOM_NOTICE_600);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("c", new JSONObject().put("roomId", roomId));
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 599 uses the same room-id payload as the 600 notice message and differs only in the
     * code stamped into "t".
     */
    public static String buildRoomStateMessage(long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_ROOM_STATE_599);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("c", new JSONObject().put("roomId", roomId));
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 598 uses the same room-id payload as the 600 notice message and differs only in its
     * code.
     */
    public static String buildRoomCloseMessage(long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_ROOM_CLOSE_598);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("c", new JSONObject().put("roomId", roomId));
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 800 uses the same room-id payload as the 600 notice message and differs only in its
     * code.
     */
    public static String buildNoticeMessage800(long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_800);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("c", new JSONObject().put("roomId", roomId));
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 702. "m" is sent as a fixed 0 rather than the user's manager flag. "c" carries id,
     * media type, room id, cover picture and the file name under the "videoUrl" key. data must be
     * non-null; a null is caught by the Exception handler and returns null.
     */
    public static String buildVideoShareMessage(long roomId, DataRoomPicAndVideo data) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_702);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", 0);
                root.put("f", String.valueOf(roomId));
                JSONObject mJSONObject = new JSONObject();
                mJSONObject.put("id", data.getId());
                mJSONObject.put("mediaType", data.getMediaType());
                mJSONObject.put("roomId", roomId);
                mJSONObject.put("videoUrl", data.getFileName());
                mJSONObject.put("coverPic", data.getCoverPic());
                root.put("c", mJSONObject);
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 703 sends an empty string as "c" and a fixed 0 manager flag.
     */
    public static String buildRoomEmptyMessage(long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_703);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", 0);
                root.put("f", String.valueOf(roomId));
                root.put("c", "");
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 704 sends the caller's status inside "c" with a fixed 0 manager flag.
     */
    public static String buildStatusMessage704(int status, long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_704);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", 0);
                root.put("f", String.valueOf(roomId));
                JSONObject mJSONObject = new JSONObject();
                mJSONObject.put("status", status);
                root.put("c", mJSONObject);
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * C2C notice to a manager that the host's manager seats are full.
     */
    public static String createManagerLimitMsg(long hostUid) {
        // Unlike the other builders, this does not need a logged-in user: only the type and the
        // host uid passed in are sent, so it always returns a two-key object unless put throws.
        try {
            JSONObject root = new JSONObject();
            root.put("t", TYPE_550);
            root.put("u", hostUid);
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * isReturn selects 262 (back) or 261 (left). On receipt both become system-style messages with
     * uid -1 and resource text, so nothing from this payload beyond the type affects what is
     * shown.
     */
    public static String buildHostLeaveMessage(boolean isReturn, long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", isReturn ? TYPE_262 : TYPE_261);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", 0);
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String buildPkInvitationMessage(long roomId, long pkId, String pkType) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                // "n" carries a localized invitation label from resources, not the sender's
                // nickname. "f" is a number here, where most builders send a string.
                root.put("n", AppContextHolder.getInstance().getContext().getResources().getString(R.string.pk_invitation));
                root.put("u", userBean.getUid());
                root.put("t", TYPE_540);
                root.put("f", roomId);
                JSONObject cJSONObject = new JSONObject();
                cJSONObject.put("roomId", roomId);
                cJSONObject.put("pkSetting", pkType);
                cJSONObject.put("pkId", pkId);
                cJSONObject.put("sponorUid", userBean.getUid());

                // "c" is stored as the text of the inner object, not as a nested object. Case 540
                // reads it with optString, so content holds this JSON text for later parsing.
                root.put("c", cJSONObject.toString());
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Same shape as buildPkInvitationMessage, with type 541 and the voice-connect label. Case 541
     * also keeps "c" as raw JSON text.
     */
    public static String buildVoiceConnectInvitationMessage(long roomId, long pkId, String pkType) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("n", AppContextHolder.getInstance().getContext().getResources().getString(R.string.voice_connect_invitation));
                root.put("u", userBean.getUid());
                root.put("t", TYPE_541);
                root.put("f", roomId);
                JSONObject cJSONObject = new JSONObject();
                cJSONObject.put("roomId", roomId);
                cJSONObject.put("pkSetting", pkType);
                cJSONObject.put("pkId", pkId);
                cJSONObject.put("sponorUid", userBean.getUid());

                root.put("c", cJSONObject.toString());
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 250 listing each mic's id and micStatus under "c"."micList"; toWriteMicInfoList reads
     * exactly these two fields back. micList must be non-null; here every Exception is caught and
     * becomes a null result.
     */
    public static String buildMicStatusListMessage(long roomId, List<DataMicBean> micList, DataUIContent contentInfo) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_250);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                JSONObject cJSONObject = new JSONObject();
                JSONArray smlArray = new JSONArray();
                for (DataMicBean dataMicBean : micList) {
                    JSONObject sml = new JSONObject();
                    sml.put("id", dataMicBean.getId());
                    sml.put("micStatus", dataMicBean.getMicStatus());
                    smlArray.put(sml);
                }
                cJSONObject.put("micList", smlArray);
                root.put("c", cJSONObject);
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                if (contentInfo != null) {
                    String ss = new Gson().toJson(contentInfo);
                    root.put("uc", new JSONObject(ss));
                }
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type 251 is the plain envelope with the sender's manager flag; no parse case handles it.
     */
    public static String buildHostStateMessage(long roomId) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_251);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put(MY_VIP, userBean.getUserType());
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 900 music-game message. "c" comes from encounterToJson, and these music builders send
     * no MY_VIP key. If encounterToJson returns null, org.json's put with a null value removes
     * "c", so the message goes out without content.
     */
    public static String buildMusicMessage900(long roomId, DataMusicEncounter dataMusicEncounter) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_MUSIC_900);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put("c", encounterToJson(dataMusicEncounter));
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            Log.e("getCreateMusic", root.toString());
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 901 uses the same envelope and encounter payload as 900, including the log line before
     * returning.
     */
    public static String buildMusicMessage901(long roomId, DataMusicEncounter dataMusicEncounter) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_MUSIC_901);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put("c", encounterToJson(dataMusicEncounter));
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            Log.e("getCreateMusic", root.toString());
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 902 has the music-game shape with the encounter in "c"; toMusicEncounter reads it back.
     */
    public static String buildMusicMessage902(long roomId, DataMusicEncounter dataMusicEncounter) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_MUSIC_902);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put("c", encounterToJson(dataMusicEncounter));
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 903 has the same music-game envelope and encounter payload, differing only in its code.
     */
    public static String buildMusicMessage903(long roomId, DataMusicEncounter dataMusicEncounter) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_MUSIC_903);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put("c", encounterToJson(dataMusicEncounter));
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 913 has the same music-game envelope and encounter payload, differing only in its code.
     */
    public static String buildMusicMessage913(long roomId, DataMusicEncounter dataMusicEncounter) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_MUSIC_913);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put("c", encounterToJson(dataMusicEncounter));
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 914 has the same music-game envelope and encounter payload, differing only in its code.
     */
    public static String buildMusicMessage914(long roomId, DataMusicEncounter dataMusicEncounter) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_MUSIC_914);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put("c", encounterToJson(dataMusicEncounter));
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 904 has the same music-game envelope and encounter payload, differing only in its code.
     */
    public static String buildMusicMessage904(long roomId, DataMusicEncounter dataMusicEncounter) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_MUSIC_904);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put("c", encounterToJson(dataMusicEncounter));
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 905 has the same music-game envelope and encounter payload, differing only in its code.
     */
    public static String buildMusicMessage905(long roomId, DataMusicEncounter dataMusicEncounter) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_MUSIC_905);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put("c", encounterToJson(dataMusicEncounter));
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 912 has the same music-game envelope and encounter payload, differing only in its code.
     */
    public static String buildMusicMessage912(long roomId, DataMusicEncounter dataMusicEncounter) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_MUSIC_912);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put("c", encounterToJson(dataMusicEncounter));
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 906 has the same music-game envelope and encounter payload, differing only in its code.
     */
    public static String buildMusicMessage906(long roomId, DataMusicEncounter dataMusicEncounter) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_MUSIC_906);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put("c", encounterToJson(dataMusicEncounter));
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 908 has the same music-game envelope and encounter payload, differing only in its code.
     */
    public static String buildMusicMessage908(long roomId, DataMusicEncounter dataMusicEncounter) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_MUSIC_908);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put("c", encounterToJson(dataMusicEncounter));
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 907 has the same music-game envelope and encounter payload, differing only in its code.
     */
    public static String buildMusicMessage907(long roomId, DataMusicEncounter dataMusicEncounter) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_MUSIC_907);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put("c", encounterToJson(dataMusicEncounter));
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 911 has the same music-game envelope and encounter payload, differing only in its code.
     */
    public static String buildMusicMessage911(long roomId, DataMusicEncounter dataMusicEncounter) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_MUSIC_911);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put("c", encounterToJson(dataMusicEncounter));
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 909 has the same music-game envelope and encounter payload, differing only in its code.
     */
    public static String buildMusicMessage909(long roomId, DataMusicEncounter dataMusicEncounter) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_MUSIC_909);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put("c", encounterToJson(dataMusicEncounter));
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Type 910 has the same music-game envelope and encounter payload, differing only in its code.
     */
    public static String buildMusicMessage910(long roomId, DataMusicEncounter dataMusicEncounter) {
        try {
            DataLogin userBean = getCurrentLogin();
            JSONObject root = new JSONObject();
            if (userBean != null) {
                root.put("t", TYPE_MUSIC_910);
                root.put("u", userBean.getUid());
                root.put("n", userBean.getNickname());
                root.put("l", userBean.getLevel());
                root.put("m", userBean.getIsManager());
                root.put("f", String.valueOf(roomId));
                root.put(MY_V, getVersionCode());
                root.put("c", encounterToJson(dataMusicEncounter));
                DataPrivilegeResp privilegeResp = userBean.getPrivilegeResp();
                if (privilegeResp != null) {
                    root.put(MY_VT, privilegeResp.getMemberType());
                }
            }
            return root.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Serializes a music encounter into the object that toMusicEncounter parses back field by
     * field. Any exception, such as a null encounter, a null player nickname or a null lyrics
     * list, is caught and produces null instead of a partial object.
     */
    private static JSONObject encounterToJson(DataMusicEncounter dataMusicEncounter) {
        try {
            JSONObject body = new JSONObject();
            body.put("gameId", dataMusicEncounter.gameId);
            body.put("progress", dataMusicEncounter.progress);
            body.put("currentSingerUID", dataMusicEncounter.currentSingerUID);
            body.put("countDownTimes", dataMusicEncounter.countDownTimes);
            // The timestamp is the build time, not the encounter's own timeStamp field; the
            // receiver stores this value into its timeStamp.
            body.put("timeStamp", System.currentTimeMillis());
            if (dataMusicEncounter.players != null) {
                JSONArray players = new JSONArray();
                for (DataMusicEncounter.Player player : dataMusicEncounter.players) {
                    JSONObject player2 = new JSONObject();
                    player2.put("uid", player.uid);
                    // Nicknames are URL-encoded as UTF-8 so toMusicEncounter can URLDecoder them
                    // back. A space becomes "+" and non-ASCII text becomes %XX sequences; a null
                    // nickname throws and makes the whole method return null.
                    player2.put("nickName", URLEncoder.encode(player.nickName, "UTF-8"));
                    player2.put("isOut", player.isOut);
                    player2.put("score", player.score);
                    player2.put("grabTimes", player.grabTimes);
                    player2.put("successTimes", player.successTimes);
                    player2.put("joinTime", player.joinTime);
                    players.put(player2);
                }
                body.put("players", players);
            }

            // Song and grade result are optional: each is written only when present, and the
            // receiver wraps its reads of them in separate try blocks.
            if (dataMusicEncounter.song != null) {
                JSONObject song = new JSONObject();
                JSONArray lyrics = new JSONArray();
                // A song must have a non-null lyrics list, since iterating null throws and the
                // method returns null.
                for (String temp : dataMusicEncounter.song.lyrics) {
                    lyrics.put(temp);
                }
                song.put("title", dataMusicEncounter.song.title);
                song.put("lyrics", lyrics);
                song.put("singer", dataMusicEncounter.song.singer);

                body.put("song", song);
            }
            if (dataMusicEncounter.gradeResult != null) {
                JSONObject gradeResult = new JSONObject();
                gradeResult.put("uid", dataMusicEncounter.gradeResult.uid);
                gradeResult.put("grade", dataMusicEncounter.gradeResult.grade);
                body.put("gradeResult", gradeResult);
            }

            Log.e("megamesend", body.toString());
            return body;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; callers put this null as "c", which leaves the key out.
        return null;
    }

    /**
     * Every builder calls this first; a null result means no logged-in user, and the builder then
     * returns an almost empty object.
     */
    private static DataLogin getCurrentLogin() {
        return ServiceHub.getInstance().getAccountService().getLoginUser();
    }

    /**
     * Version code of the running app, written under MY_V so receivers can see which build sent
     * the message.
     */
    private static int getVersionCode() {
        return AppContextHolder.getInstance().getAppInfo().getVersionCode();
    }

    /**
     * Wraps raw IM text in a LiveBeanBuilder. Text that is not a JSON object, or that has no "t"
     * convertible to an int, makes a constructor throw JSONException; the text is then logged and
     * null returned. Callers must check for null before calling parseToBean or the to* methods.
     */
    public static LiveBeanBuilder parseMessage(String text) {
        JSONObject root = null;
        try {
            root = new JSONObject(text);
            return new LiveBeanBuilder(root);
        } catch (JSONException e) {
            Logger.log(LOG_TAG, "JSONException json:");
            Logger.log(LOG_TAG, text);
            return null;
        }
    }

    /**
     * Read-side view of one incoming message: it holds the parsed JSON and its type code and
     * converts them on demand into the bean each consumer needs. It keeps no other state, so the
     * conversion methods can be called in any order and more than once.
     */
    public static class LiveBeanBuilder {
        private JSONObject json;
        private int type;

        /**
         * Throws when "t" is missing or not numeric, so every built instance has a valid type;
         * parseMessage turns that failure into a null return.
         */
        public LiveBeanBuilder(JSONObject json) throws JSONException {
            this.json = json;
            this.type = json.getInt("t");
        }

        public int getType() {
            return type;
        }

        public JSONObject getJson() {
            return json;
        }

        /**
         * These accessors use the opt* lookups, so a missing key yields 0, false or an empty
         * string instead of an exception. A missing value therefore cannot be told apart from a
         * real 0.
         */
        public int getInt(String key) {
            return json.optInt(key);
        }

        public boolean getBoolean(String key) {
            return json.optBoolean(key);
        }

        public long getLong(String key) {
            return json.optLong(key);
        }

        public String getString(String key) {
            return json.optString(key);
        }

        /**
         * Deserializes the "ui" block written by addFansGroupAndMedals into DataLiveIMUserInfo.
         * When that holds group info, it sets fansGroupInfo, isBuyFansGroup and fansGroupName
         * together. Medals are copied whenever "ui" exists, even if group info is missing. Without
         * "ui" nothing changes, and the caller's "uc" fallback supplies the group data.
         */
        private void fillFansGroupInfo(LiveChatMessage message, JSONObject root) {
            JSONObject userInfo = root.optJSONObject("ui");
            if (userInfo != null) {
                DataLiveIMUserInfo imUserInfo = new Gson().fromJson(userInfo.toString(),
                        DataLiveIMUserInfo.class);
                FansGroupInfo fansGroupInfo = imUserInfo.getFansGroupInfo();
                if (fansGroupInfo != null) {
                    message.fansGroupInfo = fansGroupInfo;
                    message.isBuyFansGroup = fansGroupInfo.isBuyGroup();
                    message.fansGroupName = fansGroupInfo.getFansGroupName();
                }
                message.medals = imUserInfo.getUserMedalInfoList();
            }
        }

        /**
         * Turns the message into the LiveChatMessage shown in the room's chat list, choosing
         * fields by type. Types without a case, and types that fail their signature check, return
         * null. Most cases wrap their reads in try blocks, so a malformed payload usually yields a
         * partly filled message rather than an exception.
         */
        public LiveChatMessage parseToBean() {
            LiveChatMessage mMessage = null;
            switch (type) {
                case TYPE_211:
                    mMessage = new LiveChatMessage();
                    mMessage.type = TYPE_211;
                    mMessage.uid = json.optLong("u");
                    mMessage.name = json.optString("n");
                    mMessage.level = json.optInt("l");
                    mMessage.pic = json.optString("a");
                    // Only a manager flag of exactly 1 counts; 0, 2 or a missing key all give
                    // false.
                    mMessage.isManager = json.optInt("m") == 1;
                    mMessage.fromRoomId = json.optString("f");
                    // The like text comes from a local resource, so every like looks the same
                    // regardless of what the sender put in the payload.
                    mMessage.content = AppContextHolder.getInstance().getContext().getResources().getString(R.string.notify_first_like);
                    mMessage.vip = json.optInt(MY_VIP);
                    mMessage.gender = json.optInt("g");
                    mMessage.vt = json.optInt(MY_VT);
                    // "ui" is read before "uc", and the "uc" fans-group fields apply only when
                    // fansGroupInfo is still null, so "ui" takes precedence whenever both exist.
                    fillFansGroupInfo(mMessage, json);
                    JSONObject mJson = json.optJSONObject("uc");
                    if (mJson != null) {
                        IMExtrasData mIMExtrasData = new Gson().fromJson(mJson.toString(), IMExtrasData.class);
                        if (mIMExtrasData != null) {
                            mMessage.isUpgrade = mIMExtrasData.getIsShowLevelUpgradeEffect();
                            if (mMessage.fansGroupInfo == null) {
                                mMessage.isBuyFansGroup = mIMExtrasData.isBuyFansGroup();
                                mMessage.fansGroupName = mIMExtrasData.getFansGroupName();
                                FansGroupInfo mFansGroupInfo = mIMExtrasData.getFansGroupInfo();
                                if (mFansGroupInfo != null) {
                                    mMessage.fansGroupInfo = mFansGroupInfo;
                                }
                            }
                            // The bubble is copied whenever the extras contain one, independent of
                            // the fans-group precedence above.
                            Bubble mBubble = mIMExtrasData.getBubble();
                            if (mBubble != null) {
                                mMessage.bubble = mBubble;
                            }
                        }
                    }
                    break;

                case TYPE_220:
                case TYPE_GIFT_COMBO_10004://送连击礼物
                case TYPE_615:
                    mMessage = new LiveChatMessage();
                    // The type is taken from the payload, so a gift, combo gift or 615 message
                    // keeps its own code after parsing.
                    mMessage.type = json.optInt("t");
                    mMessage.uid = json.optLong("u");
                    mMessage.name = json.optString("n");
                    mMessage.level = json.optInt("l");
                    mMessage.pic = json.optString("a");
                    mMessage.isManager = json.optInt("m") == 1;
                    mMessage.gender = json.optInt("g");//性别
                    mMessage.vip = json.optInt(MY_VIP);
                    mMessage.fromRoomId = json.optString("f");
                    // "c" is a nested object written by buildGiftMessage. optString returns its
                    // JSON text for Gson, and a missing "c" gives "" which Gson maps to null.
                    DataGoods mGoods = new Gson().fromJson(json.optString("c"), DataGoods.class);
                    fillFansGroupInfo(mMessage, json);
                    JSONObject ucInfo = json.optJSONObject("uc");
                    if (ucInfo != null) {
                        IMExtrasData mIMExtrasData = new Gson().fromJson(ucInfo.toString(), IMExtrasData.class);
                        if (mIMExtrasData != null) {
                            mMessage.isUpgrade = mIMExtrasData.getIsShowLevelUpgradeEffect();
                            if (mMessage.fansGroupInfo == null) {
                                mMessage.isBuyFansGroup = mIMExtrasData.isBuyFansGroup();
                                mMessage.fansGroupName = mIMExtrasData.getFansGroupName();
                                FansGroupInfo mFansGroupInfo = mIMExtrasData.getFansGroupInfo();
                                if (mFansGroupInfo != null) {
                                    mMessage.fansGroupInfo = mFansGroupInfo;
                                }
                            }
                            Bubble mBubble = mIMExtrasData.getBubble();
                            if (mBubble != null) {
                                mMessage.bubble = mBubble;
                            }
                        }
                    }
                    // Without goods the message is returned with its sender and extras fields but
                    // without content or vt, because both are set after this check.
                    if (mGoods == null) {
                        break;
                    }
                    int count = mGoods.getDoubleCount();
                    String giftReceiverName = mGoods.getGiftReceiverName();
                    // An empty receiver name falls back to the sub_title_anchor resource, so a
                    // gift without a receiver reads as sent to the anchor.
                    if (TextUtils.isEmpty(giftReceiverName)) {
                        giftReceiverName = AppContextHolder.getInstance().getContext().getString(R.string.sub_title_anchor);
                    }
                    mMessage.vt = json.optInt(MY_VT);
                    // The text is formatted from receiver, count and gift name. A count of 3 for a
                    // gift named Rose to an unnamed receiver uses the anchor label, 3 and Rose.
                    mMessage.content = AppContextHolder.getInstance().getContext().getString(R.string.send_gift_for_anchor,
                            giftReceiverName, count, mGoods.getName());

                    // The intimacy text is only tried when the feature flag is on and the sender
                    // has bought the fans group. It uses the gift's doubleCount and intimacy, and
                    // replaces the content only when NumberFormatUtils returns a non-empty value.
                    if (FeatureFlags.INTIMACY_ENABLED) {
                        int fansIntimacy = mGoods.getIntimacy();
                        try {
                            if (mMessage.isBuyFansGroup) {//判断是否有守护
                                String intimacyValue = NumberFormatUtils.getIntimacyValue(count, fansIntimacy);//给守护类型的礼物增加守护等级相关的文案描述
                                if (!TextUtils.isEmpty(intimacyValue)) {
                                    mMessage.content = AppContextHolder.getInstance().getContext().getString(R.string.send_gift_for_anchor_with_group,
                                            giftReceiverName, count, mGoods.getName(), intimacyValue);
                                }
                            }
                        } catch (Exception e) {
                            Logger.log(LOG_TAG, "getIntimacyValue exception = " + e.getMessage());
                        }

                    }
                    break;
                case TYPE_230:
                    mMessage = new LiveChatMessage();
                    mMessage.type = TYPE_230;
                    mMessage.uid = json.optLong("u");
                    mMessage.name = json.optString("n");
                    mMessage.level = json.optInt("l");
                    mMessage.isManager = json.optInt("m") == 1;
                    mMessage.fromRoomId = json.optString("f");
                    mMessage.content = AppContextHolder.getInstance().getContext().getResources().getString(R.string.notify_follow_host);
                    mMessage.vip = json.optInt(MY_VIP);
                    mMessage.gender = json.optInt("g");
                    mMessage.pic = json.optString("a");
                    mMessage.vt = json.optInt(MY_VT);
                    fillFansGroupInfo(mMessage, json);
                    JSONObject ucr = json.optJSONObject("uc");
                    if (ucr != null) {
                        IMExtrasData mIMExtrasData = new Gson().fromJson(ucr.toString(), IMExtrasData.class);
                        if (mIMExtrasData != null) {
                            mMessage.isUpgrade = mIMExtrasData.getIsShowLevelUpgradeEffect();
                            if (mMessage.fansGroupInfo == null) {
                                mMessage.isBuyFansGroup = mIMExtrasData.isBuyFansGroup();
                                mMessage.fansGroupName = mIMExtrasData.getFansGroupName();
                                FansGroupInfo mFansGroupInfo = mIMExtrasData.getFansGroupInfo();
                                if (mFansGroupInfo != null) {
                                    mMessage.fansGroupInfo = mFansGroupInfo;
                                }
                            }
                            Bubble mBubble = mIMExtrasData.getBubble();
                            if (mBubble != null) {
                                mMessage.bubble = mBubble;
                            }
                        }
                    }
                    break;

                // Enter-room messages skip "ui" entirely and take the fans-group fields from "uc"
                // unconditionally, matching buildEnterRoomMessage, which sends only "uc".
                case TYPE_101:
                    mMessage = new LiveChatMessage();
                    mMessage.type = TYPE_101;
                    mMessage.uid = json.optLong("u");
                    mMessage.name = json.optString("n");
                    mMessage.level = json.optInt("l");
                    mMessage.isManager = json.optInt("m") == 1;
                    mMessage.fromRoomId = json.optString("f");
                    mMessage.vip = json.optInt(MY_VIP);
                    mMessage.vt = json.optInt(MY_VT);
                    JSONObject mJson01 = json.optJSONObject("uc");
                    if (mJson01 != null) {
                        IMExtrasData mIMExtrasData = new Gson().fromJson(mJson01.toString(), IMExtrasData.class);
                        if (mIMExtrasData != null) {
                            mMessage.isUpgrade = mIMExtrasData.getIsShowLevelUpgradeEffect();
                            mMessage.isBuyFansGroup = mIMExtrasData.isBuyFansGroup();
                            mMessage.fansGroupName = mIMExtrasData.getFansGroupName();
                            FansGroupInfo mFansGroupInfo = mIMExtrasData.getFansGroupInfo();
                            if (mFansGroupInfo != null) {
                                mMessage.fansGroupInfo = mFansGroupInfo;
                            }
                            // Carries the DataEnterRoomInfo the sender passed to
                            // buildEnterRoomMessage, or null when the extras have none.
                            mMessage.enterRoomInfo = mIMExtrasData.getEnterRoomInfo();
                        }
                    }
                    break;

                case TYPE_200: //弹幕消息
                    mMessage = new LiveChatMessage();
                    mMessage.type = 200;
                    // Chat text is taken verbatim from "c"; unlike several system types it is not
                    // URL-decoded.
                    mMessage.content = json.optString("c");
                    mMessage.uid = json.optLong("u");
                    mMessage.name = json.optString("n");
                    mMessage.level = json.optInt("l");
                    mMessage.isManager = json.optInt("m") == 1;
                    mMessage.fromRoomId = json.optString("f");
                    mMessage.vip = json.optInt(MY_VIP);
                    mMessage.vt = json.optInt(MY_VT);
                    mMessage.pic = json.optString("a");
                    mMessage.gender = json.optInt("g");
                    fillFansGroupInfo(mMessage, json);
                    JSONObject mJson200 = json.optJSONObject("uc");
                    if (mJson200 != null) {
                        IMExtrasData mIMExtrasData = new Gson().fromJson(mJson200.toString(), IMExtrasData.class);
                        if (mIMExtrasData != null) {
                            mMessage.isUpgrade = mIMExtrasData.getIsShowLevelUpgradeEffect();
                            if (mMessage.fansGroupInfo == null) {
                                mMessage.isBuyFansGroup = mIMExtrasData.isBuyFansGroup();
                                mMessage.fansGroupName = mIMExtrasData.getFansGroupName();
                                FansGroupInfo mFansGroupInfo = mIMExtrasData.getFansGroupInfo();
                                if (mFansGroupInfo != null) {
                                    mMessage.fansGroupInfo = mFansGroupInfo;
                                }
                            }
                            Bubble mBubble = mIMExtrasData.getBubble();
                            if (mBubble != null) {
                                mMessage.bubble = mBubble;
                            }
                        }
                    }
                    break;
                case TYPE_240:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_240;
                        mMessage.uid = json.optLong("u");
                        mMessage.name = json.optString("n");
                        mMessage.level = json.optInt("l");
                        mMessage.isManager = json.optInt("m") == 1;
                        mMessage.fromRoomId = json.optString("f");
                        // buildQuestionMessage writes "c" as an object, and optString returns that
                        // object's JSON text, so content holds the serialized question for later
                        // parsing.
                        mMessage.content = json.optString("c");
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case TYPE_241: //问答提问成功
                    mMessage = new LiveChatMessage();
                    mMessage.type = TYPE_241;
                    // The resource string is used as a format with one argument, the gold price
                    // computed below.
                    String questionSuccess = AppContextHolder.getInstance().getContext().getString(R.string.question_success_msg);
                    try {
                        mMessage.uid = json.optLong("u");
                        mMessage.name = json.optString("n");
                        mMessage.level = json.optInt("l");
                        mMessage.isManager = json.optInt("m") == 1;
                        mMessage.fromRoomId = json.optString("f");
                        mMessage.pic = json.optString("a");
                        mMessage.gender = json.optInt("g");
                        // Reading "c" through optString and then re-parsing accepts a nested
                        // object or a string holding JSON. An absent "c" gives "", whose parse
                        // throws JSONException; the message then keeps only the fields set before
                        // this line.
                        JSONObject mJSONObject = new JSONObject(json.optString("c"));
                        int goldPrice = 0;
                        if (mJSONObject.has("goldPrice")) {
                            goldPrice = mJSONObject.getInt("goldPrice");
                        }
                        int price = 0;
                        if (mJSONObject.has("price")) {
                            price = mJSONObject.getInt("price");
                        }
                        // When no positive gold price was sent, it is derived from price times the
                        // account's gold rate. For instance, goldPrice 0, price 5 and a rate of 10
                        // give 50; with both non-positive the result is 0.
                        if (goldPrice <= 0) {
                            if (price > 0) {
                                goldPrice = price * ServiceHub.getInstance().getAccountService().getGoldRate();
                            } else {
                                goldPrice = 0;
                            }
                        }
                        // The sender-provided texts are not used here; the displayed text is
                        // always the local template filled with the gold price.
                        mMessage.content = String.format(questionSuccess, goldPrice);
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                        fillFansGroupInfo(mMessage, json);
                        JSONObject mJson241 = json.optJSONObject("uc");
                        if (mJson241 != null) {
                            IMExtrasData mIMExtrasData = new Gson().fromJson(mJson241.toString(), IMExtrasData.class);
                            if (mIMExtrasData != null) {
                                mMessage.isUpgrade = mIMExtrasData.getIsShowLevelUpgradeEffect();
                                if (mMessage.fansGroupInfo == null) {
                                    mMessage.isBuyFansGroup = mIMExtrasData.isBuyFansGroup();
                                    mMessage.fansGroupName = mIMExtrasData.getFansGroupName();
                                    FansGroupInfo mFansGroupInfo = mIMExtrasData.getFansGroupInfo();
                                    if (mFansGroupInfo != null) {
                                        mMessage.fansGroupInfo = mFansGroupInfo;
                                    }
                                }
                                Bubble mBubble = mIMExtrasData.getBubble();
                                if (mBubble != null) {
                                    mMessage.bubble = mBubble;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // System-style entry: uid -1 and the live_rule_prompt_name resource as name, with
                // no sender fields read from the payload.
                case TYPE_261: //离开房间
                    mMessage = new LiveChatMessage();
                    mMessage.uid = -1;
                    mMessage.type = TYPE_261;
                    mMessage.name = AppContextHolder.getInstance().getContext().getString(R.string.live_rule_prompt_name);
                    mMessage.content = AppContextHolder.getInstance().getContext().getString(R.string.host_leave_room);
                    break;
                // Built like case 261 with the host_return_room text; the resulting message's type
                // is set to TYPE_261, so only the content differs from a leave message.
                case TYPE_262: //离开房间后回来
                    mMessage = new LiveChatMessage();
                    mMessage.uid = -1;
                    mMessage.type = TYPE_261;
                    mMessage.name = AppContextHolder.getInstance().getContext().getString(R.string.live_rule_prompt_name);
                    mMessage.content = AppContextHolder.getInstance().getContext().getString(R.string.host_return_room);
                    break;
                // Shown with the request_mic_success resource text; the sender's fans group comes
                // only from "ui", because this case does not read "uc".
                case TYPE_513:
                    mMessage = new LiveChatMessage();
                    mMessage.type = TYPE_513;
                    mMessage.uid = json.optLong("u");
                    mMessage.name = json.optString("n");
                    mMessage.level = json.optInt("l");
                    mMessage.isManager = json.optInt("m") == 1;
                    mMessage.fromRoomId = json.optString("f");
                    mMessage.content = AppContextHolder.getInstance().getContext().getString(R.string.request_mic_success);
                    mMessage.vip = json.optInt(MY_VIP);
                    mMessage.vt = json.optInt(MY_VT);
                    fillFansGroupInfo(mMessage, json);
                    break;
                // Content is URL-decoded from "c" as UTF-8, so escaped text arrives readable. A
                // malformed escape throws, the catch leaves content unset, and the empty message
                // is still returned.
                case TYPE_613:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_613;
                        mMessage.content = URLDecoder.decode(json.optString("c"), "UTF-8");
                        mMessage.gender = json.optInt("g");
                        mMessage.pic = json.optString("a");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                // Reads the full sender profile and applies the usual "ui" then "uc" fans-group
                // precedence.
                case TYPE_614:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_614;
                        mMessage.content = json.optString("c");

                        mMessage.uid = json.optLong("u");
                        mMessage.name = json.optString("n");
                        mMessage.level = json.optInt("l");
                        mMessage.isManager = json.optInt("m") == 1;
                        mMessage.fromRoomId = json.optString("f");

                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                        mMessage.pic = json.optString("a");
                        mMessage.gender = json.optInt("g");

                        fillFansGroupInfo(mMessage, json);
                        JSONObject mJsonObject = json.optJSONObject("uc");
                        if (mJsonObject != null) {
                            IMExtrasData mIMExtrasData = new Gson().fromJson(mJsonObject.toString(), IMExtrasData.class);
                            if (mIMExtrasData != null) {
                                mMessage.isUpgrade = mIMExtrasData.getIsShowLevelUpgradeEffect();
                                if (mMessage.fansGroupInfo == null) {
                                    mMessage.isBuyFansGroup = mIMExtrasData.isBuyFansGroup();
                                    mMessage.fansGroupName = mIMExtrasData.getFansGroupName();
                                    FansGroupInfo mFansGroupInfo = mIMExtrasData.getFansGroupInfo();
                                    if (mFansGroupInfo != null) {
                                        // In this case the nested group info gets its purchase
                                        // flag from the extras' top-level flag before it is
                                        // stored, so the two stay consistent on the message.
                                        mFansGroupInfo.setBuyFansGroup(mIMExtrasData.isBuyFansGroup());
                                        mMessage.fansGroupInfo = mFansGroupInfo;
                                    }
                                }
                                Bubble mBubble = mIMExtrasData.getBubble();
                                if (mBubble != null) {
                                    mMessage.bubble = mBubble;
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;

                // Only the raw "c" text is kept; no sender fields are read.
                case TYPE_616:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_616;
                        mMessage.content = json.optString("c");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Sender fields come from the envelope and the content from the red-packet info.
                // If that info is null, content stays unset and the message is still returned.
                case TYPE_RED_PACKET_SEND:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_RED_PACKET_SEND;
                        mMessage.uid = json.optLong("u");
                        mMessage.name = json.optString("n");
                        mMessage.level = json.optInt("l");
                        mMessage.isManager = json.optInt("m") == 1;
                        mMessage.fromRoomId = json.optString("f");
                        mMessage.pic = json.optString("a");
                        mMessage.gender = json.optInt("g");
                        // getString is this builder's optString wrapper, so a missing "c" becomes
                        // "" and Gson returns null for it.
                        String sendRedPacketInfotext = getString("c");
                        sendRedPacketInfotext = URLDecoder.decode(sendRedPacketInfotext);
                        DataRedPacketInfo mDataRedPacketInfo = new Gson().fromJson(sendRedPacketInfotext,
                                new TypeToken<DataRedPacketInfo>() {
                                }.getType());
                        if (mDataRedPacketInfo != null) {
                            mMessage.content = mDataRedPacketInfo.getSendRedPacketText();
                        }
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                        fillFansGroupInfo(mMessage, json);
                        JSONObject mJson620 = json.optJSONObject("uc");
                        if (mJson620 != null) {
                            IMExtrasData mIMExtrasData = new Gson().fromJson(mJson620.toString(), IMExtrasData.class);
                            if (mIMExtrasData != null) {
                                mMessage.isUpgrade = mIMExtrasData.getIsShowLevelUpgradeEffect();
                                if (mMessage.fansGroupInfo == null) {
                                    mMessage.isBuyFansGroup = mIMExtrasData.isBuyFansGroup();
                                    mMessage.fansGroupName = mIMExtrasData.getFansGroupName();
                                    FansGroupInfo mFansGroupInfo = mIMExtrasData.getFansGroupInfo();
                                    if (mFansGroupInfo != null) {
                                        // Same purchase-flag copy as in case 614, keeping the
                                        // nested group info in step with the extras flag.
                                        mFansGroupInfo.setBuyFansGroup(mIMExtrasData.isBuyFansGroup());
                                        mMessage.fansGroupInfo = mFansGroupInfo;
                                    }
                                }
                                Bubble mBubble = mIMExtrasData.getBubble();
                                if (mBubble != null) {
                                    mMessage.bubble = mBubble;
                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Built like the send case, but the text comes from DataGrabRedPacket's grab text.
                case TYPE_RED_PACKET_GRAB:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_RED_PACKET_GRAB;
                        mMessage.uid = json.optLong("u");
                        mMessage.name = json.optString("n");
                        mMessage.level = json.optInt("l");
                        mMessage.isManager = json.optInt("m") == 1;
                        mMessage.fromRoomId = json.optString("f");
                        mMessage.pic = json.optString("a");
                        mMessage.gender = json.optInt("g");
                        String grabRedPackettext = getString("c");
                        grabRedPackettext = URLDecoder.decode(grabRedPackettext);
                        DataGrabRedPacket mDataGrabRedPacket = new Gson().fromJson(grabRedPackettext,
                                new TypeToken<DataGrabRedPacket>() {
                                }.getType());
                        if (mDataGrabRedPacket != null) {
                            mMessage.content = mDataGrabRedPacket.getGrabRedPacketText();
                        }
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);

                        fillFansGroupInfo(mMessage, json);
                        JSONObject mJson621 = json.optJSONObject("uc");
                        if (mJson621 != null) {
                            IMExtrasData mIMExtrasData = new Gson().fromJson(mJson621.toString(), IMExtrasData.class);
                            if (mIMExtrasData != null) {
                                mMessage.isUpgrade = mIMExtrasData.getIsShowLevelUpgradeEffect();
                                if (mMessage.fansGroupInfo == null) {
                                    mMessage.isBuyFansGroup = mIMExtrasData.isBuyFansGroup();
                                    mMessage.fansGroupName = mIMExtrasData.getFansGroupName();
                                    FansGroupInfo mFansGroupInfo = mIMExtrasData.getFansGroupInfo();
                                    if (mFansGroupInfo != null) {
                                        mFansGroupInfo.setBuyFansGroup(mIMExtrasData.isBuyFansGroup());
                                        mMessage.fansGroupInfo = mFansGroupInfo;
                                    }
                                }
                                Bubble mBubble = mIMExtrasData.getBubble();
                                if (mBubble != null) {
                                    mMessage.bubble = mBubble;
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Signed message: the "s" value must equal the signature computed over the
                // received JSON, otherwise the whole message is dropped.
                case TYPE_601:
                    mMessage = new LiveChatMessage();
                    mMessage.type = TYPE_601;
                    mMessage.uid = json.optLong("u");
                    mMessage.name = json.optString("n");
                    mMessage.content = json.optString("c");
                    mMessage.level = json.optInt("l");
                    mMessage.isManager = json.optInt("m") == 1;
                    mMessage.sign = json.optString("s");
                    mMessage.fromRoomId = json.optString("f");
                    if (!verifySign(json, mMessage.sign)) {
                        // Returning here discards the partly filled message, so callers receive
                        // null just as for an unknown type.
                        return null;
                    }
                    mMessage.vip = json.optInt(MY_VIP);
                    mMessage.vt = json.optInt(MY_VT);
                    break;
                // Signed entry message. After the signature check, "uc" is read as text,
                // URL-decoded and Gson-parsed for the enter-room info. A decoding failure leaves
                // enterRoomInfo unset but still returns the message.
                case TYPE_603:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_603;
                        mMessage.uid = json.optLong("u");
                        mMessage.name = json.optString("n");
                        mMessage.level = json.optInt("l");
                        mMessage.pic = json.optString("a");
                        mMessage.isManager = json.optInt("m") == 1;
                        mMessage.fromRoomId = json.optString("f");
                        mMessage.sign = json.optString("s");
                        if (!verifySign(json, mMessage.sign)) {
                            return null;
                        }
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                        mMessage.up = json.optInt("up");
                        mMessage.gender = json.optInt("g");
                        // optString turns an absent "uc" into "", which decodes to "", so the
                        // extras are skipped rather than parsed.
                        String enterInfoStr = json.optString("uc");
                        String enterInfo = URLDecoder.decode(enterInfoStr, "UTF-8");
                        if (!TextUtils.isEmpty(enterInfo)) {
                            IMExtrasData mIMExtrasData = new Gson().fromJson(enterInfo, IMExtrasData.class);
                            if (mIMExtrasData != null) {
                                mMessage.enterRoomInfo = mIMExtrasData.getEnterRoomInfo();
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case TYPE_BANNER: //横幅弹幕
                    // Logs the raw banner JSON before parsing; the banner is then dropped with
                    // null if its signature does not match.
                    Logger.log(LOG_TAG, "开始解析横幅消息：" + json);
                    mMessage = new LiveChatMessage();
                    mMessage.type = TYPE_BANNER;
                    mMessage.uid = json.optLong("u");
                    mMessage.name = json.optString("n");
                    mMessage.content = json.optString("c");
                    mMessage.level = json.optInt("l");
                    mMessage.pic = json.optString("a");
                    mMessage.isManager = json.optInt("m") == 1;
                    mMessage.fromRoomId = json.optString("f");
                    mMessage.sign = json.optString("s");
                    if (!verifySign(json, mMessage.sign)) {
                        return null;
                    }
                    mMessage.vip = json.optInt(MY_VIP);
                    mMessage.vt = json.optInt(MY_VT);

                    break;

                // Content keeps "c" as JSON text, the serialized mic-and-question bean sent by the
                // 532 builders.
                case TYPE_532:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_532;
                        mMessage.uid = json.optLong("u");
                        mMessage.name = json.optString("n");
                        mMessage.level = json.optInt("l");
                        mMessage.isManager = json.optInt("m") == 1;
                        mMessage.fromRoomId = json.optString("f");
                        mMessage.content = json.optString("c");

                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Content keeps "c" as JSON text; toMicBean, toMicBeanList and toMcTopicItem can
                // pull structured data from the same message.
                case TYPE_534: // 麦克风的主题
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_534;
                        mMessage.uid = json.optLong("u");
                        mMessage.name = json.optString("n");
                        mMessage.level = json.optInt("l");
                        mMessage.isManager = json.optInt("m") == 1;
                        mMessage.fromRoomId = json.optString("f");
                        mMessage.content = json.optString("c");

                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Handles both 530 builders; "c" becomes text whether it held a serialized mic
                // user or a gift template id.
                case TYPE_530:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_530;
                        mMessage.uid = json.optLong("u");
                        mMessage.name = json.optString("n");
                        mMessage.level = json.optInt("l");
                        mMessage.isManager = json.optInt("m") == 1;
                        mMessage.fromRoomId = json.optString("f");
                        mMessage.content = json.optString("c");
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);

                        mMessage.pic = json.optString("a");
                        mMessage.gender = json.optInt("g");

                        JSONObject mJson530 = json.optJSONObject("uc");
                        if (mJson530 != null) {
                            IMExtrasData mIMExtrasData = new Gson().fromJson(mJson530.toString(), IMExtrasData.class);
                            if (mIMExtrasData != null) {
                                // Only the bubble is taken from "uc" in this case, and the
                                // fans-group fields come solely from "ui".
                                Bubble mBubble = mIMExtrasData.getBubble();
                                if (mBubble != null) {
                                    mMessage.bubble = mBubble;
                                }
                            }
                        }

                        fillFansGroupInfo(mMessage, json);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Keeps the inner invitation JSON text from buildPkInvitationMessage as content.
                // "n" is the invitation label, not a person's name.
                case TYPE_540: // pk邀请
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_540;
                        mMessage.uid = json.optLong("u");
                        mMessage.name = json.optString("n");
                        mMessage.content = json.optString("c");
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;

                // Same as case 540 for voice-connect invitations; content is the inner JSON text
                // built by buildVoiceConnectInvitationMessage.
                case TYPE_541: // 语音连线邀请
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_541;
                        mMessage.uid = json.optLong("u");
                        mMessage.name = json.optString("n");
                        mMessage.content = json.optString("c");
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;

                // Reads the envelope plus "c" as content; buildToggleContentMessage itself sends
                // no "c", so content is usually empty.
                case TYPE_LIVE_UPDATE_FALSE:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_LIVE_UPDATE_FALSE;
                        mMessage.uid = json.optLong("u");
                        mMessage.name = json.optString("n");
                        mMessage.level = json.optInt("l");
                        mMessage.isManager = json.optInt("m") == 1;
                        mMessage.fromRoomId = json.optString("f");
                        mMessage.content = json.optString("c");
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reads the envelope only, since no content key is read for this type.
                case TYPE_583:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_583;
                        mMessage.uid = json.optLong("u");
                        mMessage.name = json.optString("n");
                        mMessage.level = json.optInt("l");
                        mMessage.isManager = json.optInt("m") == 1;
                        mMessage.fromRoomId = json.optString("f");
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reads the envelope only, matching buildContentMessage584, which sends its data
                // in "uc" rather than "c".
                case TYPE_584:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_584;
                        mMessage.uid = json.optLong("u");
                        mMessage.name = json.optString("n");
                        mMessage.level = json.optInt("l");
                        mMessage.isManager = json.optInt("m") == 1;
                        mMessage.fromRoomId = json.optString("f");
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Only the name and the vip/vt keys are read for this type.
                case TYPE_630:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_630;
                        mMessage.name = json.optString("n");
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                // Name comes from the pk_result_prompt_for_chat_list resource. The "c" text is
                // URL-decoded and parsed into pkEndIMBean, and a decode or parse failure leaves
                // that field null.
                case TYPE_PK_RESULT: // PK结束
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_PK_RESULT;
                        mMessage.uid = json.optLong("u");
                        mMessage.name = AppContextHolder.getInstance().getContext().getString(R.string.pk_result_prompt_for_chat_list);
                        String textStr = URLDecoder.decode(json.optString("c"), "UTF-8");
                        mMessage.pkEndIMBean = new Gson().fromJson(textStr, DataPkEndIMBean.class);

                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                // Only the name and the vip/vt keys are read for this type, as in case 630.
                case TYPE_632:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_632;
                        mMessage.name = json.optString("n");
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    break;
                // Only the name and the vip/vt keys are read for this type, as in case 630.
                case TYPE_633:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_633;
                        mMessage.name = json.optString("n");
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    break;
                // Signed type with URL-decoded content. The signature check runs after decoding,
                // so a mismatch returns null and a decoding error returns the message without
                // content.
                case TYPE_634:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_634;
                        mMessage.content = URLDecoder.decode(json.optString("c"), "UTF-8");
                        mMessage.sign = json.optString("s");
                        if (!verifySign(json, mMessage.sign)) {
                            return null;
                        }
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    break;
                // Same decode-then-verify order as case 634 for this signed type.
                case TYPE_635:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_635;
                        mMessage.content = URLDecoder.decode(json.optString("c"), "UTF-8");
                        mMessage.sign = json.optString("s");
                        if (!verifySign(json, mMessage.sign)) {
                            return null;
                        }
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    break;
                // Same decode-then-verify order as case 634 for this signed type.
                case TYPE_636:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_636;
                        mMessage.content = URLDecoder.decode(json.optString("c"), "UTF-8");
                        mMessage.sign = json.optString("s");
                        if (!verifySign(json, mMessage.sign)) {
                            return null;
                        }
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    break;
                // Same decode-then-verify order as case 634 for this signed type.
                case TYPE_637:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_637;
                        mMessage.content = URLDecoder.decode(json.optString("c"), "UTF-8");
                        mMessage.sign = json.optString("s");
                        if (!verifySign(json, mMessage.sign)) {
                            return null;
                        }
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    break;
                // Builds the fans-group info by hand from "uc"."fansGroupInfo", taking only
                // styleId and fansGroupName, so its purchase flag and level keep their defaults.
                case TYPE_638:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_638;
                        mMessage.content = URLDecoder.decode(json.optString("c"), "UTF-8");
                        JSONObject mJSONObject = json.optJSONObject("uc");
                        if (mJSONObject != null) {
                            JSONObject fGIJSONObject = mJSONObject.optJSONObject("fansGroupInfo");
                            if (fGIJSONObject != null) {
                                FansGroupInfo mFansGroupInfo = new FansGroupInfo();
                                mFansGroupInfo.setStyleId(fGIJSONObject.optInt("styleId"));
                                mFansGroupInfo.setFansGroupName(fGIJSONObject.optString("fansGroupName"));
                                mMessage.fansGroupInfo = mFansGroupInfo;
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                // Only the URL-decoded "c" text is kept for this type.
                case TYPE_639:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_639;
                        mMessage.content = URLDecoder.decode(json.optString("c"), "UTF-8");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                // Only the URL-decoded "c" text is kept for this type.
                case TYPE_612:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_612;
                        mMessage.content = URLDecoder.decode(json.optString("c"), "UTF-8");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                // Only the fans-group info from "uc" is read; no sender fields or content are set.
                case TYPE_641:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_641;
                        JSONObject mJSONObject = json.optJSONObject("uc");
                        if (mJSONObject != null) {
                            IMExtrasData mIMExtrasData = new Gson().fromJson(mJSONObject.toString(), IMExtrasData.class);
                            if (mIMExtrasData != null) {
                                FansGroupInfo mFansGroupInfo = mIMExtrasData.getFansGroupInfo();
                                if (mFansGroupInfo != null) {
                                    mMessage.fansGroupInfo = mFansGroupInfo;
                                }
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    break;
                case TYPE_642:
                    // the message type is left unset here
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.content = json.optString("c");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                // "c" is URL-decoded and parsed into the PK player info; "u" is the only sender
                // field read.
                case TYPE_PK_PLAYER_643:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_PK_PLAYER_643;
                        mMessage.uid = json.optLong("u");
                        String exitPKStr = URLDecoder.decode(json.optString("c"), "UTF-8");
                        mMessage.pkPlayerUserInfo = new Gson().fromJson(exitPKStr, DataPkPlayerUserInfo.class);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                // Parses the decoded "c" into DataVoiceConnectStartInfo and shows its msg. An
                // empty "c" makes Gson return null, getMsg then throws, and the catch leaves
                // content unset on the returned message.
                case TYPE_645:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_645;
                        mMessage.uid = json.optLong("u");
                        String voiceConnectStartStr = URLDecoder.decode(json.optString("c"), "UTF-8");
                        DataVoiceConnectStartInfo mDataVoiceConnectStartInfo = new Gson().fromJson(voiceConnectStartStr, DataVoiceConnectStartInfo.class);
                        mMessage.content = mDataVoiceConnectStartInfo.getMsg();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                // Reads its decoded payload with the same DataVoiceConnectStartInfo type as case
                // 645, so only the msg field is shown.
                case TYPE_646:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_646;
                        mMessage.uid = json.optLong("u");
                        String voiceConnectExtendStr = URLDecoder.decode(json.optString("c"), "UTF-8");
                        DataVoiceConnectStartInfo mDataVoiceConnectExtendInfo = new Gson().fromJson(voiceConnectExtendStr, DataVoiceConnectStartInfo.class);
                        mMessage.content = mDataVoiceConnectExtendInfo.getMsg();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                // Reads its decoded payload with the same DataVoiceConnectStartInfo type as case
                // 645, so only the msg field is shown.
                case TYPE_647:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_647;
                        mMessage.uid = json.optLong("u");
                        String voiceConnectResultStr = URLDecoder.decode(json.optString("c"), "UTF-8");
                        DataVoiceConnectStartInfo mDataVoiceConnectResultInfo = new Gson().fromJson(voiceConnectResultStr, DataVoiceConnectStartInfo.class);
                        mMessage.content = mDataVoiceConnectResultInfo.getMsg();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                // Shows the decoded "c" text as is, without parsing it.
                case TYPE_648:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_648;
                        String voiceConnectDetailStr = URLDecoder.decode(json.optString("c"), "UTF-8");
                        mMessage.content = voiceConnectDetailStr;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    break;
                // Bubble message from buildUserBubbleMessage; it has no content, and the bubble
                // and fans group are resolved with the usual "ui" then "uc" precedence.
                case TYPE_701:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_701;
                        mMessage.uid = json.optLong("u");
                        mMessage.name = json.optString("n");
                        mMessage.level = json.optInt("l");
                        mMessage.isManager = json.optInt("m") == 1;
                        mMessage.fromRoomId = json.optString("f");
                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);
                        mMessage.pic = json.optString("a");
                        mMessage.gender = json.optInt("g");

                        fillFansGroupInfo(mMessage, json);

                        JSONObject mJson701 = json.optJSONObject("uc");
                        if (mJson701 != null) {
                            IMExtrasData mIMExtrasData = new Gson().fromJson(mJson701.toString(), IMExtrasData.class);
                            if (mIMExtrasData != null) {
                                mMessage.isUpgrade = mIMExtrasData.getIsShowLevelUpgradeEffect();
                                if (mMessage.fansGroupInfo == null) {
                                    mMessage.isBuyFansGroup = mIMExtrasData.isBuyFansGroup();
                                    mMessage.fansGroupName = mIMExtrasData.getFansGroupName();
                                    FansGroupInfo mFansGroupInfo = mIMExtrasData.getFansGroupInfo();
                                    if (mFansGroupInfo != null) {
                                        mMessage.fansGroupInfo = mFansGroupInfo;
                                    }
                                }
                                Bubble mBubble = mIMExtrasData.getBubble();
                                if (mBubble != null) {
                                    mMessage.bubble = mBubble;
                                }
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Content message from buildContentMessage706. fillFansGroupInfo runs before "uc"
                // so the "ui" block takes precedence.
                case TYPE_706:
                    try {
                        mMessage = new LiveChatMessage();
                        mMessage.type = TYPE_706;
                        mMessage.uid = json.optLong("u");
                        mMessage.name = json.optString("n");
                        mMessage.level = json.optInt("l");
                        mMessage.isManager = json.optInt("m") == 1;
                        mMessage.fromRoomId = json.optString("f");
                        mMessage.content = json.optString("c");

                        mMessage.vip = json.optInt(MY_VIP);
                        mMessage.vt = json.optInt(MY_VT);

                        fillFansGroupInfo(mMessage, json);

                        mMessage.pic = json.optString("a");
                        mMessage.gender = json.optInt("g");

                        JSONObject mJsonObjectPrivate = json.optJSONObject("uc");
                        if (mJsonObjectPrivate != null) {
                            IMExtrasData mIMExtrasData = new Gson().fromJson(mJsonObjectPrivate.toString(), IMExtrasData.class);
                            if (mIMExtrasData != null) {
                                mMessage.isUpgrade = mIMExtrasData.getIsShowLevelUpgradeEffect();
                                if (mMessage.fansGroupInfo == null) {
                                    mMessage.isBuyFansGroup = mIMExtrasData.isBuyFansGroup();
                                    mMessage.fansGroupName = mIMExtrasData.getFansGroupName();
                                    FansGroupInfo mFansGroupInfo = mIMExtrasData.getFansGroupInfo();
                                    if (mFansGroupInfo != null) {
                                        mMessage.fansGroupInfo = mFansGroupInfo;
                                    }
                                }
                                Bubble mBubble = mIMExtrasData.getBubble();
                                if (mBubble != null) {
                                    mMessage.bubble = mBubble;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Unlisted types, including several that this class builds such as 102, 210 and
                // 300, return null.
                default:
                    break;
            }
            return mMessage;
        }

        // 验证签名
        private boolean verifySign(JSONObject json, String sign) {
            // Accepts only when the signature computed by SignUtils over the received object
            // equals the "s" value sent. A null computed signature always fails, and each failure
            // logs the computed value beside the raw JSON.
            String root = SignUtils.getSign(json);
            if (root == null || !root.equals(sign)) {
                Logger.log(LOG_TAG, "localSign:" + root + "; \n root:" + json.toString());
                return false;
            }
            return true;
        }

        /**
         * 麦位 Bean
         */
        public DataMicBean toMicBean() {
            // Builds a single mic bean. For 513, 530 and 531 it uses the sender's "u" and "n" as
            // id and nickname. For 534–536 it Gson-parses "c", whose top-level id, nickname,
            // reason and price fields come from the list builders. Other types return null.
            DataMicBean mDataMicBean = null;
            switch (type) {
                case TYPE_513:

                    mDataMicBean = new DataMicBean();
                    mDataMicBean.setId(json.optLong("u"));
                    mDataMicBean.setNickname(json.optString("n"));
                    break;
                case TYPE_530:

                    mDataMicBean = new DataMicBean();
                    mDataMicBean.setId(json.optLong("u"));
                    mDataMicBean.setNickname(json.optString("n"));
                    break;
                case TYPE_531:

                    mDataMicBean = new DataMicBean();
                    mDataMicBean.setId(json.optLong("u"));
                    mDataMicBean.setNickname(json.optString("n"));
                    break;
                case TYPE_534:
                case TYPE_535:
                case TYPE_536:
                    mDataMicBean = new Gson().fromJson(json.optString("c"), DataMicBean.class);
                    break;
            }
            return mDataMicBean;
        }

        /**
         * 麦位 Bean List
         */
        public List<DataMicBean> toMicBeanList() {
            // Returns the mic list for a message. For 534–536 it copies each "ml" entry's four
            // fields. When "ml" is missing or yields nothing, it falls back to one bean
            // Gson-parsed from "c". For 513, 530 and 531 it returns a single bean from "u" and
            // "n"; for unhandled types the single entry is null.
            List<DataMicBean> mDataMicBeanList = new ArrayList<>();
            DataMicBean mDataMicBean = null;
            switch (type) {
                case TYPE_513:
                    mDataMicBean = new DataMicBean();
                    mDataMicBean.setId(json.optLong("u"));
                    mDataMicBean.setNickname(json.optString("n"));
                    break;
                case TYPE_530:

                    mDataMicBean = new DataMicBean();
                    mDataMicBean.setId(json.optLong("u"));
                    mDataMicBean.setNickname(json.optString("n"));
                    break;
                case TYPE_531:

                    mDataMicBean = new DataMicBean();
                    mDataMicBean.setId(json.optLong("u"));
                    mDataMicBean.setNickname(json.optString("n"));
                    break;
                case TYPE_534:
                case TYPE_535:
                case TYPE_536:
                    try {
                        JSONObject mJSONObject = json.optJSONObject("c");
                        if (mJSONObject != null) {
                            JSONArray mJsonArray = mJSONObject.optJSONArray("ml");
                            // A "c" without "ml" makes the length call throw. The catch swallows
                            // that, leaving the list empty so the Gson fallback below is used.
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mDataJSONObject = mJsonArray.getJSONObject(i);
                                DataMicBean mDataMicBean1 = new DataMicBean();
                                mDataMicBean1.setId(mDataJSONObject.optLong("id"));
                                mDataMicBean1.setNickname(mDataJSONObject.optString("nickname"));
                                mDataMicBean1.setMicReason(mDataJSONObject.optString("micReason"));
                                mDataMicBean1.setMicPrice(mDataJSONObject.optLong("micPrice"));
                                mDataMicBeanList.add(mDataMicBean1);

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An "ml" with at least one entry is returned as is, without also adding the
                    // top-level bean.
                    if (mDataMicBeanList.size() > 0) {
                        return mDataMicBeanList;
                    }

                    mDataMicBean = new Gson().fromJson(json.optString("c"), DataMicBean.class);
                    break;
            }
            mDataMicBeanList.add(mDataMicBean);
            return mDataMicBeanList;
        }

        //音乐游戏
        public DataMusicEncounter toMusicEncounter() {
            // Rebuilds the music encounter from "c", mirroring encounterToJson. A missing "c"
            // makes the first read throw, so only the empty encounter is returned. Players, song
            // and grade result are each read in their own try, so one missing part does not stop
            // the others.
            JSONObject mJSONObject = json.optJSONObject("c");
            DataMusicEncounter mMusicEncounter = new DataMusicEncounter();
            try {
                mMusicEncounter.gameId = mJSONObject.optLong("gameId");
                mMusicEncounter.progress = mJSONObject.optInt("progress");
                mMusicEncounter.currentSingerUID = mJSONObject.optLong("currentSingerUID");
                mMusicEncounter.timeStamp = mJSONObject.optLong("timeStamp");
                mMusicEncounter.countDownTimes = mJSONObject.optInt("countDownTimes");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("megamereceive", mMusicEncounter.toString());
                return mMusicEncounter;
            }
            try {
                // getJSONArray throws when "players" is absent, leaving players null instead of an
                // empty list.
                JSONArray jsonArray = mJSONObject.getJSONArray("players");
                mMusicEncounter.players = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject temp = jsonArray.getJSONObject(i);
                    // Nicknames are URL-decoded as UTF-8, reversing the encoding in
                    // encounterToJson, so a "+" in the payload becomes a space again.
                    DataMusicEncounter.Player player = new DataMusicEncounter.Player(temp.optLong("uid"), URLDecoder.decode(temp.optString("nickName"), "UTF-8"));
                    player.isOut = temp.optBoolean("isOut");
                    player.score = temp.optInt("score");
                    player.grabTimes = temp.optInt("grabTimes");
                    player.successTimes = temp.optInt("successTimes");
                    player.joinTime = temp.optLong("joinTime");
                    mMusicEncounter.players.add(player);
                }
            } catch (Exception e) {
            }
            try {
                // A missing "song" makes the reads below throw, so song stays null. Lyrics are
                // cast to String, so a non-string lyric also ends the song read.
                JSONObject mSong = mJSONObject.optJSONObject("song");
                String title = mSong.optString("title");
                String singer = mSong.optString("singer");
                JSONArray jsonArray = mSong.optJSONArray("lyrics");
                ArrayList<String> lyrics = new ArrayList<>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        lyrics.add((String) jsonArray.get(i));
                    }
                }
                mMusicEncounter.song = new DataMusicEncounter.Song(title, lyrics, singer);
            } catch (Exception e) {
            }
            try {
                // A missing "gradeResult" throws on the first read, so gradeResult stays null.
                JSONObject mGradeResult = mJSONObject.optJSONObject("gradeResult");
                long uid = mGradeResult.optLong("uid");
                int grade = mGradeResult.optInt("grade");
                mMusicEncounter.gradeResult = new DataMusicEncounter.GradeResult(uid, grade);
            } catch (Exception e) {
            }

            Log.e("megamereceive", mMusicEncounter.toString());
            return mMusicEncounter;
        }

        /**
         * Reads a feed index that must pass the "s" signature check first. Its "c" must hold
         * roomId, type and rank; any of them missing or non-numeric makes the strict getters
         * throw, and null is returned after logging.
         */
        public DataFeedIndex toFeedIndex() {
            String sPackage = json.optString("s");
            if (!verifySign(json, sPackage)) {
                return null;
            }
            JSONObject tempObj = json.optJSONObject("c");
            if (tempObj == null) {
                return null;
            }
            DataFeedIndex tempInfo = new DataFeedIndex();
            try {
                tempInfo.setRoomId(tempObj.getLong("roomId"));
                tempInfo.setType(tempObj.getInt("type"));
                tempInfo.setRank(tempObj.getInt("rank"));
                return tempInfo;
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.log(LOG_TAG, "pars json exception, e:" + e.getMessage());
            }
            return null;
        }

        /**
         * Only type 534 carries a topic. "topic" inside "c" is itself JSON text handed to Gson, so
         * a missing topic gives "" and a null result, and a parse error is caught and also returns
         * null.
         */
        public DataMcTopicSingleItem toMcTopicItem() {
            if (type != TYPE_534) {
                return null;
            }
            try {
                JSONObject cObj = json.optJSONObject("c");
                if (cObj != null) {
                    String topic = cObj.optString("topic");
                    return new Gson().fromJson(topic, DataMcTopicSingleItem.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Builds a DataLogin from the sender envelope: id from "u", avatar from "a", nickname,
         * level and the raw manager int.
         */
        private DataLogin buildLoginUser() {
            DataLogin mUser = new DataLogin();
            mUser.setId(json.optLong("u"));
            mUser.setHeadPortraitUrl(json.optString("a"));
            mUser.setNickname(json.optString("n"));
            mUser.setLevel(json.optInt("l"));
            mUser.setIsManager(json.optInt("m"));
            return mUser;
        }

        /**
         * 获取礼物商品
         */
        public DataGoods toGoods() {
            // Rebuilds the gift for 220, 615 and 10004 messages; for other types it returns null.
            // Sender fields come from the envelope and gift fields from the Gson-parsed "c". The
            // sender's fans-group data is attached only when "uc" has a fansGroupInfo object.
            DataGoods mDataGoods = null;
            if (type == TYPE_220 || type == TYPE_615 || type == TYPE_GIFT_COMBO_10004) {
                mDataGoods = new DataGoods();
                mDataGoods.setOid(json.optLong("u"));
                mDataGoods.setOname(json.optString("n"));
                mDataGoods.setoAvatar(json.optString("a"));
                mDataGoods.setLevel(json.optInt("l"));
                mDataGoods.setManager(json.optInt("m") == 1);
                try {
                    // Copying field by field means only the listed fields reach the result;
                    // anything else Gson read from "c" is dropped.
                    DataGoods namePriceInfo = new Gson().fromJson(json.optString("c"), DataGoods.class);
                    if (namePriceInfo != null) {
                        mDataGoods.setPic(namePriceInfo.getPic());
                        mDataGoods.setDynamicPic(namePriceInfo.getDynamicPic());
                        mDataGoods.setName(namePriceInfo.getName());
                        mDataGoods.setPrice(namePriceInfo.getPrice());
                        mDataGoods.setCount(namePriceInfo.getCount());
                        mDataGoods.setId(namePriceInfo.getId());
                        mDataGoods.setDoubleCount(namePriceInfo.getDoubleCount());
                        mDataGoods.setDoubleHit(namePriceInfo.isDoubleHit());
                        mDataGoods.setLun(namePriceInfo.getLun());
                        mDataGoods.setLottieId(namePriceInfo.getLottieId());
                        mDataGoods.setGiftReceiverID(namePriceInfo.getGiftReceiverID());
                        mDataGoods.setGiftReceiverName(namePriceInfo.getGiftReceiverName());
                        mDataGoods.setSizeType(namePriceInfo.getSizeType());
                        mDataGoods.setReceiverHeadImageUrl(namePriceInfo.getReceiverHeadImageUrl());
                        mDataGoods.setComboList(namePriceInfo.getComboList());
                        mDataGoods.setSendVersion(namePriceInfo.getSendVersion());
                        mDataGoods.setIntimacy(namePriceInfo.getIntimacy());
                        mDataGoods.setNeedBomb(namePriceInfo.isNeedBomb());
                        mDataGoods.setGiftProgressResp(namePriceInfo.getGiftProgressResp());
                        mDataGoods.setIsCombinationGoods(namePriceInfo.getIsCombinationGoods());
                        mDataGoods.setHiddenLottieGoods(namePriceInfo.getHiddenLottieGoods());
                        mDataGoods.setHiddenLottieGiftResp(namePriceInfo.getHiddenLottieGiftResp());

                    }
                    JSONObject ucInfo = json.optJSONObject("uc");
                    if (ucInfo != null) {
                        JSONObject fGIJSONObject = ucInfo.optJSONObject("fansGroupInfo");
                        if (fGIJSONObject != null) {
                            DataLogin mLogin = new DataLogin();
                            // The purchase flag is read from the top level of "uc", while style,
                            // name and level come from its nested fansGroupInfo.
                            mLogin.setBuyFansGroup(ucInfo.optBoolean("isBuyFansGroup"));
                            mLogin.setStyleId(fGIJSONObject.optInt("styleId"));
                            mLogin.setFansGroupName(fGIJSONObject.optString("fansGroupName"));
                            mLogin.setGuardLevel(fGIJSONObject.optInt("level"));
                            mDataGoods.setGiftSender(mLogin);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return mDataGoods;
        }

        //批量更新麦克风状态
        public List<DataWriteMicInfo> toWriteMicInfoList() {
            // Only type 250 yields a list, one DataWriteMicInfo per "micList" entry written by
            // buildMicStatusListMessage. Other types, or a 250 without "c", return null rather
            // than an empty list.
            List<DataWriteMicInfo> mDataWriteMicInfoList = null;
            if (type == TYPE_250) {
                try {
                    JSONObject cObj = json.optJSONObject("c");
                    if (cObj != null) {
                        mDataWriteMicInfoList = new ArrayList<DataWriteMicInfo>();
                        JSONArray tempJsonArray = cObj.optJSONArray("micList");
                        for (int i = 0; i < tempJsonArray.length(); i++) {
                            JSONObject tempMicObj = tempJsonArray.getJSONObject(i);
                            DataWriteMicInfo tempUser = new DataWriteMicInfo();
                            tempUser.setId(tempMicObj.optLong("id"));
                            tempUser.setMicStatus(tempMicObj.optInt("micStatus"));
                            mDataWriteMicInfoList.add(tempUser);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return mDataWriteMicInfoList;
        }

        /**
         * Shows the raw JSON, which is the useful part when logging a builder.
         */
        @Override
        public String toString() {
            return "LiveBeanBuilder{" + json + "}";
        }
    }

}
