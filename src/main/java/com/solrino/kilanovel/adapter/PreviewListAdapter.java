/*
 * ListView adapter over DataPreview items. Each row view is inflated once and reused, then filled
 * from the preview's room info and host. The start time shows as a countdown from DateFormatUtils
 * against the current time.
 */
package com.solrino.kilanovel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.adapter.BaseListAdapter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPreview;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.utils.common.TimeUtils;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * Rows of coming live rooms: the room's cover, title, its host and the time left until it starts.
 */
public class PreviewListAdapter extends BaseListAdapter<DataPreview> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is filled again, and findViewById runs on every bind because no
        // holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_list, parent, false);
        }
        DataPreview preview = items.get(position);
        DataLiveRoomInfo room = preview.getRoomResq();
        // The host is the preview's own user when present, else the room's user info, else null;
        // no user and no room give an empty name.
        DataLogin host = preview.getUserResp() != null ? preview.getUserResp() : room == null ? null : room.getUserInfo();
        ImageView cover = convertView.findViewById(R.id.iv_preview_cover);
        ImageLoader.displayImage(room == null ? null : room.getBackPic(), cover, R.drawable.bg_small_placeholder);
        ((TextView) convertView.findViewById(R.id.tv_preview_title)).setText(room == null ? "" : room.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_preview_anchor)).setText(host == null ? "" : host.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_preview_start_time)).setText(room == null || room.getLiveStartTime() <= 0 ? ""
                : DateFormatUtils.formatCountdown(parent.getContext(), room.getLiveStartTime(), TimeUtils.getCurrentTime()));
        return convertView;
    }
}
