/*
 * Fixes BaseResponse's type parameter to DataDramaRoleHomePageResp and adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataDramaRoleHomePageResp;

public class ResponseDramaRoleResp extends BaseResponse<DataDramaRoleHomePageResp> {
}
