package com.solrino.base.event;

/**
 * Posted on the event bus: update user balance.
 */
public class UpdateUserBalanceEvent {
}
