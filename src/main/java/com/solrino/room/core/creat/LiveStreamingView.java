/*
 * Calls between LiveStreamingPresenter and the live streaming screen. The presenter uses them to
 * push room lists, load a room into a container, remove list rows, move to the next page and close
 * the screen. The screen also exposes its current room info and its upload data.
 */
package com.solrino.room.core.creat;

import android.view.ViewGroup;

import com.solrino.base.bean.data.DataDiscoveryBean;
import com.solrino.base.bean.data.DataEnterRoomInfoMessage;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.BaseView;

import java.util.List;

public interface LiveStreamingView extends BaseView {

    /**
     * 更新列表数据
     */
    void updateVerticalList(List<DataDiscoveryBean> list);

    /**
     * Receives the refreshed list when the presenter asked with lastPullDown true, such as after a
     * room is found ended.
     */
    void updataVerticalListIfRoomEnd(List<DataDiscoveryBean> list);

    /**
     * 加载视频和聊天室
     */
    void loadVideoAndChatRoom(ViewGroup parent, int index, DataLiveRoomInfo roomInfo, DataEnterRoomInfoMessage message);

    void slideIntoRoomReport(int position);

    /**
     * 删除第几项
     */
    void removeVerticalListItem(int position);

    /**
     * 初始化页面数据
     */
    void initData();

    void setDataUploadInfo(DataUploadInfo dataUploadInfo);

    DataUploadInfo getDataUploadInfo();

    int getImageUploadType();

    /**
     * 移除当前直播间的界面
     */
    void removeCurrentRoom();

    void finishMySelf();

    /**
     * 跳到下一个图片
     */
    void moveToNextImagePage();

    DataLiveRoomInfo getRoomInfo();
}
