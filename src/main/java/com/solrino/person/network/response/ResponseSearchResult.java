/*
 * Response type for one page of search results, wrapping DataSearchResultList.
 */
package com.solrino.person.network.response;

import com.solrino.base.bean.data.DataSearchResultList;
import com.solrino.base.bean.response.BaseResponse;

public class ResponseSearchResult extends BaseResponse<DataSearchResultList> {
}
