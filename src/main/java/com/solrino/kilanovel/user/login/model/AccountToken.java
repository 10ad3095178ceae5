/*
 * Plain holder for a token, its user name and a one-byte type.
 */
package com.solrino.kilanovel.user.login.model;

public class AccountToken {

    public String token;
    public String userName;
    public byte type;

    public AccountToken(String t, String n, byte ty) {
        token = t;
        userName = n;
        type = ty;
    }
}
