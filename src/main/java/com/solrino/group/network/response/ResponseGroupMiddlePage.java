package com.solrino.group.network.response;

import com.solrino.base.bean.data.DataGroupMiddlePage;
import com.solrino.base.bean.response.BaseResponse;

/**
 * A group's middle page: the group, its banners, pinned notices, recommended posts and more.
 */
public class ResponseGroupMiddlePage extends BaseResponse<DataGroupMiddlePage> {
}
