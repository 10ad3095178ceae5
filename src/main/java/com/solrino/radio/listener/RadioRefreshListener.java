/*
 * Single-method callback interface whose onRefresh takes no arguments and returns nothing.
 */
package com.solrino.radio.listener;

public interface RadioRefreshListener {

    void onRefresh();
}
