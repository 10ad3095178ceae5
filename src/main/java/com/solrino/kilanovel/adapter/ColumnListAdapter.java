/*
 * Feeds a RecyclerView with column rows from a list supplied by the caller. The adapter keeps that
 * list and setColumns clears and refills it in place. onBindViewHolder wires optional click and
 * long-click callbacks, then fills the cover, paid tag, title and recommendation text. It passes
 * the guest list to bindGuests and the price-dependent footer to bindColumnStats. Rows are
 * inflated from the layout id given to the constructor, and ColumnViewHolder expects that layout
 * to contain every view id it looks up.
 */
package com.solrino.kilanovel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 专栏列表适配器
 */

public class ColumnListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The same list object the caller passed in, not a copy, so changes made through setColumns
     * are visible to the caller.
     */
    private List<DataColumnInfo> columns;
    /**
     * Stays null until setListener is called. Rows bound while it is null get no click handlers.
     */
    private OnItemEventListener listener;
    private int layoutId;
    private Context context;

    public ColumnListAdapter(Context context, int resLayoutId, List dataList) {
        this.columns = dataList;
        this.layoutId = resLayoutId;
        this.context = context;
    }

    /**
     * Chooses the footer by price, as in the paid tag check: a price of zero or less gets the
     * playback footer, a positive price gets the paid footer. Each branch hides the other footer,
     * so a recycled row does not show both.
     */
    private void bindColumnStats(ColumnViewHolder viewHolder, DataColumnInfo item) {
        if (item.getPrice() <= 0) {
            viewHolder.playbackNumText.setText(String.format(context.getResources().getString(R.string.discovery_room_view_number),
                    NumberFormatUtils.formatCount(item.getWatchCount())));
            // In the free branch the like count is always written, even when it is zero, while the
            // question icon and count are always hidden.
            viewHolder.praiseNumText.setText(NumberFormatUtils.formatCount(item.getLikeCount()));
            viewHolder.askIcon.setVisibility(View.GONE);
            viewHolder.askNumText.setVisibility(View.GONE);
            viewHolder.playbackQiText.setText(String.format(context.getResources().getString(R.string.column_qi),
                    item.getRoomCount() + ""));
            viewHolder.playbackBottomLayout.setVisibility(View.VISIBLE);
            viewHolder.bottomLayout.setVisibility(View.GONE);
        } else {
            // When no one has bought the column yet, the buyer count and cart icon are hidden
            // instead of showing zero.
            if (item.getPayCount() <= 0) {
                viewHolder.buyNumText.setVisibility(View.GONE);
                viewHolder.carIcon.setVisibility(View.GONE);
            } else {
                viewHolder.buyNumText.setText(String.format(context.getResources().getString(R.string.discovery_room_view_number),
                        NumberFormatUtils.formatCount(item.getPayCount())));
                viewHolder.buyNumText.setVisibility(View.VISIBLE);
            }
            viewHolder.priceText.setText(String.format(context.getResources().getString(R.string.column_price),
                    NumberFormatUtils.formatAmount(item.getPrice())));
            viewHolder.qiNumText.setText(String.format(context.getResources().getString(R.string.column_qi),
                    item.getExpectedShowCount() + ""));
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            viewHolder.playbackBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 嘉宾设置
     */
    private void bindGuests(ColumnViewHolder viewHolder, List<DataColumnInfo.GuestListBean> guests) {
        // Hidden first so that a recycled row whose new item has no guests does not keep the
        // previous guest names.
        viewHolder.participantsText.setVisibility(View.GONE);
        if (guests != null && guests.size() > 0) {
            StringBuilder builder = new StringBuilder();
            // Joins at most three nicknames. Guests [A, B] give "A，B"; [A, B, C] give "A，B，C",
            // because the last-guest check runs before the i == 2 branch. [A, B, C, D] give
            // "A，B，C...等", and the loop stops at i == 3.
            for (int i = 0; i < guests.size(); i++) {
                if (i == 3) {
                    break;
                }
                // 最多显示三位嘉宾，超过三位时以"...等"结尾
                DataColumnInfo.GuestListBean data = guests.get(i);
                if (i == guests.size() - 1) {
                    builder.append(data.getNickname());
                    break;
                }
                if (i == 2) {
                    builder.append(data.getNickname());
                    builder.append("...等");
                } else {
                    builder.append(data.getNickname());
                    builder.append("，");
                }
            }
            viewHolder.participantsText.setText(builder.toString());
            viewHolder.participantsText.setVisibility(View.VISIBLE);
        }
    }

    public void setColumns(ArrayList<DataColumnInfo> columns) {
        // When the list given to the constructor was null the call does nothing; otherwise the
        // shared list is emptied, refilled from columns and the whole RecyclerView refreshed.
        if (this.columns != null) {
            this.columns.clear();
            this.columns.addAll(columns);
            notifyDataSetChanged();
        }
    }

    public ArrayList<DataColumnInfo> getColumns() {
        // The cast works only when the constructor was given an ArrayList. Any other List type
        // throws ClassCastException here.
        return (ArrayList<DataColumnInfo>) columns;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ColumnViewHolder(view);
    }

    /**
     * Looks up every row view once when the holder is created. Fields for views that are missing
     * from the inflated layout stay null.
     */
    private static class ColumnViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView payTag;
        private TextView titleText;
        private TextView recommendText;
        private TextView buyNumText; // 购买人数
        private ImageView carIcon;
        private TextView priceText;
        private TextView qiNumText;
        private RelativeLayout bottomLayout;
        // ----- 回放状态 -----
        private RelativeLayout playbackBottomLayout;
        private TextView playbackNumText;
        private TextView praiseNumText;
        private ImageView askIcon;
        private TextView askNumText;
        private TextView playbackQiText;
        private TextView participantsText;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_column_item_pic);
            payTag = (TextView) itemView.findViewById(R.id.tv_column_item_pay);
            titleText = (TextView) itemView.findViewById(R.id.tv_column_item_title);
            recommendText = (TextView) itemView.findViewById(R.id.tv_recommend);
            buyNumText = (TextView) itemView.findViewById(R.id.tv_column_item_buy_num);
            carIcon = (ImageView) itemView.findViewById(R.id.iv_column_item_car);
            priceText = (TextView) itemView.findViewById(R.id.tv_column_item_price);
            qiNumText = (TextView) itemView.findViewById(R.id.tv_column_item_qi_num);
            bottomLayout = (RelativeLayout) itemView.findViewById(R.id.rl_column_item_bottom_container);
            playbackBottomLayout = (RelativeLayout) itemView.findViewById(R.id.rl_column_item_bottom_container_play_back);
            playbackNumText = (TextView) itemView.findViewById(R.id.tv_item_play_back_num);
            praiseNumText = (TextView) itemView.findViewById(R.id.tv_item_praise_num);
            askIcon = (ImageView) itemView.findViewById(R.id.iv_item_ask);
            askNumText = (TextView) itemView.findViewById(R.id.tv_item_ask_num);
            playbackQiText = (TextView) itemView.findViewById(R.id.tv_column_item_qi_num_playback);
            participantsText = (TextView) itemView.findViewById(R.id.tv_participant);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The click handlers capture the position from this bind and pass the row view and that
        // position to the listener. A long click returns false, so the event is not consumed.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(holder.itemView, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(holder.itemView, position);
                    return false;
                }
            });
        }

        // Every holder comes from onCreateViewHolder, so the check always passes here; rows of any
        // other holder type would only get the click wiring.
        if (holder instanceof ColumnViewHolder) {
            ColumnViewHolder viewHolder = (ColumnViewHolder) holder;
            DataColumnInfo item = columns.get(position);
            ImageLoader.showImage(item.getCoverPic(), viewHolder.coverImage, R.drawable.homecover);
            //金币标志
            if (item.getPrice() <= 0) {
                viewHolder.payTag.setVisibility(View.GONE);
            } else {
                viewHolder.payTag.setVisibility(View.VISIBLE);
            }
            //标题
            viewHolder.titleText.setText(item.getTitle());
            //推荐语
            if (!StringUtils.isEmpty(item.getRecommendInfo())) {
                viewHolder.recommendText.setVisibility(View.VISIBLE);
                viewHolder.recommendText.setText(item.getRecommendInfo());
            } else {
                viewHolder.recommendText.setVisibility(View.GONE);
            }
            bindGuests(viewHolder, item.getGuestList());
            //购买（点赞）栏
            bindColumnStats(viewHolder, item);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the RecyclerView shows nothing instead of failing.
        return columns == null ? 0 : columns.size();
    }


    /**
     * Indexes the shared list directly, so a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public DataColumnInfo getColumn(int position) {
        return columns.get(position);
    }

    public void setListener(OnItemEventListener listener) {
        this.listener = listener;
    }
}
