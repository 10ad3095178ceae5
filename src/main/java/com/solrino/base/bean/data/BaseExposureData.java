/*
 * Exposes an item's business type, content id and extra JSON to shared code.
 */
package com.solrino.base.bean.data;

import org.json.JSONObject;

public interface BaseExposureData extends BaseData {

    int getBizType();

    long getContentId();

    JSONObject getExtraExpData();
}
