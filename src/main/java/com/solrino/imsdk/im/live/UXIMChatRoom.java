package com.solrino.imsdk.im.live;

public class UXIMChatRoom {
}
