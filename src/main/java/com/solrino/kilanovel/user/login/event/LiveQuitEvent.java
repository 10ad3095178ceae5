package com.solrino.kilanovel.user.login.event;

/** Posted on the event bus when the user leaves a live room. */
public class LiveQuitEvent {
}
