/*
 * Account password state: the cellphone, a source string, whether a phone is bound and whether a
 * password exists, plus the token; every field is read-only.
 */
package com.solrino.base.bean.data;

public class DataPassword implements BaseData {
    private String cellphone;
    private String source;
    private boolean hasBind;
    private boolean hasPassword;
    /** Issued when a verification code checks out; setting the password hands it back. */
    private String token;

    public String getCellphone() {
        return cellphone;
    }

    public String getSource() {
        return source;
    }

    public boolean isHasBind() {
        return hasBind;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public String getToken() {
        return token;
    }
}
