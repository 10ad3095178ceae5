/*
 * Binds BaseResponse to DataAdvs, so getData needs no cast.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAdvs;

public class ResponseAdvs extends BaseResponse<DataAdvs> {
}
