/*
 * Adds one call to the novel tab view: the participant count and tag name that come with a tag's
 * first page.
 */
package com.solrino.kilanovel.tabhome.tabnovel.novelcategory;

import com.solrino.kilanovel.tabhome.tabnovel.NovelTabView;

/**
 * A tag's novel list, which also tells how many take part under the tag.
 */
public interface NovelCategoryView extends NovelTabView {

    void showParticipants(long participants, String summary);
}
