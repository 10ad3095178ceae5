/*
 * Fixes BaseResponse's type parameter to DataColumnInfoList in an otherwise empty class.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataColumnInfoList;

public class ResponseColumnInfoList extends BaseResponse<DataColumnInfoList> {
}
