/*
 * Read-only binding details for one account: an int type code, account string, username, identity
 * card number and phone. No field has a setter, and each defaults to 0 or null.
 */
package com.solrino.base.bean.data;

public class DataBindInfo implements BaseData {

    private int accountType;
    private String account;
    private String username;
    private String identityCard;
    private String cellphone;

    public int getAccountType() {
        return accountType;
    }

    public String getAccount() {
        return account;
    }

    public String getUsername() {
        return username;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getCellphone() {
        return cellphone;
    }
}
