/*
 * Event with a public int type and an untyped data payload, both fixed at construction; receivers
 * cast data according to type.
 */
package com.solrino.kilanovel.user.login.event;

/**
 * Posted on the event bus when the user's login or membership changes; type 1 is posted after the
 * user leaves or disbands a group chat.
 */
public class UserLoginEvent {

    public final int type;
    public final Object data;

    public UserLoginEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
