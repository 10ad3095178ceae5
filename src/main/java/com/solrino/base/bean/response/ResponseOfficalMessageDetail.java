package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataOfficalMessageDetail;

import java.util.List;

/**
 * A page of an official sender's messages, newest first.
 */
public class ResponseOfficalMessageDetail extends BaseResponse<List<DataOfficalMessageDetail>> {
}
