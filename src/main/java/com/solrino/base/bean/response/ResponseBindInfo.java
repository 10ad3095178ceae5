/*
 * Binds BaseResponse to DataBindInfo, so getData needs no cast.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataBindInfo;

public class ResponseBindInfo extends BaseResponse<DataBindInfo> {
}
