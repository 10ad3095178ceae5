package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMusicQuestionCard;

public class ResponseMusicQuestionCard extends BaseResponse<DataMusicQuestionCard> {
}
