package com.solrino.base.common;

public class PermissionCallback {
}
