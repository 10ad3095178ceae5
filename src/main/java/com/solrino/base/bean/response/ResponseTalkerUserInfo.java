/*
 * Binds BaseResponse's type argument to TalkerUserInfoResp; the body is empty.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.TalkerUserInfoResp;

public class ResponseTalkerUserInfo extends BaseResponse<TalkerUserInfoResp> {
}
