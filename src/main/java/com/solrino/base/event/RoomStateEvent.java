package com.solrino.base.event;

public class RoomStateEvent {
}
