package com.solrino.library.ui.list.refresh;

/**
 * A list page's helper; its users (ColumnDetailActivity and ColumnListActivity) only declare a field of this type and call
 * nothing on it, so it has no members.
 */
public class RefreshHelper {
}
