/*
 * Binds BaseResponse to DataBlackList in a named subclass that adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataBlackList;

public class ResponseBlackList extends BaseResponse<DataBlackList> {
}
