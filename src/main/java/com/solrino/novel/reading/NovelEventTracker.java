/*
 * Sends novel reading analytics through AnalyticsHelper. Each method builds a fresh string map
 * binding the novel ID and, in all but trackNovelConsume, the chapter ID. It then passes that map
 * with a category, an event name, a fixed code string and the caller's page and source IDs. Four
 * methods fix the event name themselves, while the other three take it from the caller. Only the
 * read-progress method adds a second map of reported metrics and uses the relations variant of the
 * call.
 */
package com.solrino.novel.reading;

import com.solrino.analytics.AnalyticsHelper;

import java.util.HashMap;

/**
 * 小说模块事件统计追踪
 */
public class NovelEventTracker {

    /**
     * 统计消费类事件（绑定小说 + 章节）
     *
     * @param novelId     小说 ID
     * @param chapterId   章节 ID
     * @param event       事件名
     * @param cachePageId 缓存页面 ID
     * @param cacheFromId 来源页面 ID
     */
    public static void trackChapterConsume(long novelId, long chapterId,
                                           String event, String cachePageId, String cacheFromId) {
        // IDs are turned into decimal strings because the bind map holds only strings; for
        // example, novelId 1024 becomes "1024".
        HashMap<String, String> bind = new HashMap<>();
        bind.put("novel", String.valueOf(novelId));
        bind.put("chapter", String.valueOf(chapterId));
        // Shares the consume category and the "7" code with trackNovelConsume, so the two differ
        // only by the chapter key in the bind map.
        AnalyticsHelper.trackEvent("consume", event,
                "7", bind, cachePageId, cacheFromId);
    }

    /**
     * 统计消费类事件（仅绑定小说，无章节）
     */
    public static void trackNovelConsume(long novelId, String event,
                                         String cachePageId, String cacheFromId) {
        HashMap<String, String> bind = new HashMap<>();
        bind.put("novel", String.valueOf(novelId));
        AnalyticsHelper.trackEvent("consume", event,
                "7", bind, cachePageId, cacheFromId);
    }

    /**
     * 统计默认类事件（绑定小说 + 章节）
     */
    public static void trackChapterDefault(long novelId, long chapterId,
                                           String event, String cachePageId, String cacheFromId) {
        HashMap<String, String> bind = new HashMap<>();
        bind.put("novel", String.valueOf(novelId));
        bind.put("chapter", String.valueOf(chapterId));
        // This is the only method here that uses the default category, and its event name comes
        // from the caller.
        AnalyticsHelper.trackEvent("default", event,
                "1", bind, cachePageId, cacheFromId);
    }

    /**
     * 统计「点击进入下一章」事件
     */
    public static void trackNextChapterClick(long novelId, long chapterId,
                                             String cachePageId, String cacheFromId) {
        HashMap<String, String> bind = new HashMap<>();
        bind.put("novel", String.valueOf(novelId));
        bind.put("chapter", String.valueOf(chapterId));
        // The next-chapter click is sent under the consume category, unlike the like and comment
        // clicks below, which go under interact.
        AnalyticsHelper.trackEvent("consume", "click_novel_next_chapter",
                "1", bind, cachePageId, cacheFromId);
    }

    /**
     * 统计喜欢按钮点击
     */
    public static void trackLikeClick(long novelId, long chapterId,
                                      String cachePageId, String cacheFromId) {
        HashMap<String, String> bind = new HashMap<>();
        bind.put("novel", String.valueOf(novelId));
        bind.put("chapter", String.valueOf(chapterId));
        AnalyticsHelper.trackEvent("interact",
                "like_click", "1",
                bind, cachePageId, cacheFromId);
    }

    /**
     * 评论按钮点击
     */
    public static void trackCommentClick(long novelId, long chapterId, String cachePageId, String cacheFromId) {
        HashMap<String, String> bind = new HashMap<>();
        bind.put("novel", String.valueOf(novelId));
        bind.put("chapter", String.valueOf(chapterId));
        AnalyticsHelper.trackEvent("interact",
                "comment_click", "1",
                bind, cachePageId, cacheFromId);
    }

    /**
     * 统计阅读进度
     *
     * @param novelId        小说 ID
     * @param chapterId      章节 ID
     * @param dialogId       当前对话 ID
     * @param totalDialogCnt 总对话数
     * @param isFinished     是否读完
     * @param location       当前位置
     * @param cachePageId    缓存页面 ID
     * @param cacheFromId    来源页面 ID
     */
    public static void trackReadProgress(long novelId, long chapterId, long dialogId,
                                         int totalDialogCnt, int isFinished, int location,
                                         String cachePageId, String cacheFromId) {
        // Identity keys go into bind, while the progress metrics go into the separate reported map
        // below.
        HashMap<String, String> bind = new HashMap<>();
        bind.put("novel", String.valueOf(novelId));
        bind.put("chapter", String.valueOf(chapterId));
        bind.put("dialog", String.valueOf(dialogId));

        HashMap<String, String> reported = new HashMap<>();
        reported.put("total_dialog_num", String.valueOf(totalDialogCnt));
        reported.put("is_finish_read", String.valueOf(isFinished));
        // For example, 80 dialogs, isFinished 0 and location 3 yield the reported values "80", "0"
        // and "3".
        reported.put("location", String.valueOf(location));

        // Only this call passes the reported map alongside bind, which is why it uses the
        // relations variant instead of trackEvent.
        AnalyticsHelper.trackEventWithRelations("consume",
                "read_novel_progress", "1",
                bind, reported, cachePageId, cacheFromId);
    }
}
