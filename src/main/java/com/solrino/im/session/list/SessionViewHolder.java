package com.solrino.im.session.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataMessage;

/**
 * session 基类
 */
public abstract class SessionViewHolder extends RecyclerView.ViewHolder {

    protected ItemActionListener listener;

    public SessionViewHolder(View itemView) {
        super(itemView);

    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the item's current adapter position.
     */
    public abstract void bind(DataMessage message, int position);

    /**
     * Hands taps and long presses on the row to the listener, with the row's current position.
     */
    protected void bindClicks(final DataMessage message) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(message, getAdapterPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener != null && listener.onItemLongClick(message, getAdapterPosition());
            }
        });
    }

    /**
     * Unread count badge: hidden at 0, a plain dot for -1 (a muted group), else the number.
     */
    protected static void showUnread(TextView unreadView, int count) {
        unreadView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        unreadView.setText(count > 99 ? "99+" : count > 0 ? String.valueOf(count) : "");
    }

    /**
     * 监听接口
     */
    public interface ItemActionListener{

        /**
         * Called by holders that received a listener through setListener.
         */
        boolean onItemClick(DataMessage message, int position);

        boolean onItemLongClick(DataMessage message, int position);
    }
}
