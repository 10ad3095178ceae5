package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPartyReleaseTypeList;

/** The kinds of works a party may let its members publish. */
public class ResponsePartyReleaseTypeList extends BaseResponse<DataPartyReleaseTypeList> {
}
