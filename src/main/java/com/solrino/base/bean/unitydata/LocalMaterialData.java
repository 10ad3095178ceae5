package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;

/**
 * A video made on this device, handed to the publish page.
 */
public class LocalMaterialData implements BaseData {
}
