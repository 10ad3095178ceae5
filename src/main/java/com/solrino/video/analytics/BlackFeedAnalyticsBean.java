/*
 * Tracks playback analytics for one feed video player and turns player callbacks into logging
 * calls. Each report method first updates the fields: current video, state, position, accumulated
 * time, action type and source page. It then passes the whole object to the VideoEventLogger
 * singleton, which reads it through the getters. Positions go through setCurTime, which moves the
 * previous value into lastTime, so getTimeDelta measures between the last two positions.
 * setCurState likewise keeps the previous state for reportSeekEnd. pendingSourcePage is filled
 * only while empty, and resetState empties it again.
 */
package com.solrino.video.analytics;

import android.text.TextUtils;

import com.solrino.video.log.VideoEventLogger;

public class BlackFeedAnalyticsBean {
    /**
     * 视频播放状态
     */
    public static final int STATE_PLAYING = 0;

    /**
     * Pause and end are negative, playing is zero; reportResume and reportSeekEnd branch on these
     * exact values.
     */
    public static final int STATE_END = -1;

    public static final int STATE_PAUSE = -2;

    public static final int STATE_COMPLETED = 1;

    private String curVideoId;

    private int curState;

    /**
     * Previous value of curState, moved here by setCurState; reportSeekEnd reads it to tell a
     * pause that followed an end.
     */
    private int lastState;

    /**
     * Position before the latest setCurTime call, or zero after setCurTime(0).
     */
    private long lastTime;

    private long curTime;

    /**
     * Sum of earlier position deltas, added in reportPause and on a progress-bar start;
     * getTotalPlayTime adds the latest delta on top.
     */
    private long accumulatedTime;

    /**
     * Within this class it is only ever set to 1, by reportResume and reportSeekEnd;
     * reportPlayProgress then reports act type "8" instead of "4".
     */
    private int hasComplete;

    private String actType;

    private String sourcePage;

    private boolean paused;

    private String sessionId;

    /**
     * Holds enabledValue or disabledValue; it switches to "1" whenever pendingSourcePage is first
     * filled.
     */
    private String sourceFlag = "0";

    private long startTimeMs;

    private String contentType;

    /**
     * First video id seen since the last reset; reportPlayProgress compares the current video
     * against it.
     */
    private String pendingSourcePage; // 存储将要切换的页面

    private int recommendSource;    // 推荐来源 subType
    private final String enabledValue = "1";
    private final String disabledValue = "0";

    public String getCurVideoId() {
        return curVideoId;
    }

    public void setCurVideoId(String curVideoId) {
        this.curVideoId = curVideoId;
    }

    public int getCurState() {
        return curState;
    }

    public void setCurState(int curState) {
        // The old state is moved before overwriting, so calling twice with the same value leaves
        // both fields equal.
        this.lastState = this.curState;
        this.curState = curState;
    }

    public int getLastState() {
        return lastState;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        // Zero resets both fields so the delta is 0; otherwise the old position shifts. Example:
        // curTime 3000, then setCurTime(5000) gives lastTime 3000 and a delta of 2000.
        if (curTime == 0L) {
            this.lastTime = curTime;
            this.curTime = curTime;
        }else {
            this.lastTime = this.curTime;
            this.curTime = curTime;
        }
    }

    public long getTimeDelta(){
        return this.curTime - this.lastTime;
    }

    /**
     * 获取视频总播放时长
     */
    public long getTotalPlayTime() {
        // Example: accumulatedTime 4000 and a current delta of 2000 give 6000.
        return getTimeDelta() + accumulatedTime;
    }

    public void resetAccumulated() {
        this.accumulatedTime = 0;
    }

    public void clearPendingSourcePage() {
        // An empty string lets the next setPendingSourcePageOnce call store a new value.
        this.pendingSourcePage = "";
    }

    public int getHasComplete() {
        return hasComplete;
    }

    public void setHasComplete(int hasComplete) {
        this.hasComplete = hasComplete;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSourceFlag() {
        return sourceFlag;
    }

    public void setSourceFlag(String sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    public long getStartTimeMs() {
        return startTimeMs;
    }

    public void setStartTimeMs(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getPendingSourcePage() {
        return pendingSourcePage;
    }

    public void setPendingSourcePageOnce(String pendingSourcePage) {
        // Stores only when the field is null or empty, so later calls keep the first value; each
        // successful store also forces sourceFlag to "1".
        if(TextUtils.isEmpty(this.pendingSourcePage)){
            this.pendingSourcePage = pendingSourcePage;
            setSourceFlag(enabledValue);
        }
    }

    public int getRecommendSource() {
        return recommendSource;
    }

    public void setRecommendSource(int recommendSource) {
        this.recommendSource = recommendSource;
    }

    @Override
    public String toString() {
        // Prints the identity, state and position fields; the timing sums, session, flag and
        // pending page are left out.
        return "BlackFeedAnalyticsBean{" +
                "curVideoId='" + curVideoId + '\'' +
                ", curState=" + curState +
                ", lastState=" + lastState +
                ", curTime=" + curTime +
                ", hasComplete=" + hasComplete +
                ", actType='" + actType + '\'' +
                ", sourcePage='" + sourcePage + '\'' +
                ", recommendSource='" + recommendSource + '\'' +
                '}';
    }

    public BlackFeedAnalyticsBean() {
        // Current time in milliseconds, truncated to whole seconds. Example: 1234567 becomes
        // 1234000.
        String sessionId = String.valueOf(System.currentTimeMillis() / 1000 * 1000);
        setSessionId(sessionId);
    }

    public void reportPlayStart(String vid, long publishTimeSec, String contentType, long curTime,
                                boolean isPaused, String beforeVideoId, int recommendSubType) {
        setContentType(contentType);
        setCurVideoId(String.valueOf(vid));
        // The publish time arrives in seconds and is stored in milliseconds.
        setStartTimeMs(publishTimeSec * 1000);
        setPaused(isPaused);
        setCurTime(curTime);
        // A new start discards time collected for the previous video, so the total begins from
        // this video's delta.
        resetAccumulated();
        setActType("1");
        setPendingSourcePageOnce(getCurVideoId());
        // The source page is only replaced by a non-empty previous id; otherwise the earlier one
        // stays. reportPlayEvent, by contrast, overwrites it even with null.
        if(!TextUtils.isEmpty(beforeVideoId)){
            setSourcePage(beforeVideoId);
        }
        setRecommendSource(recommendSubType);
        // The logger reads the bean only after every setter above has run.
        VideoEventLogger.getInstance().logPlayStart(this);
    }

    public void reportPlayEvent(String currentVid, String contentType, long curTime, String beforeVideoId, int recommendSubType) {
        setContentType(contentType);
        setCurVideoId(currentVid);
        setCurTime(curTime);
        setActType("4");
        setSourcePage(beforeVideoId);
        setRecommendSource(recommendSubType);
        VideoEventLogger.getInstance().logPlayEvent(this);
    }

    public void reportProgressBar(long curTime,boolean isUp){
        setCurTime(curTime);
        // A drag start while not paused folds the delta into accumulatedTime. A drag end, or any
        // event while paused, marks the state as ended instead.
        if (isUp && getCurState() != BlackFeedAnalyticsBean.STATE_PAUSE){
            long timeDelta = getTimeDelta();
            accumulatedTime += timeDelta;
            VideoEventLogger.getInstance().logEvent(this, "control_video_progressbar_start");
        } else {
            setCurState(BlackFeedAnalyticsBean.STATE_END);
            VideoEventLogger.getInstance().logEvent(this, "control_video_progressbar_end");
        }
    }

    public void reportPlayFinish(){
        setActType("1");
        // The previous state moves into lastState, so a following reportSeekEnd can see the end.
        setCurState(BlackFeedAnalyticsBean.STATE_END);
        VideoEventLogger.getInstance().logPlayFinish(this);
    }

    public void reportPlayProgress(long currentPositionWhenPlaying, int suid) {
        // Without a current video id nothing is logged.
        if (TextUtils.isEmpty(getCurVideoId())) return;
        // 同一视频、位置未变且仍在播放时忽略，避免重复上报
        if (!(getCurVideoId().equals(getPendingSourcePage()) && getCurTime() == currentPositionWhenPlaying && getCurState() == 0)){
            // Otherwise the bean is rewritten as a finish record, and startTimeMs is overwritten
            // with the suid argument.
            setStartTimeMs(suid);
            if(getHasComplete() == 1){
                setActType("8");
            }else {
                setActType("4");
            }
            resetAccumulated();
            // First fills pendingSourcePage if it is empty. The flag then becomes "1" only when
            // the current video is that pending page. Example: pending "A" and current "B" give
            // "0".
            setPendingSourcePageOnce(getCurVideoId());
            setSourceFlag(getCurVideoId().equals(getPendingSourcePage())? enabledValue:disabledValue);
            // The new position moves the previous report's position into lastTime, so the logged
            // delta covers the interval since then.
            setCurTime(currentPositionWhenPlaying);
            setCurState(BlackFeedAnalyticsBean.STATE_END);
            VideoEventLogger.getInstance().logPlayFinish(this);
        }
    }

    public void reportPause(long currentPositionWhenPlaying){
        setCurTime(currentPositionWhenPlaying);
        setCurState(BlackFeedAnalyticsBean.STATE_PAUSE);
        // The logger sees the old accumulatedTime plus the current delta. The delta joins
        // accumulatedTime only afterwards, so it is counted once.
        VideoEventLogger.getInstance().logPlayPause(this);
        // 累加上次暂停到当前暂停的时长
        accumulatedTime += getTimeDelta();
    }

    public void reportResume(long currentPositionWhenPlaying) {
        // Resume is ignored while paused, and also when the position has not moved since the last
        // update.
        if (getCurState() == BlackFeedAnalyticsBean.STATE_PLAYING || getCurState() == BlackFeedAnalyticsBean.STATE_END){
            if(getCurTime() != currentPositionWhenPlaying){
                setCurTime(currentPositionWhenPlaying);
                setHasComplete(1);
                // An ended state is logged as a pause; a playing state stays as it is.
                if (getCurState() != BlackFeedAnalyticsBean.STATE_PLAYING) {
                    setCurState(BlackFeedAnalyticsBean.STATE_PAUSE);
                }
                VideoEventLogger.getInstance().logPlayResume(this);
                // Both positions go to zero after logging. The next setCurTime(x) therefore yields
                // a delta of x; for example, 4000 gives 4000.
                setCurTime(0L);
                resetAccumulated();
            }
        }

    }

    public void reportSeekEnd(long currentPositionWhenPlaying){
        // && binds tighter than ||, so this skips a pause that followed an end, or any playing
        // state. Example: curState END proceeds, but PAUSE after END returns.
        if(getCurState() == BlackFeedAnalyticsBean.STATE_PAUSE && getLastState() == BlackFeedAnalyticsBean.STATE_END ||
                getCurState() == BlackFeedAnalyticsBean.STATE_PLAYING){
            return;
        }
        setCurTime(currentPositionWhenPlaying);
        // Seek end is logged through logPlayResume, in the same way as reportResume, and then
        // positions and totals are reset.
        setCurState(BlackFeedAnalyticsBean.STATE_PAUSE);
        setHasComplete(1);
        VideoEventLogger.getInstance().logPlayResume(this);
        setCurTime(0L);
        resetAccumulated();
    }

    public void reportPlayStateChange(boolean paused,long position){
        setPaused(paused);
        setCurTime(position);
        // The state is set to ended whatever the paused argument is; the argument only goes into
        // the paused field.
        setCurState(BlackFeedAnalyticsBean.STATE_END);
        VideoEventLogger.getInstance().logPlayStateChange(this);
    }

    /**
     * Clears only the accumulated time and the pending page; positions, states and sourceFlag are
     * kept.
     */
    public void resetState(){
        resetAccumulated();
        clearPendingSourcePage();
    }

}
