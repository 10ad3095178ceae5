/*
 * Has no fields and only declares itself as BaseData.
 */
package com.solrino.base.bean.data;

public class DataEmptyVideo implements BaseData {
}
