/*
 * Empty type with no fields or methods; it only implements BaseData.
 */
package com.solrino.base.bean.data;

public class DataLivingRoom implements BaseData {
}
