package com.solrino.base.publish;

public interface VideoPublishListener {
}
