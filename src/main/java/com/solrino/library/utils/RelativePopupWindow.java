package com.solrino.library.utils;

public class RelativePopupWindow {
}
