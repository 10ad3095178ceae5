package com.solrino.base.event;

public class DataChangeEvent {
}
