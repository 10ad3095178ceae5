/*
 * Names the keys used in analytics extras: category, success or failure result, and recommendation
 * source.
 */
package com.solrino.video.analytics2;

public class AnalyticsParam {

    /**
     * 分类
     */
    public static final String TYPE = "type";

    /**
     * 成功或者失败
     */
    public static final String RESULT = "result";

    /**
     * 推荐来源
     */
    public static final String RECOMMEND_SOURCE = "recommendSource";
}
