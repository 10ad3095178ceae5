/*
 * Two public constant arrays: model strings and integer flags, one entry each.
 */
package com.solrino.kilanovel.app.config;

public class DeviceWhitelist {
    public static final String[] models = {"MHA-AL00"};
    public static final int[] flags = {0};
}
