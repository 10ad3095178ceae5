/*
 * Adds no members; every path getter is the inherited static of PathConfig.
 */
package com.solrino.base.storage;

/** The folders of {@link PathConfig} under the name some callers use. */
public final class StoragePaths extends PathConfig {

    private StoragePaths() {
    }
}
