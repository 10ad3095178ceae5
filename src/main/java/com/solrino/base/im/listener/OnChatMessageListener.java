package com.solrino.base.im.listener;

public class OnChatMessageListener {
}
