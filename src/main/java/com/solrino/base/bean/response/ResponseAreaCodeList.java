/*
 * Binds BaseResponse to DataAreaCodeList, so getData needs no cast.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAreaCodeList;

public class ResponseAreaCodeList extends BaseResponse<DataAreaCodeList> {
}
