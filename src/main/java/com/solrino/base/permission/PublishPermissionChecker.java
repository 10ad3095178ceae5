package com.solrino.base.permission;

public class PublishPermissionChecker {
}
