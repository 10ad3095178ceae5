/*
 * An empty BaseData type with no fields or methods; it carries nothing beyond its type.
 */
package com.solrino.base.bean.data;

public class DataRecommendFeed implements BaseData {
}
