/*
 * Binds BaseResponse to a List of IpInfoResp, so the payload is a bare list rather than a wrapper.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.unitydata.IpInfoResp;

import java.util.List;

public class ResponseIpAndRole extends BaseResponse<List<IpInfoResp>> {
}
