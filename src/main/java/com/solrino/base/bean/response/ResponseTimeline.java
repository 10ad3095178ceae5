/*
 * Specializes BaseResponse to DataTimelineList, with no fields or methods added.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataTimelineList;

public class ResponseTimeline extends BaseResponse<DataTimelineList> {
}
