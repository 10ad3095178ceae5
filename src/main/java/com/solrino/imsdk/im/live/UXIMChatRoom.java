// Stand-in for the IM SDK's chat room handle; the test screen only keeps one.
package com.solrino.imsdk.im.live;

/**
 * Carries no state or behaviour of its own.
 */
public class UXIMChatRoom {
}
