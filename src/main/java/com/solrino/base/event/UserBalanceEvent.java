package com.solrino.base.event;

/**
 * Posted on the event bus: user balance.
 */
public class UserBalanceEvent {
}
