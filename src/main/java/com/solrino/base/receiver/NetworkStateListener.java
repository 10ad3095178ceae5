package com.solrino.base.receiver;

public interface NetworkStateListener {
}
