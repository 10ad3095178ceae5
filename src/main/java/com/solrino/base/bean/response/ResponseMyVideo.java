/*
 * Gives BaseResponse the concrete type argument DataMyVideoWrapper and adds nothing else.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMyVideoWrapper;

public class ResponseMyVideo extends BaseResponse<DataMyVideoWrapper> {
}
