/*
 * An empty BaseData type: it declares no fields or methods, so its instances carry no values.
 */
package com.solrino.base.bean.data;

public class LocationData implements BaseData {
}
