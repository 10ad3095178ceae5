/*
 * Declares nothing of its own; it is an empty BaseData type.
 */
package com.solrino.base.bean.data;

public class DataYouth implements BaseData {
}
