package com.solrino.im.session.list;

import android.view.View;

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
