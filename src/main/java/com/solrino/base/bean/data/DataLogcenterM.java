/*
 * Mutable record for one log-center event about a room and a question: name, uid, room id and
 * status, question id and price, a result, a block reason, a video URL, a type, a count and a
 * duration, with tb and te as long values. Setters store values as given; only some fields also
 * have getters.
 */
package com.solrino.base.bean.data;

public class DataLogcenterM implements BaseData {

    private String name;
    /**
     * tb and te are longs and read 0 until set.
     */
    private long tb;
    private String roomid;
    private String roomStatus;
    private long questionPrice;
    private String uid;
    private String questionId;
    private long te;
    private String result;
    private String blockReason;
    private String videoUrl;
    private String type;
    /**
     * count is a boxed Integer, so it can be null, which getCount returns unchanged and which
     * differs from 0; unboxing a null result into an int throws NullPointerException.
     */
    private Integer count;
    private long duration;

    public void setName(String name) {
        this.name = name;
    }

    public long getTb() {
        return tb;
    }

    public void setTb(long tb) {
        this.tb = tb;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setRoomStatus(String roomStatus) {
        this.roomStatus = roomStatus;
    }

    public void setQuestionPrice(long questionPrice) {
        this.questionPrice = questionPrice;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public long getTe() {
        return te;
    }

    public void setTe(long te) {
        this.te = te;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getBlockReason() {
        return blockReason;
    }

    public void setBlockReason(String blockReason) {
        this.blockReason = blockReason;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
