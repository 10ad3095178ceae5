/*
 * Model of a timed line, whose count-down window is filled in by markCountDowns for a whole list
 * at once. A line shows a count-down exactly when that window is not empty.
 */
package com.solrino.kilanovel.user.model;

import java.util.List;

/**
 * One timed line of lyrics or subtitles: its text and when it starts and ends, in milliseconds; a
 * line after a long silence counts the silence down.
 */
public class LrcInfo {

    /** The shortest silence before a line that is counted down. */
    public static final long COUNT_DOWN_MIN = 3000;

    private final String content;
    private final long startTime;
    /**
     * Not final, so setEndTime can change it after construction.
     */
    private long endTime;
    /**
     * Both window fields stay 0 until markCountDowns sets them.
     */
    private long countDownStart;
    private long countDownEnd;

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

    public boolean isShowCountDown() {
        // False for an unmarked line, since both fields start at 0.
        return countDownEnd > countDownStart;
    }

    public long getCountDownStart() {
        return countDownStart;
    }

    public long getCountDownEnd() {
        return countDownEnd;
    }

    /** Gives each line that follows a silence of COUNT_DOWN_MIN or more a count-down over it. */
    public static void markCountDowns(List<LrcInfo> lines) {
        // The gap is measured from the previous line's end; for the first line it is measured from
        // 0.
        long previousEnd = 0;
        for (LrcInfo line : lines) {
            // For example, lines at 0–2000 and 6000–8000 leave a gap of 4000, which is at least
            // 3000, so the second line counts down from 2000 to 6000. A gap of exactly 3000 also
            // counts. Lines out of time order give a negative gap and no count-down.
            if (line.startTime - previousEnd >= COUNT_DOWN_MIN) {
                line.countDownStart = previousEnd;
                line.countDownEnd = line.startTime;
            }
            previousEnd = line.endTime;
        }
    }
}
