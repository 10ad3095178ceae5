package com.solrino.base.bean.data;

import com.solrino.base.bean.response.BaseResponse;

/**
 * The answer to a tip on an audio; only its header is read.
 */
public class ResponseCreateAudioReward extends BaseResponse<Object> {
}
