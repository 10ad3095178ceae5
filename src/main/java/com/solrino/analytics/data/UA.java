/*
 * Holds the device and app fields of an event; the nine fixed values come in the constructor,
 * while location, ip and network are set afterwards and stay null until then.
 */
package com.solrino.analytics.data;

import java.util.Map;

/**
 * The device and app an event comes from; ip and network are refreshed for each event.
 */
public class UA {

    private String product;
    private String version;
    private String user_agent;
    private String platform;
    private String os_version;
    private String channel;
    private int screen_width;
    private int screen_height;
    private String device_id;
    /**
     * Kept by reference as the caller's map.
     */
    private Map<String, String> location;
    private String ip;
    private String network;

    public UA(String product, String version, String userAgent, String platform, String osVersion, String channel,
              int screenWidth, int screenHeight, String deviceId) {
        this.product = product;
        this.version = version;
        this.user_agent = userAgent;
        this.platform = platform;
        this.os_version = osVersion;
        this.channel = channel;
        this.screen_width = screenWidth;
        this.screen_height = screenHeight;
        this.device_id = deviceId;
    }

    public void setLocation(Map<String, String> location) {
        this.location = location;
    }

    /**
     * Each setter overwrites the earlier value, so one UA can be reused and given each event's ip
     * and network before it is sent.
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}
