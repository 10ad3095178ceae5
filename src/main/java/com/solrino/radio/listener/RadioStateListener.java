/*
 * Lifecycle-style callbacks for start, resume and release, none taking arguments.
 */
package com.solrino.radio.listener;

public interface RadioStateListener {
    void onStart();

    void onResume();

    void onRelease();
}
