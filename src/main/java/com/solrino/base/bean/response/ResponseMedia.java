/*
 * Gives BaseResponse the type argument DataMediaRes and declares nothing else.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMediaRes;

public class ResponseMedia extends BaseResponse<DataMediaRes> {
}
