/*
 * Binds BaseResponse to PrivateMsgUserInfo in an empty named subclass.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.PrivateMsgUserInfo;

public class ResponsePrivateMsgUserInfo extends BaseResponse<PrivateMsgUserInfo> {
}
