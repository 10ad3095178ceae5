package com.solrino.base.share;

public class ShareContent {
}
