/*
 * Integer animation ids, in the int form that runAnimation stores.
 */
package com.solrino.virtualimage.scene;

/** Animation ids of the engine's scene. */
public class UxinScenePara {
    public static final int kUXAnim_Breath = 0;
    public static final int kUXAnim_Click01 = 1;
}
