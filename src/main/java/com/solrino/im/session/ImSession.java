/*
 * Data model for one chat session: its id, title, unread count, last time, type and enabled flag.
 * It also defines flag bits and message send states as constants. The type defaults to a private
 * session unless the four-argument constructor or setType changes it, while the unread count and
 * enabled flag start at 0 and false.
 */
package com.solrino.im.session;

public class ImSession {

    /**
     * Each flag is its own bit (1, 2 and 4), so the flags combine with OR: pinned and muted
     * together give 3.
     */
    public static final int FLAG_PINNED = 0x0001;
    public static final int FLAG_MUTED = 0x0002;
    public static final int FLAG_HIDDEN = 0x00004;

    /**
     * 发送中
     */
    public static final int STATE_SENDING = 1;

    /**
     * 发送成功
     */
    public static final int STATE_SENT = 2;

    /**
     * 发送失败
     */
    public static final int STATE_FAILED = 3;

    /**
     * 已阅读
     */
    public static final int STATE_READ = 4;

    private int sessionId;
    private String title;
    private int unreadCount;
    private long lastTime;
    /**
     * The three-argument constructor keeps this default, while the four-argument one replaces it,
     * including with null.
     */
    private SessionType type = SessionType.PRIVATE_SESSION;
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ImSession() {
    }

    public ImSession(int sessionId, String title, long lastTime) {
        this.sessionId = sessionId;
        this.title = title;
        this.lastTime = lastTime;
    }

    public ImSession(int sessionId, String title, long lastTime, SessionType type) {
        this.sessionId = sessionId;
        this.title = title;
        this.lastTime = lastTime;
        this.type = type;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public SessionType getType() {
        return type;
    }

    public void setType(SessionType type) {
        this.type = type;
    }
}
