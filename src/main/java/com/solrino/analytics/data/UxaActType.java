package com.solrino.analytics.data;

/**
 * @Descrption uxa聚合数据之事件参数
 */

public class UxaActType {
    /**
     * 点击事件
     */
    public static final String ACTTYPE_CLICK = "1";
    /**
     * 双击
     */
    public static final String ACTTYPE_DOUBLE_CLICK = "2";
    /**
     * 曝光事件
     */
    public static final String ACTTYPE_EXPOSE = "3";
    /**
     * 滑动
     */
    public static final String ACTTYPE_SCROLL = "4";
    /**
     * 长按
     */
    public static final String ACTTYPE_LONG_CLICK = "5";
    /**
     * 自动执行
     */
    public static final String ACTTYPE_AUTO_EXECUTE = "8";
    /**
     * 输入类
     */
    public static final String ACTTYPE_INPUT = "6";
    /**
     * 页面曝光
     */
    public static final String ACTTYPE_PAGE_EXPOSURE = "7";
}
