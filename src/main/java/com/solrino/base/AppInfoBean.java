/*
 * Holds the app's settings as plain fields, read and written through getters and setters, several
 * of them under two names; nothing here checks or saves them.
 */
package com.solrino.base;

import java.util.Locale;

/**
 * What the app tells the base about itself at start: its id and version, its environment, and
 * the settings and state the modules read through {@link AppContextHolder}.
 */
public class AppInfoBean {

    private String appId;
    private int versionCode;
    private boolean debug;
    /**
     * Analytics is on unless turned off; the other flags start false and the rate starts at 0.
     */
    private boolean analyticsEnabled = true;
    private boolean testEnv;
    private boolean youthMode;
    private boolean skipBackToHome;
    private boolean mainActive;
    private int exchangeRate;
    /**
     * With String.format, %s takes the label and %d an integer rate, e.g. "Rate: " and 100 give
     * "Rate: 100"; there is no setter for it.
     */
    private String rateFormat = "%s%d";
    /**
     * Taken from the JVM's default locale when the object is built, so a later change of the
     * default does not show here unless setLocale is called.
     */
    private Locale locale = Locale.getDefault();

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public void setAnalyticsEnabled(boolean analyticsEnabled) {
        this.analyticsEnabled = analyticsEnabled;
    }

    public boolean isTestEnv() {
        return testEnv;
    }

    public boolean isTestEnvironment() {
        // Reads the same flag as isTestEnv.
        return testEnv;
    }

    public void setTestEnv(boolean testEnv) {
        this.testEnv = testEnv;
    }

    public boolean isYouthMode() {
        return youthMode;
    }

    public void setYouthMode(boolean youthMode) {
        this.youthMode = youthMode;
    }

    public boolean isSkipBackToHome() {
        return skipBackToHome;
    }

    public void setSkipBackToHome(boolean skipBackToHome) {
        this.skipBackToHome = skipBackToHome;
    }

    public boolean isMainActive() {
        return mainActive;
    }

    public void setMainActive(boolean mainActive) {
        this.mainActive = mainActive;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    /** Format of the exchange line: the label, then the rate. */
    public String getRateFormat() {
        return rateFormat;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }
    /** Whether the app's main screen is up. */
    public boolean isEnabled() {
        // This reads mainActive, not analyticsEnabled.
        return isMainActive();
    }
}
