/*
 * Rest room card that shows the anchor's virtual model image, filling the card and fitted to its
 * centre. A tap anywhere on the card goes to the callback together with the bound room.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.imageloader.ImageLoader;

/**
 * 休息室里主播的虚拟形象卡片，点击交给直播间处理
 */
public class LiveRestVirtualView extends LiveRestCardBase implements View.OnClickListener {

    private final ImageView modelView;

    public LiveRestVirtualView(Context context) {
        this(context, null, 0);
    }

    public LiveRestVirtualView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        modelView = new ImageView(context);
        modelView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(modelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The listener is on the card itself, so a tap anywhere on it counts, not just on the
        // image.
        setOnClickListener(this);
    }

    public void showVirtualModel(DataSingleVirtualModel virtualModel) {
        // A null model leaves whatever image is already shown.
        if (virtualModel != null) {
            ImageLoader.display(virtualModel.getPng(), modelView);
        }
    }

    @Override
    public void onClick(View v) {
        // Both a callback and bound room data are needed; without either the tap does nothing.
        if (callback != null && data instanceof DataLiveRoomInfo) {
            callback.onVirtualModelClick((DataLiveRoomInfo) data);
        }
    }
}
