package com.solrino.library.utils.screen;

public class ScreenUtils {
}
