/*
 * Carries one string, ext_sys, read back unchanged by its snake_case getter.
 */
package com.solrino.base.bean.data;

public class MsgSendResponse implements BaseData {
    private String ext_sys;

    public String getExt_sys() {
        return ext_sys;
    }
}
