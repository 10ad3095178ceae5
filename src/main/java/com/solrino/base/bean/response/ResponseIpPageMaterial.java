package com.solrino.base.bean.response;

import com.solrino.base.bean.unitydata.MaterialResp;

import java.util.List;

/**
 * A page of an IP's materials.
 */
public class ResponseIpPageMaterial extends BaseResponse<List<MaterialResp>> {
}
