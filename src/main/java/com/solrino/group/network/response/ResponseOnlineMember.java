package com.solrino.group.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.data.DataOnlineMember;

/**
 * A page of a group's online members.
 */
public class ResponseOnlineMember extends BaseResponse<DataOnlineMember> {
}
