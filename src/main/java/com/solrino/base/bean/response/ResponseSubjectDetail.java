/*
 * Binds BaseResponse's type argument to DataSubjectList; nothing else is declared.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataSubjectList;

public class ResponseSubjectDetail extends BaseResponse<DataSubjectList> {
}
