package com.solrino.base.receiver;

public interface ReceiverListener {
}
