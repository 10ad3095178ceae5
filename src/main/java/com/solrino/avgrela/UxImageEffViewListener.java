/*
 * Callbacks for the view's surface becoming available and being destroyed.
 */
package com.solrino.avgrela;

public interface UxImageEffViewListener {

    void onViewAvailable();

    void onViewDestroy();
}
