/*
 * Subclasses BaseResponse with DataColumnInfo fixed as its type argument and no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataColumnInfo;

public class ResponseColumnInfo extends BaseResponse<DataColumnInfo> {
}
