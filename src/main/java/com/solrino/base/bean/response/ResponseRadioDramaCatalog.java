/*
 * Binds BaseResponse to DataRadioDramaCatalog in an empty named subclass.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioDramaCatalog;

public class ResponseRadioDramaCatalog extends BaseResponse<DataRadioDramaCatalog> {
}
