/*
 * Read-only record of one account's authentication data: an int source code, a phone number, a
 * third-party nickname, and registration name, phone and id. No method writes any field, so each
 * stays 0 or null unless filled from outside.
 */
package com.solrino.base.bean.data;

public class DataAuthInfo implements BaseData {

    private int source;
    private String cellphone;
    private String thirdNickname;
    private String regRealName;
    private String regCellphone;
    private String regId;

    public int getSource() {
        return source;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getThirdNickname() {
        return thirdNickname;
    }

    public String getRegRealName() {
        return regRealName;
    }

    public String getRegCellphone() {
        return regCellphone;
    }

    public String getRegId() {
        return regId;
    }
}
