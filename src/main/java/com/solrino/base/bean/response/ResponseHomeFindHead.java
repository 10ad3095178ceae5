/*
 * Fixes BaseResponse's type parameter to DataHomeFindHeader in an empty subclass.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataHomeFindHeader;

public class ResponseHomeFindHead extends BaseResponse<DataHomeFindHeader> {
}
