/*
 * Fixes BaseResponse's type argument to DataNovelFloatWindow and adds no members of its own.
 */
package com.solrino.novel.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.novel.network.data.DataNovelFloatWindow;

public class ResponseNovelFloatWindow extends BaseResponse<DataNovelFloatWindow> {
}
