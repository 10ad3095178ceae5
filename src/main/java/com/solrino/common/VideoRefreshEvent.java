package com.solrino.common;

public class VideoRefreshEvent {
}
