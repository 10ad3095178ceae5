package com.solrino.base.utils;

/** The cached messages or gifts of a chat, an {@link ItemList} under the name its callers use. */
public class ChatCacheHolder<T> extends ItemList<T> {
}
