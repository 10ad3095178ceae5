/*
 * List adapter for the host's other rooms in the room description. It keeps its own copy of the
 * rooms and the host's avatar URL. getView either builds a new row with
 * PayDescViewFactory.createRoomView or rebinds a recycled row with bindRoomView, in both cases
 * without the subscription flag. Rooms with no cover of their own show the avatar instead.
 */
package com.solrino.room.paydesc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrino.base.bean.data.DataLiveRoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间简介里主播的其他直播间列表；没有封面的房间用主播头像
 */
public class PayDescAdapter extends BaseAdapter {

    private final Context context;
    private final List<DataLiveRoomInfo> rooms = new ArrayList<>();
    /**
     * This is the fallback cover. setAvatarUrl does not refresh the list, so call it before
     * setData if the first rows are to bind with it.
     */
    private String avatarUrl;

    public PayDescAdapter(Context context) {
        this.context = context;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Replaces the whole list, and null clears it. The items are copied into the adapter's own
     * list, so later changes to the caller's list are not seen until the next setData.
     */
    public void setData(List<DataLiveRoomInfo> data) {
        rooms.clear();
        if (data != null) {
            rooms.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public DataLiveRoomInfo getItem(int position) {
        // A position outside the list gives null instead of throwing.
        return position >= 0 && position < rooms.size() ? rooms.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is already bound by createRoomView, so it is returned without a second
            // bind.
            return PayDescViewFactory.createRoomView(context, rooms.get(position), avatarUrl, false);
        }
        PayDescViewFactory.bindRoomView(convertView, rooms.get(position), avatarUrl, false);
        return convertView;
    }
}
