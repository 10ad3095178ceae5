/*
 * Gives BaseResponse the type argument DataCompoundBackpackGift and adds no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataCompoundBackpackGift;

public class ResponseCompoundBackpackGift extends BaseResponse<DataCompoundBackpackGift> {
}
