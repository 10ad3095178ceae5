/*
 * Binds BaseResponse to DataMaterialDetail, so getData returns it without a cast.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMaterialDetail;

public class DataMaterialDetailResponse extends BaseResponse<DataMaterialDetail> {
}
