/*
 * Binds BaseResponse to a DataStoryRoleListBean payload; the class declares nothing of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataStoryRoleListBean;
import com.solrino.base.bean.response.BaseResponse;

public class ResponseStoryRoleList extends BaseResponse<DataStoryRoleListBean> {
}
