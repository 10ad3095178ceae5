package com.solrino.base.permission.annotation;

public @interface NeedPermission {
}
