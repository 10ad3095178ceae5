/*
 * Purchase row for a paid column: inflates the shared purchase layout and fills title, purchase
 * time and buyer count from a timeline item's category record.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.person.R;

public class CategoryPurchaseView extends RelativeLayout {
    private TextView titleView;
    //购买时间
    private TextView timeView;
    //购买数
    private TextView countView;

    public CategoryPurchaseView(Context context) {
        this(context,null);
    }

    public CategoryPurchaseView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CategoryPurchaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates live_purchase_view, the same layout LiveRoomPurchaseView uses, so both rows
        // rely on the same view ids.
        View view = LayoutInflater.from(context).inflate(R.layout.live_purchase_view,this, true);
        titleView = view.findViewById(R.id.tv_title);
        timeView = view.findViewById(R.id.tv_purchase_time);
        countView = view.findViewById(R.id.tv_purchase_count);
    }

    /**
     * A timeline item without a category record leaves all three texts as they were; the item
     * itself must be non-null. Time and count go through the shared formatting helpers.
     */
    public void setData(TimelineItemResp timelineItemResp ){
        DataColumnInfo dataColumnInfo = timelineItemResp.getCategoryResp();
        if(dataColumnInfo != null){
            titleView.setText(dataColumnInfo.getTitle());

            timeView.setText(DateFormatUtils.format(dataColumnInfo.getBuyTime()));
            countView.setText(NumberFormatUtils.format(dataColumnInfo.getPayCount()));
        }
    }
}
