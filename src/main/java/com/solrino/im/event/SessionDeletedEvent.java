/*
 * Immutable event: the session id, a position and the sender are fixed in the constructor and only
 * read afterwards, so one instance can go to many subscribers.
 */
package com.solrino.im.event;

/**
 * Posted by a session list after it deleted a session, so other lists drop it too; sender tells
 * the posting list apart.
 */
public class SessionDeletedEvent {
    private final long sessionId;
    private final int position;
    private final String sender;

    public SessionDeletedEvent(long sessionId, int position, String sender) {
        this.sessionId = sessionId;
        this.position = position;
        this.sender = sender;
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getPosition() {
        return position;
    }

    public String getSender() {
        return sender;
    }
}
