/*
 * Binds BaseResponse to DataPushSwitch, so getData needs no cast.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPushSwitch;

public class PushSwitchResponse extends BaseResponse<DataPushSwitch> {
}
