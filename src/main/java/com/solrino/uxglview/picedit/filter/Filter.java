/*
 * Texture-in, texture-out GL pass: process returns the output texture id, and release frees its
 * resources.
 */
package com.solrino.uxglview.picedit.filter;

public interface Filter {
    int process(int texture, int width, int height);
    void release();
}
