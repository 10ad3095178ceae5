/*
 * Types BaseResponse with DataRadioDramaSet, the data this response class carries.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioDramaSet;

public class ResponseRadioRrama extends BaseResponse<DataRadioDramaSet> {
}
