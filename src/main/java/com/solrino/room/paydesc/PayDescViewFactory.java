/*
 * Inflates and fills the row for one room in the room description. The cover falls back to the
 * given picture when the room has none, the start time is formatted against the current clock, and
 * the subscription label is shown or removed. createRoomView inflates a row and then binds it;
 * bindRoomView on its own refills a recycled row.
 */
package com.solrino.room.paydesc;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.TimeFormatter;
import com.solrino.room.R;

/**
 * 房间简介里一个直播间的条目：封面、标题、开播时间，付费专栏加订阅标记
 */
public final class PayDescViewFactory {

    private PayDescViewFactory() {
    }

    /**
     * @param coverPic 房间没有封面时用的图
     */
    public static View createRoomView(Context context, DataLiveRoomInfo room, String coverPic, boolean showSubscriptionFlag) {
        // Inflated with a null parent, so the layout parameters of the XML root are not applied
        // until a parent adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay_desc_room, null);
        bindRoomView(view, room, coverPic, showSubscriptionFlag);
        return view;
    }

    static void bindRoomView(View view, DataLiveRoomInfo room, String coverPic, boolean showSubscriptionFlag) {
        // An empty or null back picture selects coverPic; the adapter passes the host avatar URL
        // here.
        String cover = TextUtils.isEmpty(room.getBackPic()) ? coverPic : room.getBackPic();
        ImageLoader.display(cover, (ImageView) view.findViewById(R.id.iv_pay_desc_cover));
        ((TextView) view.findViewById(R.id.tv_pay_desc_title)).setText(room.getTitle());
        ((TextView) view.findViewById(R.id.tv_pay_desc_time)).setText(
                TimeFormatter.formatStartTime(room.getLiveStartTime(), System.currentTimeMillis()));
        view.findViewById(R.id.tv_pay_desc_subscription).setVisibility(showSubscriptionFlag ? View.VISIBLE : View.GONE);
    }
}
