package com.solrino.base.download;

public class DownloadCallback2 {
}
