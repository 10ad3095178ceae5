package com.solrino.library.utils.log;

public class LogUtils {
}
