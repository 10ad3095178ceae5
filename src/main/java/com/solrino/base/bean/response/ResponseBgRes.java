/*
 * Binds BaseResponse to DataBgRes, so getData needs no cast.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataBgRes;

public class ResponseBgRes extends BaseResponse<DataBgRes> {
}
