/*
 * Public fields pair the question id with its status code, which this class does not interpret.
 */
package com.solrino.base.event;

/**
 * Posted when a question was paid for: the question and its new status.
 */
public class QuestionPaySuccessEvent {
    public long questionId;
    public int status;

    public QuestionPaySuccessEvent(long questionId, int status) {
        this.questionId = questionId;
        this.status = status;
    }
}
