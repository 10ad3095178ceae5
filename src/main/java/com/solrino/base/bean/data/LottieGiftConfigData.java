/*
 * Holds an AndroidConfigData and a long headiconShowTime, both read-only here, null or 0 until
 * filled from outside.
 */
package com.solrino.base.bean.data;

public class LottieGiftConfigData implements BaseData {
    private AndroidConfigData androidConfig;
    private long headiconShowTime;

    public AndroidConfigData getAndroidConfig() {
        return androidConfig;
    }

    public long getHeadiconShowTime() {
        return headiconShowTime;
    }
}
