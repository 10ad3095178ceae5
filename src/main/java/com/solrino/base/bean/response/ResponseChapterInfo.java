/*
 * Subclasses BaseResponse with ChaptersBean as its type argument and no added members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.ChaptersBean;

public class ResponseChapterInfo extends BaseResponse<ChaptersBean> {
}
