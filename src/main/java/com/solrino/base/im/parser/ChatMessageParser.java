package com.solrino.base.im.parser;

public class ChatMessageParser {
}
