package com.solrino.base.receiver;

public class NetworkStateReceiver {
}
