/*
 * A singleton created when the class loads, holding one IpConfig for the whole process. getConfig
 * asks AppContextHolder on every call, so it returns whatever app info the holder has at that
 * moment.
 */
package com.solrino.base.config;

import com.solrino.base.AppContextHolder;
import com.solrino.base.AppInfoBean;

/**
 * The app's settings: the direct addresses used in place of the media hosts' names, and the app
 * info the Application gave {@link AppContextHolder}.
 */
public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private final IpConfig ipConfig = new IpConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public IpConfig getIpConfig() {
        return ipConfig;
    }

    public AppInfoBean getConfig() {
        return AppContextHolder.getInstance().getAppInfo();
    }

    /** Addresses that stand in for the stream and media hosts; none unless set. */
    public static class IpConfig {

        /**
         * Plain fields with no checks or locking; both are null until a setter runs.
         */
        private String rtmpIp;
        private String httpIp;

        public String getRtmpIp() {
            return rtmpIp;
        }

        public void setRtmpIp(String rtmpIp) {
            this.rtmpIp = rtmpIp;
        }

        public String getHttpIp() {
            return httpIp;
        }

        public void setHttpIp(String httpIp) {
            this.httpIp = httpIp;
        }
    }
}
