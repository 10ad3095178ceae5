/*
 * Hit-tests points given relative to the view against a fixed central rectangle.
 */
package com.solrino.virtualimage.scene;

// Stand-in for the native scene's hit test: the body is taken as the middle of the view.
public class UxinScene {

    /** Whether a point, in parts of the view's width and height, falls on the model's body. */
    public static boolean isOnBody(float x, float y) {
        // With x from 0.25 to 0.75 and y from 0.15 to 0.95, the point (0.5, 0.5) hits and (0.1,
        // 0.5) misses.
        return x >= 0.25f && x <= 0.75f && y >= 0.15f && y <= 0.95f;
    }
}
