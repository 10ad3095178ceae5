package com.solrino.base.share;

public class ShareParams {
}
