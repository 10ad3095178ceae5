/*
 * Holds a result code with a message and an optional payload; the three predicates test code
 * against the fixed constants, and CODE_UNKNOWN (-1) matches none of them.
 */
package com.solrino.radio.play.forground;

public class ReasonInfo {
    public static final int CODE_UNKNOWN = -1;
    public static final int CODE_ZERO = 0;
    public static final int CODE_ONE = 1;
    public static final int CODE_TWO = 2;
    public int code;
    public String msg;
    /**
     * Not set by the constructor, so it stays null until assigned directly; toString leaves it
     * out.
     */
    public Object data;

    public ReasonInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public boolean isCodeZero() {
        return code == CODE_ZERO;
    }

    public boolean isCodeOne() {
        return code == CODE_ONE;
    }

    public boolean isCodeTwo() {
        return code == CODE_TWO;
    }

    @Override
    public String toString() {
        return "ReasonInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
