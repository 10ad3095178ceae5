/*
 * Subclasses BaseResponse with DataConfiguration as its type argument; the body is empty.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataConfiguration;

public class ResponseConfiguration extends BaseResponse<DataConfiguration> {
}
