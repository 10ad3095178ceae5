/*
 * Gives every player event an empty method, so a subclass overrides only the ones it needs and the
 * rest do nothing. Each method takes the url first, then any extra values as varargs, whose count
 * and order are set by whoever raises the event.
 */
package com.solrino.gsylibrarysource.listener;

/**
 * Told of a player's events; each carries the url and the player's title and view. Override the
 * events of interest.
 */
public class SimplePlayerListener {

    public void onPrepared(String url, Object... objects) {
    }

    public void onPlayStart(String url, Object... objects) {
    }

    public void onClickBlank(String url, Object... objects) {
    }

    public void onClickStop(String url, Object... objects) {
    }

    public void onClickStopFullscreen(String url, Object... objects) {
    }

    public void onStop(String url, Object... objects) {
    }

    /**
     * The calls below all return without effect unless a subclass overrides them.
     */
    public void onAutoComplete(String url, Object... objects) {
    }

    public void onComplete(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }

    public void onEnterSmallWidget(String url, Object... objects) {
    }

    public void onQuitSmallWidget(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }
}
