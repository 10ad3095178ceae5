/*
 * Single-method callback that passes the int checkChapterNums.
 */
package com.solrino.novel.write.story.chapter;

public interface ChapterSelectionListener {

    void onChapterSelected(int checkChapterNums);

}
