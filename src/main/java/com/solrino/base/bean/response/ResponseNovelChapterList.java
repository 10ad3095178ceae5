/*
 * Fixes BaseResponse's type parameter to DataNovelChapterList in an empty subclass.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataNovelChapterList;

public class ResponseNovelChapterList extends BaseResponse<DataNovelChapterList> {
}
