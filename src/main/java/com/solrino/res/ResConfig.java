package com.solrino.res;

/**
 * 文案相关的配置
 */
public class ResConfig {

    /** 礼物提示里"送给"等文案是否排在接收者名字前面 */
    public static boolean sendTextFirst = true;
}
