package com.solrino.library.utils.net;

public class NetworkStateUtils {
}
