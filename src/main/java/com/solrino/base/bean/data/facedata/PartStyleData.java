package com.solrino.base.bean.data.facedata;

import com.solrino.base.bean.data.BaseData;

/**
 * The style picked for one part of a face model.
 */
public class PartStyleData implements BaseData {
}
