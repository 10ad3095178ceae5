/*
 * An empty subclass, so callers in the publish package reach the same static check.
 */
package com.solrino.base.publish;

/** The publish check of {@link com.solrino.base.permission.PublishPermissionChecker} under this package. */
public class PublishPermissionChecker extends com.solrino.base.permission.PublishPermissionChecker {

    protected PublishPermissionChecker() {
    }
}
