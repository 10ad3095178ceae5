/*
 * Creates each room card in code as an OnlineChatView and fills it from the item's chat-room data
 * and the page name.
 */
package com.solrino.kilanovel.communitygroup.online.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.kilanovel.communitygroup.online.view.OnlineChatView;

/**
 * The chat rooms the group's online members are in, one card a room.
 */
public class OnlineChatAdapter extends BaseRecyclerAdapter<TimelineItemResp> {

    /**
     * Used only to build the card views.
     */
    private final Context context;
    /**
     * Handed to every card together with its room.
     */
    private final String pageName;

    public OnlineChatAdapter(Context context, String pageName) {
        this.context = context;
        this.pageName = pageName;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        OnlineChatView view = new OnlineChatView(context);
        // Without layout params the code-built view would take default sizing; these make each
        // card fill the row's width and wrap its height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int realPosition) {
        super.bindClickListeners(holder, position, realPosition);
        // The card is filled here, after super sets the click listeners. Items that are null or
        // have no chat room are not set.
        TimelineItemResp item = getItem(position);
        if (item != null && item.getChatRoomResp() != null) {
            ((OnlineChatView) holder.itemView).setData(item.getChatRoomResp(), pageName);
        }
    }
}
