/*
 * Reuses DataDiscoveryBean unchanged under its own type name, adding no fields or methods.
 */
package com.solrino.base.bean.data;

public class DataPreview extends DataDiscoveryBean{
}
