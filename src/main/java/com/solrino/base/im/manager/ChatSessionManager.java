package com.solrino.base.im.manager;

public class ChatSessionManager {
}
