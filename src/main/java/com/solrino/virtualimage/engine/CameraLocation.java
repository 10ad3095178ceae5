/*
 * Maps a face-part class id to a camera position index.
 */
package com.solrino.virtualimage.engine;

/**
 * Where the engine's camera stands for a class of face parts. The engine's camera positions are
 * numbered from 0; 10 is the view of the whole model, which the make-face screens use when no
 * class is chosen.
 */
public class CameraLocation {

    public static final int WHOLE_MODEL = 10;

    public static int getCameraIndexByClassId(int classId) {
        // Ids 0 to 9 pass through unchanged; any other id, such as -1 or 12, gives 10.
        return classId >= 0 && classId < WHOLE_MODEL ? classId : WHOLE_MODEL;
    }
}
