/*
 * Callbacks the music presenter uses to show the assembled list and report a confirmed deletion.
 */
package com.solrino.novel.write.story.background;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataMediaRes;

import java.util.List;

public interface BgMusicView extends BaseListView {

    void showMusicList(List<DataMediaRes> resourceList);

    void onMusicDeleted(DataMediaRes res);
}
