/*
 * Lists the two session kinds, each tied to a fixed integer code: private 1, group 2.
 */
package com.solrino.im.session;

public enum SessionType {

    PRIVATE_SESSION(1), // 私有会话
    GROUP_SESSION(2); // 群组会话

    private int code;

    SessionType(int code) {
        this.code = code;
    }

    /**
     * Returns the value fixed in the constant's declaration.
     */
    public int getCode() {
        return code;
    }
}
