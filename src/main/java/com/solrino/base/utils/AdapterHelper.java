package com.solrino.base.utils;

/**
 * A pager adapter's helper; its user (VerticalPagerAdapter) only declares a field of this type and calls
 * nothing on it, so it has no members.
 */
public class AdapterHelper {
}
