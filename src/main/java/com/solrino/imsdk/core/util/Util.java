package com.solrino.imsdk.core.util;

public class Util {
}
