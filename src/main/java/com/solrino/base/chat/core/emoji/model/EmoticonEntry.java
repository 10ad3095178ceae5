package com.solrino.base.chat.core.emoji.model;

public class EmoticonEntry {
}
