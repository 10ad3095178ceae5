/*
 * Lets a container hand out its items as BaseExposureData for uniform handling.
 */
package com.solrino.base.bean.data;

import java.util.List;

public interface BaseExposureDataList {

    List<BaseExposureData> getItemExposureList();
}
