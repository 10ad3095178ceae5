package com.solrino.base.chat.core.ui;

public interface ChatInputView {
}
