package com.solrino.base.system;

public class PermissionHelper {
}
