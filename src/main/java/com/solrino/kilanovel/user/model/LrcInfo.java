package com.solrino.kilanovel.user.model;

/** One timed line of lyrics or subtitles: its text and when it starts and ends, in milliseconds. */
public class LrcInfo {

    private final String content;
    private final long startTime;
    private long endTime;

    public LrcInfo(String content, long startTime, long endTime) {
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
