/*
 * Binds BaseResponse to DataAnchorSwitchList, so getData needs no cast.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAnchorSwitchList;

public class AnchorPushSettingResponse extends BaseResponse<DataAnchorSwitchList> {
}
