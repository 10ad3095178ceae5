/*
 * Fixes BaseResponse's type parameter to DataRadioDrama and adds nothing else.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioDrama;

public class ResponseRadioDrama extends BaseResponse<DataRadioDrama> {
}
