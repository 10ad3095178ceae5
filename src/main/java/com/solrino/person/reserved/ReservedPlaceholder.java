package com.solrino.person.reserved;

import com.solrino.person.event.GiftPackRefreshEvent;

/**
 * Posted by the reward screen once the rewards show; as a GiftPackRefreshEvent it reaches the
 * level page, which then shows the gift packs again.
 */
public class ReservedPlaceholder extends GiftPackRefreshEvent {
}
