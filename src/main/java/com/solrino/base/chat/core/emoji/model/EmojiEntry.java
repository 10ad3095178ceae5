/*
 * Base type of panel items; getType lets a list tell a Unicode emoji from a text emoticon without
 * checking the subclass.
 */
package com.solrino.base.chat.core.emoji.model;

/**
 * One item of the expression panel.
 */
public abstract class EmojiEntry {

    /** What kind of item it is: a Unicode emoji or a text emoticon. */
    public enum EmojiEntryType {
        EMOJI,
        EMOTICONS
    }

    public abstract EmojiEntryType getType();
}
