/*
 * Binds BaseResponse to DataBackpackGachagoList, so getData needs no cast.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataBackpackGachagoList;

public class ResponseBackpackGachaGo extends BaseResponse<DataBackpackGachagoList> {
}
