/*
 * Plain mutable holder for one caption entry: three long time values and a text description, each
 * with a getter and setter, plus a toString that prints all four.
 */
package com.solrino.radio.play.captions;

/**
 * 字幕条数据
 */
public class RadioCaptions {

    private long lastTime;

    private long startTime;

    private long nextTime;

    /**
     * 描述
     */
    private String desc;

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getNextTime() {
        return nextTime;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        // Because desc is joined with string concatenation, a null desc prints as 'null' inside
        // the quotes instead of throwing.
        return "RadioCaptions{" +
                "lastTime=" + lastTime +
                ", startTime=" + startTime +
                ", nextTime=" + nextTime +
                ", desc='" + desc + '\'' +
                '}';
    }
}
