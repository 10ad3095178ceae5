package com.solrino.imsdk.core.util;

public class HMACSHA1 {
}
