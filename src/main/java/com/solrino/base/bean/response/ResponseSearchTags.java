/*
 * Types BaseResponse with a List of DataTag rather than a wrapper object.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataTag;

import java.util.List;

public class ResponseSearchTags extends BaseResponse<List<DataTag>> {
}
