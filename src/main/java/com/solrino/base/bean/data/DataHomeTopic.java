/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.solrino.base.bean.data;

public class DataHomeTopic implements BaseData {
}
