/*
 * Text and links for a goods guidance view. It holds an icon, a name, an introduction, two
 * description and URL pairs (guidance and availableGuidance), and a list of GoodsPropertiesBean
 * name and description properties. Everything is read-only; the strings and the list are null when
 * not filled.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataGoodsGuidanceInfo implements BaseData {

    private String goodsIcon;
    private String goodsName;
    private String goodsIntroduce;
    private String guidanceDesc;
    /**
     * availableGuidanceDesc and availableGuidanceUrl form a pair separate from guidanceDesc and
     * guidanceUrl, and nothing in this class chooses between the two pairs.
     */
    private String availableGuidanceDesc;
    private List<GoodsPropertiesBean> goodsProperties;
    private String guidanceUrl;
    private String availableGuidanceUrl;

    public String getGoodsIcon() {
        return goodsIcon;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsIntroduce() {
        return goodsIntroduce;
    }

    public String getGuidanceDesc() {
        return guidanceDesc;
    }

    public String getAvailableGuidanceDesc() {
        return availableGuidanceDesc;
    }

    public List<GoodsPropertiesBean> getGoodsProperties() {
        return goodsProperties;
    }

    public String getGuidanceUrl() {
        return guidanceUrl;
    }

    public String getAvailableGuidanceUrl() {
        return availableGuidanceUrl;
    }

    /**
     * One property, held as a name and description pair of strings.
     */
    public static class GoodsPropertiesBean implements BaseData {

        private String propertyName;
        private String propertyDesc;

        public String getPropertyName() {
            return propertyName;
        }

        public String getPropertyDesc() {
            return propertyDesc;
        }
    }
}
