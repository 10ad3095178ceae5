/*
 * Single-method callback that passes a selected chapter type as an int mode.
 */
package com.solrino.novel.write.story.chapter;

public interface ChapterCountListener {

    void onChapterTypeSelected(int mode);

}
