/*
 * A plain serializable record of the login: the login data, the token and two balances.
 * getDataLogin and getUserInfo return the same object, and getDiamondBalance, getGem and
 * getBalance the same diamond count, so each set of names reads one field.
 */
package com.solrino.kilanovel.user.account;

import com.solrino.kilanovel.user.info.UserInfoHolder;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.Serializable;

/**
 * The signed-in account as LoginInfoManager keeps it (as JSON in preferences): the login data,
 * the auth token the login answer carried, and the last known balance.
 */
public class AccountInfo implements Serializable, UserInfoHolder {

    private DataLogin loginData;
    /** The login's auth token (the x-auth-token of the login answer). */
    private String password;
    /**
     * Starts at 0 until set; gold is kept apart, and no getter adds the two together.
     */
    private long diamondBalance;
    private long gold;

    public DataLogin getDataLogin() {
        return loginData;
    }

    public DataLogin getUserInfo() {
        return loginData;
    }

    public void setLoginData(DataLogin loginData) {
        this.loginData = loginData;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the value stored through setPassword; the token and that setter share one field.
     */
    public String getToken() {
        return password;
    }

    public long getDiamondBalance() {
        return diamondBalance;
    }

    public void setDiamondBalance(long diamondBalance) {
        this.diamondBalance = diamondBalance;
    }

    /** Diamonds, the paid currency. */
    public long getGem() {
        return diamondBalance;
    }

    public long getBalance() {
        return diamondBalance;
    }

    public long getGold() {
        return gold;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }
}
