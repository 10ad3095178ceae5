package com.solrino.library.utils.network;

public class NetStatusUtils {
}
