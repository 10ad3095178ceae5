package com.solrino.base.receiver;

/**
 * Told when the network connects or goes away; see {@link ReceiverListener}.
 */
public interface NetworkStateListener extends ReceiverListener {
}
