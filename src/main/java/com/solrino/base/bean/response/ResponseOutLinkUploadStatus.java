/*
 * Binds BaseResponse to DataOutlinkResult, with the lowercase l in Outlink as imported.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataOutlinkResult;

public class ResponseOutLinkUploadStatus extends BaseResponse<DataOutlinkResult> {
}
