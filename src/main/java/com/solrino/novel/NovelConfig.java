package com.solrino.novel;

/**
 * NovelConfig
 * Description:网文需求的配置类
 */
public class NovelConfig {

    /**
     * These ad IDs and slot codes are passed as code IDs when loading ads.
     */
    public static final String AD_APP_ID_PRIMARY = "YOUR_AD_APP_ID_PRIMARY";
    public static final String AD_APP_ID_SECONDARY= "YOUR_AD_APP_ID_SECONDARY";

    public static final String AD_SLOT_REWARD = "YOUR_AD_SLOT_REWARD";

    public static final String AD_SLOT_INTERSTITIAL ="YOUR_AD_SLOT_INTERSTITIAL";

    public static final String AD_SLOT_BANNER ="YOUR_AD_SLOT_BANNER";

    public static final String AD_SLOT_SPLASH = "YOUR_AD_SLOT_SPLASH";

    public static final String CLIENT_TYPE_KEY = "clientType";

    /**
     * Values for the CLIENT_TYPE_KEY parameter.
     */
    public static final int CLIENT_TYPE_PRIMARY = 0x1;

    public static final int CLIENT_TYPE_SECONDARY= 0x2;



    /**
     * Width over height; for example 1.78 x 1080 is about 1922.
     */
    public static final float ASPECT_RATIO = 1.78F;


}
