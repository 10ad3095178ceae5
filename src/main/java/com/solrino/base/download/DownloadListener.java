package com.solrino.base.download;

public class DownloadListener {
}
