package com.solrino.base.manage.upload;

public interface UploadCallback {
}
