/*
 * An empty BaseData type; it declares no fields or methods.
 */
package com.solrino.base.bean.data;

public class DataRequestTalkerGuideStoryBean implements BaseData {
}
