/*
 * Adds no members; zipFiles is reached through this name as well as unzip.
 */
package com.solrino.library.utils.file;

import com.solrino.library.utils.common.ZipUtil;

/** The zip unpacking of {@link ZipUtil} under the name some callers use. */
public final class ZipUtils extends ZipUtil {

    private ZipUtils() {
    }
}
