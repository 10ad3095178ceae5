package com.solrino.base.event.share;

public class ShareEvent {
}
