package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataStoryRoleListBean;

public class ResponseStoryRoleList extends BaseResponse<DataStoryRoleListBean> {
}
