/*
 * Subclasses BaseResponse with DataDramaTabList as its type argument, declaring no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataDramaTabList;

public class ResponseRadioDramaTabList extends BaseResponse<DataDramaTabList> {
}
