package com.solrino.kilanovel.user.login.event;

/** Posted on the event bus once a login succeeded. */
public class LoginSuccessEvent {
}
