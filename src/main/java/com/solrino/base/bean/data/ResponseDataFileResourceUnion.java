/*
 * Binds BaseResponse to DataFileResourceUnionList, so getData returns that type without a cast.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.response.BaseResponse;

public class ResponseDataFileResourceUnion extends BaseResponse<DataFileResourceUnionList> {
}
