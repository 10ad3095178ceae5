/*
 * Fixes BaseResponse's type argument to DataStoryNovelListBean and adds no members of its own.
 */
package com.solrino.novel.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.novel.network.data.DataStoryNovelListBean;

public class ResponseStoryList extends BaseResponse<DataStoryNovelListBean> {
}
