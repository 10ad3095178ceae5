package com.solrino.library.utils;

public class CryptoUtils {
}
