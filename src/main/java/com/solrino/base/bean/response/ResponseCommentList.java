/*
 * Uses DataCommentWrap as BaseResponse's type argument and declares no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCommentWrap;

public class ResponseCommentList extends BaseResponse<DataCommentWrap> {
}
