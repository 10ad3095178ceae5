/*
 * Binds each live room in the adapter's list to one row. The row's cover view gets the room's
 * background picture, with the homecover drawable as the fallback, and the title view gets its
 * title.
 */
package com.solrino.kilanovel.tabme.mypurchase;

import android.content.Context;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.library.list.adapter.BaseItemAdapter;
import com.solrino.library.list.adapter.holder.ItemViewHolder;

import java.util.List;

/**
 * Rows of bought live rooms: cover and title.
 */
public class MyPurchaseRoomAdapter extends BaseItemAdapter<DataLiveRoomInfo> {
    public MyPurchaseRoomAdapter(Context context, int resLayoutId, List dataList) {
        super(context, resLayoutId, dataList);
    }

    /**
     * Clears and refills the list given to the constructor, then redraws, so the adapter keeps
     * showing that same list object. If that list was null, nothing changes and no redraw happens.
     */
    public void setData(List<DataLiveRoomInfo> rooms) {
        if (dataList != null) {
            dataList.clear();
            dataList.addAll(rooms);
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(ItemViewHolder viewHolder, DataLiveRoomInfo item, int position) {
        ImageLoader.loadImage(context, item.getBackPic(), (ImageView) viewHolder.getView(R.id.iv_purchase_room_cover), R.drawable.homecover);
        viewHolder.setText(R.id.tv_purchase_room_title, item.getTitle());
    }
}
