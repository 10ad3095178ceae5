package com.solrino.library.utils.network;

public class NetworkUtils {
}
