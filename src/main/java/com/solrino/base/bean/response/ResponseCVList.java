/*
 * Subclasses BaseResponse with DataCVList fixed as its type argument and no extra members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCVList;

public class ResponseCVList extends BaseResponse<DataCVList> {
}
