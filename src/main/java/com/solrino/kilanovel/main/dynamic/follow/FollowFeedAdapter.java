/*
 * Extends the auto-play feed adapter with three additions: an optional extra view placed first in
 * the header row, a background chosen per row, and the last visible row read from the list it is
 * attached to. The extra view is inserted only when a header holder is created, so
 * setExtraHeaderView affects header holders built later, not one that already exists.
 */
package com.solrino.kilanovel.main.dynamic.follow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.dynamic.AutoPlayAdapter;
import com.solrino.dynamic.HeaderViewHolder;
import com.solrino.dynamic.PageScene;
import com.solrino.dynamic.TimelineActionListener;
import com.solrino.gsylibrarysource.builder.PlayerOptions;
import com.solrino.kilanovel.R;

public class FollowFeedAdapter extends AutoPlayAdapter {
    private View extraHeaderView;

    public FollowFeedAdapter(Context context, String pageName, PlayerOptions playerOptions, TimelineActionListener feedPresenter, PageScene scene, int oldPos, long oldUid, String oldPageName, long oldSource) {
        super(context, pageName, playerOptions, feedPresenter, scene, oldPos, oldUid, oldPageName, oldSource);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        // addView throws IllegalStateException for a child that still has a parent, which is why
        // the extra view leaves any older holder first; index 0 keeps it above the header's other
        // children.
        if (viewType == HEADER_LAYOUT && viewHolder instanceof HeaderViewHolder) {
            if (extraHeaderView != null) {
                // detach from any previous holder before re-attaching
                if (extraHeaderView.getParent() != null) {
                    ((ViewGroup) extraHeaderView.getParent()).removeView(extraHeaderView);
                }
                ((HeaderViewHolder) viewHolder).headerContainer.addView(extraHeaderView, 0);
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // When the header is absent or hidden, row 1 gets the rect_fff_ct9 background; every other
        // non-header row is white.
        if (position == 1 && (headerView == null || headerView.getVisibility() == View.GONE)) {
            holder.itemView.setBackgroundResource(R.drawable.rect_fff_ct9);
        } else if (getItemViewType(position) != HEADER_LAYOUT && holder != null && holder.itemView != null) {
            holder.itemView.setBackgroundResource(R.color.white);
        }
    }

    /**
     * Kept from onAttachedToRecyclerView so getLastVisibleItemPosition can ask its layout manager.
     */
    private RecyclerView attachedList;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachedList = recyclerView;
    }

    /** The last row the list shows now; 0 before the list is laid out. */
    public int getLastVisibleItemPosition() {
        if (attachedList != null && attachedList.getLayoutManager() instanceof LinearLayoutManager) {
            // findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is
            // laid out, and Math.max turns that into 0; GridLayoutManager also passes the
            // instanceof check because it extends LinearLayoutManager.
            return Math.max(0, ((LinearLayoutManager) attachedList.getLayoutManager()).findLastVisibleItemPosition());
        }
        return 0;
    }

    public View getExtraHeaderView() {
        return extraHeaderView;
    }

    public void setExtraHeaderView(View view) {
        extraHeaderView = view;
    }
}
