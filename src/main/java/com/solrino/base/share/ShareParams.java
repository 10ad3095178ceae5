package com.solrino.base.share;

import java.util.HashMap;

/**
 * Extra values sent along with a share's report.
 */
public class ShareParams extends HashMap<String, String> {
}
