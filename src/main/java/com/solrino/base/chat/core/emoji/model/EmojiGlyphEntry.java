/*
 * An emoji item that holds its text unchanged and reports the EMOJI type; EmojiData fills it from
 * single code points.
 */
package com.solrino.base.chat.core.emoji.model;

/**
 * A Unicode emoji, inserted as its text.
 */
public class EmojiGlyphEntry extends EmojiEntry {

    private final String emojiText;

    public EmojiGlyphEntry(String emojiText) {
        this.emojiText = emojiText;
    }

    public String getEmojiText() {
        return emojiText;
    }

    @Override
    public EmojiEntryType getType() {
        return EmojiEntryType.EMOJI;
    }
}
