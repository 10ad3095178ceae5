/*
 * Shows play history rows whose title joins the drama title and the episode title, dimmed and
 * disabled while the network is down at bind time. Clicks look up the item at the holder's current
 * adapter position and pass it to the HistoryAdapterListener given through setListener. With no
 * listener set, clicks do nothing. Every row uses one layout, so its id also serves as the view
 * type.
 */
package com.solrino.radio.play.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.gsylibrarysource.utils.ActivityUtils;
import com.solrino.library.utils.text.StringUtils;
import com.solrino.radio.R;

/**
 * 播放历史adapter
 */
public class HistoryAdapter extends BaseRecyclerAdapter<TimelineItemResp> {

    /**
     * May stay null; both click handlers check it before calling.
     */
    private HistoryAdapterListener listener;
    private final int layoutRes;
    private Context context;


    public HistoryAdapter(Context context) {
        this.layoutRes = R.layout.radio_item_drama_list_history;
        this.context = context;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new HistoryViewHolder(inflater.inflate(layoutRes, parent, false));
    }

    /**
     * There is only one row layout, so its resource id doubles as the single view type.
     */
    @Override
    protected int getItemType(int position) {
        return layoutRes;
    }

    /**
     * This base-class hook both fills the row and attaches listeners, so each rebind replaces the
     * holder's earlier click listeners.
     */
    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int position, int realPosition) {
        TimelineItemResp item = getItem(position);
        if (holder instanceof HistoryViewHolder) {
            HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
            bindItem(item, viewHolder);
            bindClickListeners(viewHolder);
        }
    }

    private void bindItem(TimelineItemResp item, HistoryViewHolder viewHolder) {
        if (item == null) {
            return;
        }

        // Connectivity is read only when a row is bound; rows reflect a later change only after
        // they are rebound, as the fragment does through notifyDataSetChanged.
        boolean connect = ActivityUtils.isNetworkConnected(context);
        viewHolder.itemView.setEnabled(connect);
        viewHolder.deleteView.setEnabled(connect);
        viewHolder.titleView.setTextColor(context.getResources().getColor(connect ? R.color.color_E3E3E3 : R.color.radio_color_66FFFFFF));
        DataRadioDramaSet dramaSet = item.getRadioDramaSetResp();
        if (dramaSet != null) {
            String setTitle = dramaSet.getSetTitle();
            DataRadioDrama dataRadioDrama = dramaSet.getRadioDramaResp();
            // Stays empty when the set has no drama, so joinTitle then yields just the set title.
            String slogan = "";
            if (dataRadioDrama != null) {
                slogan = dataRadioDrama.getTitle();
            }

            viewHolder.titleView.setText(joinTitle(slogan, setTitle));
        } else {
            // Needed because holders are recycled; without it a row lacking a set would keep the
            // previous row's title.
            viewHolder.titleView.setText("");
        }
    }

    private void bindClickListeners(final HistoryViewHolder viewHolder) {
        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time rather than captured at bind, so a row shifted by
                // an earlier deletion reports its current index.
                int currentPosition = viewHolder.getAdapterPosition();
                TimelineItemResp timelineItemResp = getItem(currentPosition);
                if (listener != null) {
                    listener.onDeleteClick(timelineItemResp, currentPosition);
                }
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curPosition = viewHolder.getAdapterPosition();
                TimelineItemResp timelineItemResp = getItem(curPosition);
                // A click is ignored when the item or its drama set is missing.
                if (timelineItemResp != null) {
                    DataRadioDramaSet dramaSet = timelineItemResp.getRadioDramaSetResp();
                    if (listener != null && dramaSet != null) {
                        listener.onDramaSetClick(dramaSet);
                    }
                }

            }
        });
    }

    /**
     * Example: "Drama" and "Ep 3" give "Drama Ep 3"; an empty slogan gives "Ep 3"; an empty
     * setTitle gives "Drama " with a trailing space; both empty give "".
     */
    private String joinTitle(String slogan, String setTitle) {
        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(slogan)) {
            builder.append(slogan).append(" ");
        }
        if (!StringUtils.isEmpty(setTitle)) {
            builder.append(setTitle);
        }
        return builder.toString();
    }

    public void setListener(HistoryAdapterListener listener) {
        this.listener = listener;
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;//标题
        private ImageView deleteView;//删除按钮

        public HistoryViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.tv_drama_history_title);
            deleteView = (ImageView) itemView.findViewById(R.id.tv_drama_history_delete);
        }
    }

    /**
     * Implemented by the hosting fragment, which starts playback or asks the presenter to delete.
     */
    public interface HistoryAdapterListener {

        void onDramaSetClick(DataRadioDramaSet dramaSet);

        void onDeleteClick(TimelineItemResp item, int position);
    }
}
