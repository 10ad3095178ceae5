/*
 * Gives BaseResponse the concrete type argument DataRadioCategoryDataList in an empty class.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioCategoryDataList;

public class ResponseRadioCategoryDataList extends BaseResponse<DataRadioCategoryDataList> {
}
