/*
 * Shows each live entity as an avatar and a nickname, and forwards a tap on a row to one listener
 * together with that row's entity. The views are filled in bindClickListeners, alongside the click
 * handler, rather than in a separate bind step.
 */
package com.solrino.group.groupdetail.dynamic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataDynamicFeedFlow;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.group.R;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * The row of the group's anchors who are live, at the top of its feed.
 */
public class AnchorAdapter extends BaseRecyclerAdapter<DataDynamicFeedFlow.LivingEntity> {

    /**
     * Read when the row is tapped, not when it is bound, so a listener set after binding still
     * receives taps, and a null listener ignores them.
     */
    private OnLivingClickListener livingClickListener;

    public void setLivingClickListener(OnLivingClickListener livingClickListener) {
        this.livingClickListener = livingClickListener;
    }

    @Override
    public int getDataCount() {
        return super.getDataCount();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new AnchorHolder(inflater.inflate(R.layout.group_item_anchor, parent, false));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int realPosition) {
        super.bindClickListeners(holder, position, realPosition);
        // The item is fetched before the type check. A holder of another type or a missing item
        // returns early, so the row gets no click handler here.
        final DataDynamicFeedFlow.LivingEntity entity = getItem(position);
        if (!(holder instanceof AnchorHolder) || entity == null) {
            return;
        }
        AnchorHolder anchorHolder = (AnchorHolder) holder;
        DataLogin user = entity.getUserResp();
        // An entity without a user still gets a click handler, but its avatar and name are not
        // set, so a recycled view keeps what it showed before.
        if (user != null) {
            ImageLoader.displayAvatar(user.getHeadPortraitUrl(), anchorHolder.avatar);
            anchorHolder.name.setText(user.getNickname());
        }
        // A new handler is set on every bind and captures this position's entity, so a recycled
        // row taps through to the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (livingClickListener != null) {
                    livingClickListener.onLivingClick(entity);
                }
            }
        });
    }

    private static class AnchorHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;

        AnchorHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_anchor_avatar);
            name = itemView.findViewById(R.id.tv_anchor_name);
        }
    }

    public interface OnLivingClickListener {
        void onLivingClick(DataDynamicFeedFlow.LivingEntity livingEntity);
    }
}
