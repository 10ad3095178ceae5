/*
 * Declares only a private constructor; every member is inherited from TimeUtils.
 */
package com.solrino.library.utils.time;

import com.solrino.library.utils.common.TimeUtils;

/** The lengths of time of {@link TimeUtils} under the name some callers use. */
public final class TimeFormatter extends TimeUtils {

    private TimeFormatter() {
    }
}
