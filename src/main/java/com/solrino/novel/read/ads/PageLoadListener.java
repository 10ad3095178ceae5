/*
 * Single callback receiving an integer error code and a text description.
 */
package com.solrino.novel.read.ads;

public interface PageLoadListener {
    void onResult(int errorCode, String desc);
}
