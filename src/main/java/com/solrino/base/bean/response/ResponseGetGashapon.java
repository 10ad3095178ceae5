/*
 * Gives BaseResponse the type argument GashaponBean in an otherwise empty class.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.GashaponBean;

public class ResponseGetGashapon extends BaseResponse<GashaponBean> {
}
