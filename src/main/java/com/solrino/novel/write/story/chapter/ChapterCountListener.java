package com.solrino.novel.write.story.chapter;

public interface ChapterCountListener {

    void onChapterCountChanged(int count);

}
