package com.solrino.base.utils;

public class Md5Util {
}
