/*
 * The calls a tag presenter makes to show full and selected tag lists, add one selected tag and
 * refresh the divider.
 */
package com.solrino.room.sound;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPiaDramaTagInfo;

import java.util.List;

public interface PiaTagListView extends BaseView {
    void showTags(List<DataPiaDramaTagInfo> allTagList, List<DataPiaDramaTagInfo> selectedTags);
    void addSelectedTag(DataPiaDramaTagInfo tag);
    void updateDividerVisibility();
}
