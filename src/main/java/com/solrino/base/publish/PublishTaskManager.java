package com.solrino.base.publish;

public class PublishTaskManager {
}
