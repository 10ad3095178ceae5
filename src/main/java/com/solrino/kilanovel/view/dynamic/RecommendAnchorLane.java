/*
 * A horizontal strip of recommended anchors under a title. setData takes a DataUserCollectionResp,
 * puts its title in the header and passes its user list to AnchorAdapter. The adapter keeps its
 * own list, builds one RecommendAnchorCard per view holder and binds each item through
 * TimelineItemBindable, so the cards keep their default request page.
 */
package com.solrino.kilanovel.view.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataUserCollectionResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.view.decoration.DpSpaceDecoration;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendAnchorLane extends LinearLayout {

    private RecyclerView anchorsView;
    private AnchorAdapter anchorAdapter;
    private TextView titleView;

    public RecommendAnchorLane(Context context) {
        this(context, null);
    }

    public RecommendAnchorLane(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendAnchorLane(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.item_recommed_anchor_lane, this, true);
        bindViews();
    }

    private void bindViews() {
        anchorsView = findViewById(R.id.rv_anchors);
        // Puts 12 dp of space between items. The layout manager scrolls horizontally, and the list
        // itself does not take focus.
        anchorsView.addItemDecoration(new DpSpaceDecoration(DensityUtils.dip2px(getContext(), 12)));
        anchorsView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        anchorsView.setFocusable(false);
        titleView = findViewById(R.id.title_tv);
    }

    public void setData(DataUserCollectionResp data) {
        // A null collection leaves the current list and title as they were.
        if (data == null) {
            return;
        }

        // The adapter is attached once; later calls reuse it and only replace its contents.
        if (anchorAdapter == null) {
            anchorAdapter = new AnchorAdapter();
            anchorsView.setAdapter(anchorAdapter);
        }
        anchorAdapter.replaceItems(data.getUserList());
        titleView.setText(data.getTitle());
    }

    public static class AnchorAdapter extends RecyclerView.Adapter {

        /**
         * Owned by the adapter. Incoming items are copied in with addAll, so later structural
         * changes to a caller's list do not change what is shown.
         */
        private List<TimelineItemResp> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type gets the same card, and the card sets its own fixed size.
            return new AnchorViewHolder(new RecommendAnchorCard(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AnchorViewHolder) {
                ((AnchorViewHolder) holder).bind(items.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void addItems(List<TimelineItemResp> dataList) {
            // Appends the items and then redraws the whole list, since notifyDataSetChanged
            // carries no per-item change information.
            items.addAll(dataList);
            notifyDataSetChanged();
        }

        public void replaceItems(List<TimelineItemResp> dataList) {
            // Clearing first means a new collection fully replaces the old anchors instead of
            // being added after them.
            items.clear();
            addItems(dataList);
        }
    }

    public static class AnchorViewHolder extends RecyclerView.ViewHolder {

        public AnchorViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(TimelineItemResp resp) {
            // Binding goes through the interface, so an item view that does not implement it is
            // left unbound.
            if (itemView instanceof TimelineItemBindable) {
                ((TimelineItemBindable) itemView).setData(resp);
            }
        }
    }

}
