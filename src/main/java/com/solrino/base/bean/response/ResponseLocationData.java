/*
 * Subclasses BaseResponse with LocationData as its type argument and nothing further.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.LocationData;

public class ResponseLocationData extends BaseResponse<LocationData> {
}
