/*
 * Plain public-field holder for the beauty panel's settings, with no behaviour of its own.
 */
package com.solrino.room.core.beauty;

/**
 * 美颜面板的设置：各项美颜等级、滤镜与美妆
 */
public class BeautyConfig {
    public int whiteLevel;
    public int eyeLevel;
    public int faceLevel;
    public int slimLevel;
    public long filterId;
    public String filterPath;
    /** 滤镜强度，0-100 */
    public float filterIntensity;
    public int makeupIndex;
    public long makeupId;
    public String makeupPath;
}
