/*
 * Binds BaseResponse to DataBalance, so getData needs no cast.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataBalance;

public class ResponseBalance extends BaseResponse<DataBalance> {
}
