// Stand-in for the camera beauty renderer: it keeps the settings it is given and draws nothing.
package com.solrino.room.core.beauty;

/**
 * 美颜引擎：接收滤镜、美妆与美颜等级，并保存面板的设置
 */
public class BeautyEngine {

    private final BeautyProcessor beautyProcessor = new BeautyProcessor();
    private BeautyConfig beautyConfig;
    /**
     * Both paths start empty and the setters turn null into "", so the getters never return null.
     */
    private String filterPath = "";
    private String makeupPath = "";
    /**
     * Intensity here is on a 0 to 1 scale, starting at full strength, while
     * BeautyConfig.filterIntensity uses 0 to 100. Values passing between them must be scaled.
     */
    private float filterIntensity = 1.0f;

    public BeautyConfig getBeautyConfig() {
        // Returns null until saveBeautyConfig is called; after that it is the same object that was
        // saved.
        return beautyConfig;
    }

    public void saveBeautyConfig(BeautyConfig beautyConfig) {
        this.beautyConfig = beautyConfig;
    }

    public void setFilterPath(String filterPath) {
        this.filterPath = filterPath == null ? "" : filterPath;
    }

    public String getFilterPath() {
        return filterPath;
    }

    public void setMakeupPath(String makeupPath) {
        this.makeupPath = makeupPath == null ? "" : makeupPath;
    }

    public String getMakeupPath() {
        return makeupPath;
    }

    /** @param intensity 0 到 1 */
    public void setFilterIntensity(float intensity) {
        this.filterIntensity = intensity;
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }

    public BeautyProcessor getBeautyProcessor() {
        return beautyProcessor;
    }

    /**
     * 美颜等级，类型：1 大眼，2 小脸，3 美白，4 V脸
     */
    public static class BeautyProcessor {
        /**
         * Five slots so that types 0 to 4 index the array directly.
         */
        private final int[] levels = new int[5];

        public void setBeautyLevel(int type, int level) {
            // A type outside 0 to 4 is ignored without error.
            if (type >= 0 && type < levels.length) {
                levels[type] = level;
            }
        }

        public int getBeautyLevel(int type) {
            // Unknown types and levels never set both read as 0.
            return type >= 0 && type < levels.length ? levels[type] : 0;
        }
    }
}
