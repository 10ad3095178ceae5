package com.solrino.library.utils.app;

public class ApiVersionUtil {
}
