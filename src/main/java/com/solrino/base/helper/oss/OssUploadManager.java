package com.solrino.base.helper.oss;

public class OssUploadManager {
}
