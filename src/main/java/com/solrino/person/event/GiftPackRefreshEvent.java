package com.solrino.person.event;

/**
 * Posted when a daily gift pack has been opened, so the level page shows the packs again.
 */
public class GiftPackRefreshEvent {
}
