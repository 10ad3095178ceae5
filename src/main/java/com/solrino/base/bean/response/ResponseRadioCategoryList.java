/*
 * Subclasses BaseResponse with DataRadioCategoryList as its type argument and no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRadioCategoryList;

public class ResponseRadioCategoryList extends BaseResponse<DataRadioCategoryList> {
}
