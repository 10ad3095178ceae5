/*
 * Binds BaseResponse to a List of DataGroup, so the payload is a bare list.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGroup;

import java.util.List;

public class ResponseNotJoinGroupList extends BaseResponse<List<DataGroup>> {
}
