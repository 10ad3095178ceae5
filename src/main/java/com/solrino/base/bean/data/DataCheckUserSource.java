/*
 * Whether a user is an app user, plus an accompanying text string.
 */
package com.solrino.base.bean.data;

public class DataCheckUserSource implements BaseData {

    private boolean appUser;
    private String text;

    public boolean isAppUser() {
        return appUser;
    }

    public String getText() {
        return text;
    }
}
