/*
 * Declares how the background picker shows the fetched pictures, adds a newly uploaded one, drops
 * a deleted one by its row and reports load or delete failures.
 */
package com.solrino.kilanovel.tabme.makeface;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataRoomPicAndVideo;

import java.util.List;

/** The backgrounds to put behind a photo: the official ones and those the user uploaded. */
public interface PhotoGroupBgView extends BaseView {

    void showPics(List<DataRoomPicAndVideo> picAndVideos);

    void showUploadedPic(DataRoomPicAndVideo data);

    void onLoadFailed();

    void onPicRemoved(int position);

    void onRemoveFailed();
}
