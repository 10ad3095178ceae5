/*
 * Binds BaseResponse to DataAuthInfo, so getData needs no cast.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAuthInfo;

public class ResponseAuthInfo extends BaseResponse<DataAuthInfo> {
}
