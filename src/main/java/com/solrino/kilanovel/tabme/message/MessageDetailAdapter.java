/*
 * Binds official message rows through BaseItemAdapter's convert and keeps its list in step with
 * the page: setData replaces it, clear empties it and removeItem drops one row. Every row uses the
 * same login data for avatar and name. A row's link line appears only when the message has a link
 * URL.
 */
package com.solrino.kilanovel.tabme.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.bean.data.DataOfficalMessageDetail;
import com.solrino.base.utils.TimeFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.kilanovel.R;
import com.solrino.library.list.adapter.BaseItemAdapter;
import com.solrino.library.list.adapter.holder.ItemViewHolder;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * Rows of the official messages page: the time, the sender, the text and, when the message has
 * one, its link.
 */
public class MessageDetailAdapter extends BaseItemAdapter<DataOfficalMessageDetail> {

    /** Told when a message's link is tapped. */
    public interface OnLinkClickListener {
        void onLinkClick(String url);

        void onLinkAnalytics(String alytics);
    }

    /**
     * Read when the link is tapped, so a listener set after binding still hears clicks.
     */
    private OnLinkClickListener linkClickListener;
    /**
     * Rows bound while this is null leave the avatar and name untouched.
     */
    private DataLogin loginData;

    public MessageDetailAdapter(Context context, int layoutId, List<DataOfficalMessageDetail> dataList) {
        super(context, layoutId, dataList);
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        linkClickListener = listener;
    }

    /** The sender shown beside every message. */
    public void setLoginData(DataLogin loginData) {
        this.loginData = loginData;
    }

    public void setData(List<DataOfficalMessageDetail> messages) {
        dataList.clear();
        dataList.addAll(messages);
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Later rows shift up by one, and notifyItemRemoved animates only that row away.
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    public DataOfficalMessageDetail getItem(int position) {
        // Out-of-range positions throw, as List.get does.
        return dataList.get(position);
    }

    @Override
    protected void convert(ItemViewHolder viewHolder, final DataOfficalMessageDetail item, int position) {
        viewHolder.setText(R.id.tv_message_detail_time, TimeFormatUtils.formatTime(item.getCreateTime()));
        if (loginData != null) {
            ((AvatarImageView) viewHolder.getView(R.id.iv_message_detail_avatar)).setData(loginData);
            viewHolder.setText(R.id.tv_message_detail_name, loginData.getNickname());
        }
        viewHolder.setText(R.id.tv_message_detail_content, item.getContent());
        TextView linkView = (TextView) viewHolder.getView(R.id.tv_message_detail_link);
        if (TextUtils.isEmpty(item.getLinkUrl())) {
            linkView.setVisibility(View.GONE);
            // Clearing the listener matters because rows are reused: a row that showed a link
            // would otherwise keep opening the old URL.
            linkView.setOnClickListener(null);
            return;
        }
        linkView.setVisibility(View.VISIBLE);
        // An empty link text falls back to the URL, so the line never shows blank.
        linkView.setText(TextUtils.isEmpty(item.getLinkText()) ? item.getLinkUrl() : item.getLinkText());
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkClickListener != null) {
                    // Analytics are sent first, with the link text, which may be empty; nothing
                    // happens without a listener.
                    linkClickListener.onLinkAnalytics(item.getLinkText());
                    linkClickListener.onLinkClick(item.getLinkUrl());
                }
            }
        });
    }
}
