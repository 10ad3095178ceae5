/*
 * Binds BaseResponse to a List of DataPreview, so the payload is a bare list.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPreview;

import java.util.List;

public class ResponsePreviewList extends BaseResponse<List<DataPreview>> {
}
