/*
 * Declares a BaseData type with no fields or methods of its own.
 */
package com.solrino.base.bean.data;

public class DataRadioDramaTimeCalendarList implements BaseData {
}
