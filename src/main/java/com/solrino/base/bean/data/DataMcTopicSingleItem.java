/*
 * Empty type with no fields or methods that only implements BaseData.
 */
package com.solrino.base.bean.data;

public class DataMcTopicSingleItem implements BaseData {
}
