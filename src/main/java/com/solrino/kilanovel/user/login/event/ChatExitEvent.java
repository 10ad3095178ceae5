package com.solrino.kilanovel.user.login.event;

/** Posted on the event bus when the user leaves a chat. */
public class ChatExitEvent {
}
