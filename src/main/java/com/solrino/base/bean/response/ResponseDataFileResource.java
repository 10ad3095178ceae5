/*
 * Subclasses BaseResponse with DataFileResource as its type argument and an empty body.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataFileResource;

public class ResponseDataFileResource extends BaseResponse<DataFileResource> {
}
