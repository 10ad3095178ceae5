/*
 * Purchase row for a paid live room, sharing live_purchase_view with CategoryPurchaseView and
 * filling title, purchase time and buyer count from a timeline item's room record.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.person.R;

public class LiveRoomPurchaseView extends RelativeLayout{
    private TextView titleView;
    //时间
    private TextView timeView;
    //购买数
    private TextView countView;

    public LiveRoomPurchaseView(Context context) {
        this(context,null);
    }

    public LiveRoomPurchaseView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LiveRoomPurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.live_purchase_view,this, true);
        titleView = view.findViewById(R.id.tv_title);
        timeView = view.findViewById(R.id.tv_purchase_time);
        countView = view.findViewById(R.id.tv_purchase_count);
    }

    /**
     * A timeline item without a room record leaves all three texts unchanged; the item itself must
     * be non-null. The count comes from the room's pay number and is formatted like the column
     * row's count.
     */
    public void setData(TimelineItemResp timelineItemResp ){
        DataLiveRoomInfo dataLiveRoomInfo = timelineItemResp.getRoomResp();
        if(dataLiveRoomInfo != null){
            titleView.setText(dataLiveRoomInfo.getTitle());

            timeView.setText(DateFormatUtils.format(dataLiveRoomInfo.getBuyTime()));
            countView.setText(NumberFormatUtils.format(dataLiveRoomInfo.getPayNumber()));

        }
    }
}
