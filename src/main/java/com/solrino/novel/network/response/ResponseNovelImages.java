/*
 * Fixes BaseResponse's type argument to DataNovelImages and adds no members.
 */
package com.solrino.novel.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.novel.network.data.DataNovelImages;

public class ResponseNovelImages extends BaseResponse<DataNovelImages> {
}
