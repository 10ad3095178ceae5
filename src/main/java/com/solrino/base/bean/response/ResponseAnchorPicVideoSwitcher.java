/*
 * Binds BaseResponse to DataAnchorPicVideoSwitcherStatus, so getData needs no cast.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAnchorPicVideoSwitcherStatus;

public class ResponseAnchorPicVideoSwitcher extends BaseResponse<DataAnchorPicVideoSwitcherStatus> {
}
