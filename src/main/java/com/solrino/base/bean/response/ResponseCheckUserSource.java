/*
 * Subclasses BaseResponse with DataCheckUserSource as its type argument and nothing more.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCheckUserSource;

public class ResponseCheckUserSource extends BaseResponse<DataCheckUserSource> {
}
