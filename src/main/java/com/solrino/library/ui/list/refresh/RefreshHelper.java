package com.solrino.library.ui.list.refresh;

public class RefreshHelper {
}
