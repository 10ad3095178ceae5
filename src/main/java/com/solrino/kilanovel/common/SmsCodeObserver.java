/*
 * A ContentObserver whose onChange queries the inbox body column, newest first, and scans up to
 * messageCount bodies. The first body that contains a standalone four-digit run produces one
 * handler message and ends the scan. If nothing matches, or reading is refused, nothing is sent.
 * The observer never registers itself with a resolver.
 */
package com.solrino.kilanovel.common;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox while a verification code is awaited: on a change it reads the newest
 * messages and hands the first 4-digit code it finds to the handler (message what 0, the code as
 * obj).
 */
public class SmsCodeObserver extends ContentObserver {

    private static final Uri INBOX = Uri.parse("content://sms/inbox");
    /**
     * Matches exactly four digits with no digit on either side: in "code 1234." it finds 1234,
     * while "123456" has no match.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");

    private final Context context;
    private final Handler handler;
    private final int messageCount;

    /** messageCount: how many of the newest messages are searched for a code. */
    public SmsCodeObserver(Context context, Handler handler, int messageCount) {
        super(handler);
        // The application context outlives any Activity, so the observer does not keep a screen
        // alive.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.messageCount = messageCount;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(INBOX, new String[]{"body"}, null, null, "date desc");
            // Stops after messageCount rows or at the end of the cursor; a null cursor skips the
            // loop.
            for (int i = 0; cursor != null && i < messageCount && cursor.moveToNext(); i++) {
                String body = cursor.getString(0);
                // A null body is searched as an empty string, which never matches.
                Matcher matcher = CODE.matcher(body == null ? "" : body);
                if (matcher.find()) {
                    Message message = handler.obtainMessage(0, matcher.group());
                    handler.sendMessage(message);
                    // Returning here still runs finally, so the cursor is closed.
                    return;
                }
            }
        } catch (SecurityException e) {
            // READ_SMS was taken back: the code is typed by hand.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
