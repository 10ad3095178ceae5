package com.solrino.base.event;

public class RefreshEvent {
}
