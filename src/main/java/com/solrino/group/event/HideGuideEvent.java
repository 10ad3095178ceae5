package com.solrino.group.event;

/**
 * Asks the group details page to hide its guide.
 */
public class HideGuideEvent {
}
