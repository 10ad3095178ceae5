/*
 * An InputFilter for the answer field that checks the text each edit inserts and strips carriage
 * returns and line feeds from it.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps the join answer on one line: line breaks typed or pasted are dropped.
 */
public class AnswerInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = source.subSequence(start, end).toString();
        if (text.indexOf('\n') < 0 && text.indexOf('\r') < 0) {
            // Null tells the EditText to keep the inserted text as it is, spans included.
            return null;
        }
        // "a\r\nb" becomes "ab"; the plain String returned drops any spans of the pasted text.
        return text.replace("\n", "").replace("\r", "");
    }
}
