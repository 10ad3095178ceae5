/*
 * Subclasses BaseResponse with DataGiftMessage as its type argument and no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGiftMessage;

public class ResponseGiftMessage extends BaseResponse<DataGiftMessage> {
}
