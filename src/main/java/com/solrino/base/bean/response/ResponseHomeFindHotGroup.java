/*
 * Names the BaseResponse variant typed to DataHomeFindHotGroup, adding no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataHomeFindHotGroup;

public class ResponseHomeFindHotGroup extends BaseResponse<DataHomeFindHotGroup> {
}
