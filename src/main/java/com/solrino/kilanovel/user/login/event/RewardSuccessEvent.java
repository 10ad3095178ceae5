package com.solrino.kilanovel.user.login.event;

/** Posted on the event bus after a reward was sent successfully. */
public class RewardSuccessEvent {
}
