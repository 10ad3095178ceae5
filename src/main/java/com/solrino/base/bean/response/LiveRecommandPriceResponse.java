/*
 * Binds BaseResponse to LiveRecommandPriceData, so getData needs no cast.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.LiveRecommandPriceData;

public class LiveRecommandPriceResponse extends BaseResponse<LiveRecommandPriceData> {
}
