/*
 * Subclasses BaseResponse with DataNovelList as its type argument and no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataNovelList;

public class ResponseNovelList extends BaseResponse<DataNovelList> {
}
