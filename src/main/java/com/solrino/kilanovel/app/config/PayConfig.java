/*
 * Exposes four public string constants, appId, channelCode, partnerId and rsaPrivateKey, for other
 * code to read.
 */
package com.solrino.kilanovel.app.config;

public class PayConfig {
    public static final String appId = "YOUR_APP_ID";
    public static final String channelCode = "20141225xxxx";
    public static final String partnerId = "YOUR_PARTNER_ID";
    public static final String rsaPrivateKey = "YOUR_RSA_PRIVATE_KEY";
}
