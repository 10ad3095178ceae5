package com.solrino.base.event;

/** Posted when the personal messages were read, so that their unread mark goes. */
public class PersonalMsgReadEvent {
}
