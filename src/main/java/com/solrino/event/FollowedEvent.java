package com.solrino.event;

/**
 * Posted when the user followed or unfollowed someone from a dynamic's page; the state travels in
 * the FollowChangeEvent posted with it.
 */
public class FollowedEvent {
}
