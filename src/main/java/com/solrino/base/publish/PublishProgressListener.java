package com.solrino.base.publish;

public class PublishProgressListener {
}
