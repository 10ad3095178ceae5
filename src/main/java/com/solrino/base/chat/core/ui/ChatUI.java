package com.solrino.base.chat.core.ui;

public class ChatUI {
}
