/*
 * Subclasses BaseResponse with DataMusicQuestionCardList as its type argument and no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataMusicQuestionCardList;

public class ResponseMusicQuestionCard extends BaseResponse<DataMusicQuestionCardList> {
}
