/*
 * Binds BaseResponse's type argument to DataSplashList with an empty body.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataSplashList;

public class ResponseSplashData extends BaseResponse<DataSplashList> {
}
