/*
 * A DataBackpackItem under its own type name, with no added fields or methods.
 */
package com.solrino.base.bean.data;

public class DataGashponGiftItem extends DataBackpackItem {
}
