package com.solrino.base.publish.data;

public class PublishParams {
}
