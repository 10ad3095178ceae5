package com.solrino.base.chat.core.emoji;

public class EmojiData {
}
