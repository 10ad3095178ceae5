/*
 * Binds BaseResponse to DataCreateFeed in an empty named subclass.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCreateFeed;

public class ResponseCreateFeed extends BaseResponse<DataCreateFeed> {
}
