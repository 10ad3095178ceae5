/*
 * Callback that hands on the question chosen for answering.
 */
package com.solrino.room.question;

import com.solrino.base.bean.data.DataQuestionBean;

/**
 * 主播在问题列表里选了一个问题来回答
 */
public interface QuestionListener {

    void onAnswerQuestion(DataQuestionBean question);
}
