package com.solrino.kilanovel.user.login.event;

/** Posted on the event bus when the user logs in. */
public class LoginEvent {
}
