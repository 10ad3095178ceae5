/*
 * Persists screen data across launches by turning bean lists and objects into JSON with Gson and
 * storing each string through SpUtils under a string key, then parsing it back on load. A save and
 * its load must build the same key. Many keys are a constant prefix joined with a tab name, id,
 * page, rank or user id, and several read the user id from the account service at call time, so
 * the same call made under different logged-in accounts reaches different entries. The list
 * loaders return an empty list when nothing is stored, while loadMessageBox, loadList, loadObject
 * and loadRecommendFeed return null instead. Playback positions share one capped JSON list under a
 * single key, which both savePlaybackProgress and getPlaybackProgress reset to empty when it fails
 * to parse.
 */
package com.solrino.base.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrino.base.AppContextHolder;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataAnchorsRank;
import com.solrino.base.bean.data.DataCategoryItem;
import com.solrino.base.bean.data.DataDailySpecialBean;
import com.solrino.base.bean.data.DataDiscoveryBean;
import com.solrino.base.bean.data.DataFansBean;
import com.solrino.base.bean.data.DataFindAnchor;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataHomeTag;
import com.solrino.base.bean.data.DataHomeTopic;
import com.solrino.base.bean.data.DataMessageList;
import com.solrino.base.bean.data.DataNovelLeaderBoard;
import com.solrino.base.bean.data.DataPiaPraiseOrCommentMessage;
import com.solrino.base.bean.data.DataPlayBackProgress;
import com.solrino.base.bean.data.DataRecommendFeed;
import com.solrino.base.bean.data.HotGroupTitleInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.SpUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态数据缓存类
 */
public class DataCacheUtils {

    /**
     * Log tag used by the two playback-progress methods when the stored list cannot be parsed.
     */
    private static final String TAG = "DataCacheUtils";

    /**
     * Preference keys. Some name one shared entry; others act as prefixes with an id appended,
     * e.g. PRESENT_STATUS with uid 42 gives "PrefsPresentStatus42".
     */
    private static final String PREFS_CATEGORY_ITEM = "PrefsCategoryItem";

    private static final String PRESENT_STATUS = "PrefsPresentStatus";
    private static final String PREFS_HOME_DAILY_SPECIAL = "PrefsHomeDailySpecial";
    private static final String PREFS_HOME_ANCHOR_RANK = "PrefsHomeAnchorRank";

    private static final String PREFS_MORE_ANCHOR_RANK = "PrefsMoreAnchorRank";
    private static final String PREFS_SIGN_EVERYDAY_SHOWN_DATE = "PrefsSignEverydayShownDate";

    private static final String PREFS_SIGN_EVERYDAY_DATE = "PrefsSignEverydayDate";

    private static final String PREFS_PLAYBACK_PROGRESS = "PrefsPlaybackProgress";

    private static final String PREFS_HOME_TOPICS = "PrefsHomeTopics";

    private static final String PREFS_PRAISE_MSG_ = "PrefsPraiseMsg_";

    private static final String PREFS_COMMENT_MSG_ = "PrefsCommentMsg_";

    private static final String PREFS_NOVEL_LEADER_BOARD_LIST = "PrefsNovelLeaderBoardList";

    private static final String PREFS_FIND_HOT_GROUP_DATA = "PrefsFindHotGroupData";

    private static final String PREFS_FIND_HOT_GROUP_TITLE_DATA = "PrefsFindHotGroupTitleData";

    private static final String MESSAGE_BOX_DATA = "message_box_data";

    private static final String PREFS_FANS_INTEREST_LIST = "PrefsFansInterestList_";

    /**
     * 加载缓存数据
     */
    public static ArrayList<DataDiscoveryBean> loadDiscoveryBeans(String tabName, int tabId) {
        // Starts as an empty list so a missing entry yields an empty result rather than null. The
        // key is tabName followed directly by tabId, e.g. "hot" and 3 give "hot3".
        ArrayList<DataDiscoveryBean> beans = new ArrayList<>();
        Context context = AppContextHolder.getInstance().getContext();

        String cache = (String) SpUtils.get(context, tabName + tabId, "");
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<DataDiscoveryBean>>() {
            }.getType();
            // Malformed JSON makes Gson throw, and nothing here catches it.
            beans = gson.fromJson(cache, type);
        }
        return beans;
    }

    /**
     * 保存cache到SharePerference
     */
    public static void saveDiscoveryBeans(String tabName, List<DataDiscoveryBean> list, int tabId) {
        // Null or empty lists are not written, so the last non-empty list stays cached and
        // loadDiscoveryBeans keeps returning it.
        if (list == null || list.size() <= 0) {
            return;
        }
        Gson gson = new Gson();
        String cache = gson.toJson(list);
        Context context = AppContextHolder.getInstance().getContext();
        SpUtils.put(context, tabName + tabId, cache);
    }

    /**
     * 加载广告
     */
    public static ArrayList<DataAdv> loadAdvs(String tabName) {
        ArrayList<DataAdv> beans = new ArrayList<>();
        Context context = AppContextHolder.getInstance().getContext();

        // The bare tab name is the key, the same scheme loadHomeTags uses, so the two must not be
        // given the same name.
        String cache = (String) SpUtils.get(context, tabName, "");

        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<DataAdv>>() {
            }.getType();
            beans = gson.fromJson(cache, type);
        }
        return beans;
    }

    /**
     * 保存广告
     */
    public static void saveAdvs(String tabName, List<DataAdv> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        Gson gson = new Gson();
        String cache = gson.toJson(list);
        Context context = AppContextHolder.getInstance().getContext();
        SpUtils.put(context, tabName, cache);
    }

    /**
     * 加载分类数据
     */
    public static List<DataCategoryItem> loadCategoryItems() {
        List<DataCategoryItem> beans = new ArrayList<>();
        Context context = AppContextHolder.getInstance().getContext();

        String cache = (String) SpUtils.get(context, PREFS_CATEGORY_ITEM, "");

        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<DataCategoryItem>>() {
            }.getType();
            beans = gson.fromJson(cache, type);
        }
        return beans;
    }


    /**
     * Decides whether a list differs from the stored category JSON by comparing serialized
     * strings, so element order and every field count. A null or empty list maps to "", which is
     * also the default for a missing entry. With nothing stored the result is false; once a list
     * has been stored the result is true.
     */
    public static boolean isCategoryItemsChanged(List<DataCategoryItem> list) {
        Context context = AppContextHolder.getInstance().getContext();
        String oldCache = (String) SpUtils.get(context, PREFS_CATEGORY_ITEM, "");
        String newCache = "";
        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            newCache = gson.toJson(list);
        }

        return !TextUtils.equals(oldCache, newCache);
    }

    /**
     * 保存分类
     */
    public static void saveCategoryItems(List<DataCategoryItem> list) {
        // Because empty lists are skipped, the category entry is never cleared here, and
        // isCategoryItemsChanged with an empty list stays true after any save.
        if (list == null || list.size() <= 0) {
            return;
        }
        Gson gson = new Gson();
        String cache = gson.toJson(list);
        Context context = AppContextHolder.getInstance().getContext();
        SpUtils.put(context, PREFS_CATEGORY_ITEM, cache);
    }

    public static void savePresentStatus(long uid, boolean presentStatus) {
        Context context = AppContextHolder.getInstance().getContext();
        // The key is the prefix plus the uid; hasPresented rebuilds it from the login bean's uid.
        SpUtils.put(context, PRESENT_STATUS + uid, presentStatus);
    }

    public static boolean hasPresented(DataLogin loginBean) {
        // Without a login there is no uid to build the key from, so the user counts as not
        // presented.
        if (loginBean == null) {
            return false;
        }
        // Defaults to false when nothing was saved for this uid; the cast unboxes the stored
        // Boolean.
        boolean hasPresented = (boolean) SpUtils.get(AppContextHolder.getInstance().getContext(),
                PRESENT_STATUS + loginBean.getUid(), false);
        return hasPresented;
    }

    public static void saveDailySpecials(List<DataDailySpecialBean> datas) {
        if (datas != null && datas.size() > 0) {
            Gson gson = new Gson();
            String cache = gson.toJson(datas);
            Context context = AppContextHolder.getInstance().getContext();
            SpUtils.put(context, PREFS_HOME_DAILY_SPECIAL, cache);
        }
    }

    public static List<DataDailySpecialBean> loadDailySpecials() {
        List<DataDailySpecialBean> dailySpecials = new ArrayList<>();
        String cache = (String) SpUtils.get(AppContextHolder.getInstance().getContext(), PREFS_HOME_DAILY_SPECIAL,
                "");
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<DataDailySpecialBean>>() {
            }.getType();
            dailySpecials = gson.fromJson(cache, type);
        }

        return dailySpecials;
    }

    public static void saveHomeAnchorRank(List<DataFindAnchor> anchors) {
        if (anchors != null && anchors.size() > 0) {
            Gson gson = new Gson();
            String cache = gson.toJson(anchors);
            Context context = AppContextHolder.getInstance().getContext();
            SpUtils.put(context, PREFS_HOME_ANCHOR_RANK, cache);
        }
    }

    public static List<DataFindAnchor> loadHomeAnchorRank() {
        List<DataFindAnchor> anchors = new ArrayList<>();
        String cache = (String) SpUtils.get(AppContextHolder.getInstance().getContext(), PREFS_HOME_ANCHOR_RANK,
                "");
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<DataFindAnchor>>() {
            }.getType();
            anchors = gson.fromJson(cache, type);
        }
        return anchors;
    }

    public static void saveMoreAnchorRank(List<DataAnchorsRank> anchors, String rankId) {
        if (anchors != null && anchors.size() > 0) {
            Gson gson = new Gson();
            String cache = gson.toJson(anchors);
            Context context = AppContextHolder.getInstance().getContext();
            // Each rankId has its own entry, e.g. rankId "week" gives "PrefsMoreAnchorRankweek".
            SpUtils.put(context, PREFS_MORE_ANCHOR_RANK + rankId, cache);
        }
    }

    public static List<DataAnchorsRank> loadMoreAnchorRank(String rankId) {
        List<DataAnchorsRank> anchors = new ArrayList<>();
        String cache = (String) SpUtils.get(AppContextHolder.getInstance().getContext(), PREFS_MORE_ANCHOR_RANK
                + rankId, "");
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<DataAnchorsRank>>() {
            }.getType();
            anchors = gson.fromJson(cache, type);
        }
        return anchors;
    }

    public static void saveSignEverydayShownDate(long uid, long date) {
        Context context = AppContextHolder.getInstance().getContext();
        SpUtils.put(context, PREFS_SIGN_EVERYDAY_SHOWN_DATE + uid, date);
    }

    public static long loadSignEverydayShownDate(long uid) {
        // Returns -1 when no value was saved for this uid, so callers can tell "never saved" apart
        // from a stored date.
        return (long) SpUtils.get(AppContextHolder.getInstance().getContext(),
                PREFS_SIGN_EVERYDAY_SHOWN_DATE + uid, -1L);
    }

    public static void saveSignEverydayDate(long uid, long date) {
        Context context = AppContextHolder.getInstance().getContext();
        SpUtils.put(context, PREFS_SIGN_EVERYDAY_DATE + uid, date);
    }

    public static long loadSignEverydayDate(long uid) {
        // Same -1 default as loadSignEverydayShownDate, under a separate per-uid key.
        return (long) SpUtils.get(AppContextHolder.getInstance().getContext(),
                PREFS_SIGN_EVERYDAY_DATE + uid, -1L);
    }

    public static void savePlaybackProgress(long roomId, int progress) {
        // Entries are appended, never replaced, so one room can appear several times.
        // getPlaybackProgress scans from the end, so the newest entry for a room wins.
        DataPlayBackProgress roomPlayBackHistory = new DataPlayBackProgress();
        roomPlayBackHistory.setRoomId(roomId);
        roomPlayBackHistory.setPlayPosition(progress);

        Context context = AppContextHolder.getInstance().getContext();
        String cache = (String) SpUtils.get(context, PREFS_PLAYBACK_PROGRESS, "");
        // This fresh empty list is kept when nothing is stored or parsing throws, so the new entry
        // is still saved.
        PlaybackProgressList playbackProgressList = new PlaybackProgressList();
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(cache)) {
            try {
                Type type = new TypeToken<PlaybackProgressList>() {
                }.getType();
                playbackProgressList = gson.fromJson(cache, type);
            } catch (Exception e) {
                Logger.error(TAG, "savePlaybackProgress " + e.getMessage());
                // Clears the unreadable entry; the write at the end of this method then replaces
                // it with a list holding only the new entry.
                SpUtils.put(context, PREFS_PLAYBACK_PROGRESS, "");
            }
        }

        // Gson returns null for stored text "null", and in that case nothing is written.
        if (playbackProgressList == null) {
            return;
        }
        // Caps the list. Below 100 entries the new one is simply appended. At 100 or more, the 50
        // oldest are removed from the front first, e.g. 100 entries drop to 50 and then become 51
        // with the new one.
        if (playbackProgressList.size() < 100) {
            playbackProgressList.add(roomPlayBackHistory);
        } else {
            int count = 0;
            while (count < 50) {
                playbackProgressList.remove(0);
                count++;
            }
            playbackProgressList.add(roomPlayBackHistory);
        }

        String newCache = gson.toJson(playbackProgressList);
        SpUtils.put(context, PREFS_PLAYBACK_PROGRESS, newCache);
    }

    public static int getPlaybackProgress(long roomId) {
        Context context = AppContextHolder.getInstance().getContext();
        String cache = (String) SpUtils.get(context, PREFS_PLAYBACK_PROGRESS, "");
        List<DataPlayBackProgress> dataPlayBackProgressList = new ArrayList<>();
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            try {
                Type type = new TypeToken<List<DataPlayBackProgress>>() {
                }.getType();
                // On a parse error the stored entry is cleared and the list stays empty, so the
                // method returns 0.
                dataPlayBackProgressList = gson.fromJson(cache, type);
            } catch (Exception e) {
                Logger.error(TAG, "getPlaybackProgress " + e.getMessage());
                SpUtils.put(context, PREFS_PLAYBACK_PROGRESS, "");
            }
        }

        if (dataPlayBackProgressList != null) {
            // Walks backwards from the newest entry so the latest save for roomId is returned;
            // null elements are skipped.
            int count = dataPlayBackProgressList.size() - 1;
            while (count >= 0) {
                DataPlayBackProgress roomPlayBackHistory = dataPlayBackProgressList.get(count);
                if (roomPlayBackHistory != null) {
                    if (roomPlayBackHistory.getRoomId() == roomId) {
                        return roomPlayBackHistory.getPlayPosition();
                    }
                }
                count--;
            }
        }

        // 0 covers three cases: no entry for the room, nothing stored, and a parse failure.
        // Callers cannot tell any of these from a saved position of 0.
        return 0;
    }

    public static void saveHomeTopics(List<DataHomeTopic> topics) {
        if (topics != null && topics.size() > 0) {
            Gson gson = new Gson();
            String cache = gson.toJson(topics);
            Context context = AppContextHolder.getInstance().getContext();
            SpUtils.put(context, PREFS_HOME_TOPICS, cache);
        }
    }

    public static List<DataHomeTopic> loadHomeTopics() {
        List<DataHomeTopic> topics = new ArrayList<>();
        String cache = (String) SpUtils.get(AppContextHolder.getInstance().getContext(), PREFS_HOME_TOPICS, "");
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<DataHomeTopic>>() {
            }.getType();
            topics = gson.fromJson(cache, type);
        }

        return topics;
    }

    public static void savePraiseMessages(List<DataPiaPraiseOrCommentMessage> data) {
        // Only null is rejected, so an empty list is stored as "[]" and replaces earlier messages,
        // unlike most savers here.
        if (data == null) {
            return;
        }
        // The key uses the uid of the account logged in now, so loadPraiseMessages sees this entry
        // only under the same account.
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        Gson gson = new Gson();
        String cache = gson.toJson(data);
        SpUtils.put(AppContextHolder.getInstance().getContext(),
                PREFS_PRAISE_MSG_ + uid, cache);
    }

    public static List<DataPiaPraiseOrCommentMessage> loadPraiseMessages() {
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        List<DataPiaPraiseOrCommentMessage> template = new ArrayList<>();
        String cache = (String) SpUtils.get(AppContextHolder.getInstance().getContext(),
                PREFS_PRAISE_MSG_ + uid, "");
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<DataPiaPraiseOrCommentMessage>>() {
            }.getType();
            template = gson.fromJson(cache, type);
        }
        return template;
    }

    public static void saveCommentMessages(List<DataPiaPraiseOrCommentMessage> data) {
        // Same rules as savePraiseMessages, but under the comment prefix.
        if (data == null) {
            return;
        }
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        Gson gson = new Gson();
        String cache = gson.toJson(data);
        SpUtils.put(AppContextHolder.getInstance().getContext(),
                PREFS_COMMENT_MSG_ + uid, cache);
    }

    public static List<DataPiaPraiseOrCommentMessage> loadCommentMessages() {
        // Reads the entry for the current account's uid and returns an empty list when none
        // exists.
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        List<DataPiaPraiseOrCommentMessage> template = new ArrayList<>();
        String cache = (String) SpUtils.get(AppContextHolder.getInstance().getContext()
                , PREFS_COMMENT_MSG_ + uid, "");
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<DataPiaPraiseOrCommentMessage>>() {
            }.getType();
            template = gson.fromJson(cache, type);
        }
        return template;
    }


    /**
     * 加载缓存数据
     */
    public static ArrayList<DataDiscoveryBean> loadDiscoveryBeansPaged(String tabName, int tabId, int page) {
        ArrayList<DataDiscoveryBean> beans = new ArrayList<>();
        Context context = AppContextHolder.getInstance().getContext();
        // The page is appended to the unpaged form, e.g. "hot", 3 and page 2 give "hot3_2", so
        // each page is kept apart from the unpaged entry "hot3".
        String tempTabName = buildDiscoveryKey(tabName, tabId, page);
        String cache = (String) SpUtils.get(context, tempTabName, "");

        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<DataDiscoveryBean>>() {
            }.getType();
            beans = gson.fromJson(cache, type);
        }
        return beans;
    }

    /**
     * 保存cache到SharePerference
     */
    public static void saveDiscoveryBeansPaged(String tabName, List<DataDiscoveryBean> list, int tabId, int page) {
        if (list == null || list.size() <= 0) {
            return;
        }
        Gson gson = new Gson();
        String cache = gson.toJson(list);
        Context context = AppContextHolder.getInstance().getContext();
        String tempTabName = buildDiscoveryKey(tabName, tabId, page);
        SpUtils.put(context, tempTabName, cache);
    }

    private static String buildDiscoveryKey(String tabName, int tabId, int page) {
        StringBuilder key = new StringBuilder();
        key.append(tabName).append(tabId).append("_").append(page);
        return key.toString();
    }

    /**
     * 加载缓存数据
     */
    public static ArrayList<DataHomeTag> loadHomeTags(String tabName) {
        ArrayList<DataHomeTag> beans = new ArrayList<>();
        Context context = AppContextHolder.getInstance().getContext();

        // Keyed by the bare tab name, like loadAdvs.
        String cache = (String) SpUtils.get(context, tabName, "");
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<DataHomeTag>>() {
            }.getType();
            beans = gson.fromJson(cache, type);
        }
        return beans;
    }

    /**
     * 保存cache到SharePerference
     */
    public static void saveHomeTags(String tabName, List<DataHomeTag> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        Gson gson = new Gson();
        String cache = gson.toJson(list);
        Context context = AppContextHolder.getInstance().getContext();
        SpUtils.put(context, tabName, cache);
    }

    public static List<DataNovelLeaderBoard> loadNovelLeaderBoard(int rank) {
        List<DataNovelLeaderBoard> beans = new ArrayList<>();
        Context context = AppContextHolder.getInstance().getContext();

        // rank is appended to the prefix, so each board number has its own entry.
        String cache = (String) SpUtils.get(context,
                PREFS_NOVEL_LEADER_BOARD_LIST + rank, "");
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<DataNovelLeaderBoard>>() {
            }.getType();
            beans = gson.fromJson(cache, type);
        }
        return beans;
    }

    public static void saveNovelLeaderBoard(List<DataNovelLeaderBoard> list, int rank) {
        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            String cache = gson.toJson(list);
            Context context = AppContextHolder.getInstance().getContext();
            SpUtils.put(context, PREFS_NOVEL_LEADER_BOARD_LIST + rank, cache);
        }
    }

    /**
     * 获取热门群组的群组信息
     *
     * @param userId 发起请求的用户id
     */
    public static List<DataGroupInfo> loadHotGroups(long userId) {

        List<DataGroupInfo> template = new ArrayList<>();
        Context context = AppContextHolder.getInstance().getContext();

        // The entry belongs to the userId passed in, not to the account service uid.
        String cache = (String) SpUtils.get(context, PREFS_FIND_HOT_GROUP_DATA + userId, "");
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<DataGroupInfo>>() {
            }.getType();
            template = gson.fromJson(cache, type);
        }
        return template;
    }

    public static void saveHotGroups(List<DataGroupInfo> list, long userId) {
        if (list == null || list.size() <= 0) {
            return;
        }
        Gson gson = new Gson();
        String cache = gson.toJson(list);
        Context context = AppContextHolder.getInstance().getContext();
        SpUtils.put(context, PREFS_FIND_HOT_GROUP_DATA + userId, cache);
    }

    /**
     * 获取发现页热门群组的标题信息
     */
    public static List<HotGroupTitleInfo> loadHotGroupTitles() {

        List<HotGroupTitleInfo> template = new ArrayList<>();
        Context context = AppContextHolder.getInstance().getContext();

        String cache = (String) SpUtils.get(context, PREFS_FIND_HOT_GROUP_TITLE_DATA, "");
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<HotGroupTitleInfo>>() {
            }.getType();
            template = gson.fromJson(cache, type);
        }
        return template;
    }

    public static void saveHotGroupTitles(List<HotGroupTitleInfo> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        Gson gson = new Gson();
        String cache = gson.toJson(list);
        Context context = AppContextHolder.getInstance().getContext();
        SpUtils.put(context, PREFS_FIND_HOT_GROUP_TITLE_DATA, cache);
    }

    public static void saveMessageBox(DataMessageList dataMessageList) {
        // The uid is read even when nothing gets saved. The key is MESSAGE_BOX_DATA followed by
        // the decimal uid, the same string loadMessageBox builds.
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        String uids = String.valueOf(uid);
        if (dataMessageList != null) {
            Gson gson = new Gson();
            String cache = gson.toJson(dataMessageList);
            Context context = AppContextHolder.getInstance().getContext();
            SpUtils.put(context, MESSAGE_BOX_DATA + uids, cache);
        }
    }

    public static DataMessageList loadMessageBox() {
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        String uids = String.valueOf(uid);
        String cache = (String) SpUtils.get(AppContextHolder.getInstance().getContext(),
                MESSAGE_BOX_DATA + uids, "");
        // Stays null when nothing is cached, so callers get null rather than an empty object.
        DataMessageList msgList = null;
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            msgList = gson.fromJson(cache, DataMessageList.class);
        }
        return msgList;
    }


    public static ArrayList<DataFansBean> loadFansInterestList(int choice, long currentUid) {
        ArrayList<DataFansBean> beans = new ArrayList<>();
        Context context = AppContextHolder.getInstance().getContext();

        // The key is prefix, then choice, then uid, with no separator, e.g. choice 1 and uid 42
        // give "PrefsFansInterestList_142". It matches what saveFansInterestList wrote only when
        // currentUid equals the logged-in uid.
        String cache = (String) SpUtils.get(context,
                PREFS_FANS_INTEREST_LIST + choice + currentUid, "");
        if (!TextUtils.isEmpty(cache)) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<DataFansBean>>() {
            }.getType();
            beans = gson.fromJson(cache, type);
        }
        return beans;
    }

    public static void saveFansInterestList(List<DataFansBean> list, int choice) {
        long uid = ServiceHub.getInstance().getAccountService().getUid();
        String uids = String.valueOf(uid);
        Context context = AppContextHolder.getInstance().getContext();
        // Unlike most savers, a null or empty list writes "", so the next load returns an empty
        // list instead of older data.
        if (list != null && list.size() > 0) {
            Gson gson = new Gson();
            String cache = gson.toJson(list);
            SpUtils.put(context, PREFS_FANS_INTEREST_LIST + choice + uids, cache);
        } else {
            SpUtils.put(context, PREFS_FANS_INTEREST_LIST + choice + uids, "");
        }
    }

    public static void saveBaseDataList(String key, List<? extends BaseData> dataList) {
        // Accepts a list of any BaseData subtype under a caller-chosen key; it is meant to be read
        // back with loadList and a matching Type.
        if (TextUtils.isEmpty(key) || dataList == null || dataList.size() <= 0) {
            return;
        }
        Gson gson = new Gson();
        String cache = gson.toJson(dataList);
        Context context = AppContextHolder.getInstance().getContext();
        SpUtils.put(context, key, cache);
    }

    public static <T> ArrayList<T> loadList(String key, Type typeOfT) {
        ArrayList<T> dataList;
        // Returns null, not an empty list, both for an empty key and for a missing entry.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Context context = AppContextHolder.getInstance().getContext();
        String cache = (String) SpUtils.get(context, key, "");
        if (TextUtils.isEmpty(cache)) return null;
        Gson gson = new Gson();
        // typeOfT must describe something Gson builds as an ArrayList, such as new
        // TypeToken<ArrayList<X>>(){}.getType(), or the implicit cast to ArrayList fails. Parse
        // errors are not caught.
        dataList = gson.fromJson(cache, typeOfT);
        return dataList;
    }

    public static void saveObject(String key, Object dataObject) {
        // A null object is ignored, leaving any earlier value under the key untouched.
        if (dataObject != null) {
            Gson gson = new Gson();
            String data = gson.toJson(dataObject);
            Context context = AppContextHolder.getInstance().getContext();
            SpUtils.put(context, key, data);
        }
    }

    public static <T> T loadObject(String key, Class<T> tClass) {
        String cache = (String) SpUtils.get(AppContextHolder.getInstance().getContext(), key, "");
        if (!TextUtils.isEmpty(cache)) {
            // Any parse failure is printed and turned into null, the same result as a missing
            // entry.
            try {
                return new Gson().fromJson(cache, tClass);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }


    public static DataRecommendFeed loadRecommendFeed(String key) {
        String cache = (String) SpUtils.get(AppContextHolder.getInstance().getContext(), key, "");
        if (!TextUtils.isEmpty(cache)) {
            try {
                // As with loadObject, failures become null, but here the target type comes from a
                // TypeToken.
                return new Gson().fromJson(cache, new TypeToken<DataRecommendFeed>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static void saveRecommendFeed(String key, DataRecommendFeed data) {
        if (data == null) {
            return;
        }
        String cache = new Gson().toJson(data);
        SpUtils.put(AppContextHolder.getInstance().getContext(), key, cache);
    }

    /**
     * Concrete list type that savePlaybackProgress hands to Gson, so the stored JSON is parsed
     * into a list of DataPlayBackProgress. The override only widens removeRange from protected to
     * public.
     */
    private static class PlaybackProgressList extends ArrayList<DataPlayBackProgress> {

        @Override
        public void removeRange(int fromIndex, int toIndex) {
            super.removeRange(fromIndex, toIndex);
        }
    }
}
