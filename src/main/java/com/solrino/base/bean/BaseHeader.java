/*
 * Mutable header with a getter and setter per field; nothing here validates the code.
 */
package com.solrino.base.bean;

/**
 * Header of every server answer: the result code (200 on success), its message and the server time.
 */
public class BaseHeader {
    /**
     * An unset code is 0, never equal to this, so an unfilled header reads as a failure.
     */
    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private long time;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
