/*
 * Binds BaseResponse to a List of DataPkUser, so the payload is a bare list.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPkUser;

import java.util.List;

public class ResponseMatchList extends BaseResponse<List<DataPkUser>> {
}
