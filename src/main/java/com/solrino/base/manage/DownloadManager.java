package com.solrino.base.manage;

public class DownloadManager {
}
