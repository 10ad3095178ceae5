package com.solrino.base.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that runs only once the permissions of its request code are granted; the woven
 * code hands it to {@link com.solrino.base.permission.PermissionAspect}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NeedPermission {

    /** Which permissions: see {@link com.solrino.base.permission.PermissionAspect#permissionsFor}. */
    int requestCode();
}
