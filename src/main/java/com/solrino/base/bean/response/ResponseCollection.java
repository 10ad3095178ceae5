/*
 * Gives BaseResponse the concrete type argument DataCollection in an empty subclass.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCollection;

public class ResponseCollection extends BaseResponse<DataCollection> {
}
