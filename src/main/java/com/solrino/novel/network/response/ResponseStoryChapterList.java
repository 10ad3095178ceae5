/*
 * Fixes BaseResponse's type argument to DataStoryChapterListBean and adds no members of its own.
 */
package com.solrino.novel.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.novel.network.data.DataStoryChapterListBean;

public class ResponseStoryChapterList extends BaseResponse<DataStoryChapterListBean> {
}
