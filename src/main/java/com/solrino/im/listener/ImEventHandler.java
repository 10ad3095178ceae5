package com.solrino.im.listener;

/**
 * Handler of IM events registered through ImUtils.registerHandler.
 */
public interface ImEventHandler {
}
