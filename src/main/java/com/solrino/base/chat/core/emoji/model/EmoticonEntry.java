/*
 * A text emoticon item that holds its string unchanged and reports the EMOTICONS type; EmojiData
 * makes one for each table string.
 */
package com.solrino.base.chat.core.emoji.model;

/**
 * A text emoticon, inserted as its content.
 */
public class EmoticonEntry extends EmojiEntry {

    private final String content;

    public EmoticonEntry(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public EmojiEntryType getType() {
        return EmojiEntryType.EMOTICONS;
    }
}
