/*
 * Binds BaseResponse's type argument directly to a List of HotWordDataBean items.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.HotWordDataBean;

import java.util.List;

public class ResponseSearchHotWords extends BaseResponse<List<HotWordDataBean>> {
}
