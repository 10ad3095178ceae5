/*
 * Binds BaseResponse to DataColumnAdvsList and declares nothing else in the class.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataColumnAdvsList;

public class ResponseColumnAvdsList extends BaseResponse<DataColumnAdvsList> {
}
