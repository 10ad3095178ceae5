/*
 * Entry points for the chat client. init readies IMChatManager for a context, and registerHandler
 * keeps one ImEventHandler in a static field. login connects only after canConnect agrees, and
 * initialises the manager again just before connecting.
 */
package com.solrino.im.manager;

import android.content.Context;

import com.solrino.im.listener.ImEventHandler;
import com.solrino.im.util.LoginUserHelper;

/**
 * Sets up the chat client and logs the user into it.
 */
public class ImUtils {
    private static ImEventHandler eventHandler;

    public static void init(Context context) {
        IMChatManager.getInstance().init(context);
    }

    public static void registerHandler(ImEventHandler handler) {
        eventHandler = handler;
    }

    /**
     * The chat client connects only for a logged-in user while chat is enabled.
     */
    public static boolean canConnect(Context context) {
        // A uid of zero or below counts as no logged-in user, so both the static enabled flag and
        // a positive uid are needed.
        return IMChatManager.enabled && LoginUserHelper.getInstance().getUid() > 0;
    }

    public static void login(Context context) {
        if (canConnect(context)) {
            // init is called again here, so login does not depend on an earlier call to
            // init(Context).
            IMChatManager.getInstance().init(context);
            IMChatManager.getInstance().connect(true);
        }
    }
}
