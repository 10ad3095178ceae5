/*
 * View contract of the create-live screen, extending BaseView. Its getters expose the user's
 * input: current image URI, title, chosen price and time, upload type and info, and the
 * image-and-video fragment. Its void methods take results back: room creation success or failure,
 * audit success, background image, effect selection, the virtual model list and its area
 * visibility, recommended price and group binding. The interface fixes no call order; that is left
 * to implementations.
 */
package com.solrino.room.createlive;

import android.net.Uri;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.data.LiveRecommandPriceData;
import com.solrino.room.network.data.DataGroupBindList;
import com.solrino.room.video.ImageAndVideoFragment;

import java.util.ArrayList;

public interface CreateLiveView extends BaseView {

    Uri getCurrentImageUri();

    String getTitleText();

    void showCamaraAction();

    void chooseMultiImage(boolean isClickable, int type);

    void showUploadImageList();

    void createLiveRoomSuccess(DataLiveRoomInfo dataLiveRoomInfo);

    void jumpToLiveStreamingActivity(DataLiveRoomInfo liveRoomInfo);

    void createLiveRoomFailure(Throwable cause);

    int getImageUploadType();

    void setDataUploadInfo(DataUploadInfo data);

    void setBgImage(String resizeUrl);

    void onAuditSuccess();

    void setDataLiveRoomInfo(DataLiveRoomInfo data);

    void updateSelectEffectId(int currentSelectedEffectId);

    void setCurrentImageType(int type);

    int getCurrentSendImageType();

    ImageAndVideoFragment getImageAndVideoFragment();

    long getCurrentChoosePrice();

    DataUploadInfo getDataUploadInfo();

    void updateSuccessNum();

    void updateVirtualModelList();

    /**
     * 显示虚拟模型列表
     */
    void showVirtualModelsArea(ArrayList<DataSingleVirtualModel> models);

    /**
     * 设置虚拟模型区域的可见性
     */
    void setVirtualModelsAreaVisibility(int visibility);

    long getmCurrentChooseTime();

    /**
     * 更新推荐价格
     */
    void updateRecommandPrice(LiveRecommandPriceData data);

    void showBindGroupArea(DataGroupBindList groupBindList);
}
