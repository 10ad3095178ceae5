/*
 * Declares a callback that receives one new int value from its caller.
 */
package com.solrino.kilanovel.user.login.manager;

/**
 * 返回一个Int的数值回调
 */
public interface IntValueCallback {

    void onValueChanged(int newValue);

}
