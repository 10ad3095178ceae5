/*
 * Binds BaseResponse to DataMaterialSort, so getData needs no cast.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.unitydata.DataMaterialSort;

public class MaterialSortResponse extends BaseResponse<DataMaterialSort> {
}
