/*
 * The new lowest price, as a long in a public field.
 */
package com.solrino.base.event;

/**
 * Posted when the lowest price for asking a question changed.
 */
public class QuestionMoneyUpdateEvent {
    public long money;

    public QuestionMoneyUpdateEvent(long money) {
        this.money = money;
    }
}
