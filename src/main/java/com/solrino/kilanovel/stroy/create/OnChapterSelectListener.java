/*
 * Callback contract that carries only the picked chapter type as an int.
 */
package com.solrino.kilanovel.stroy.create;

/** Told which kind of chapter (1 dialogue, 2 AVG) the user picked for a new chapter. */
public interface OnChapterSelectListener {

    void onChapterSelected(int chapterType);
}
