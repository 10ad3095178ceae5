/*
 * Binds BaseResponse to DataComment in a named subclass that adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataComment;

public class ResponseCommentInfo extends BaseResponse<DataComment> {
}
