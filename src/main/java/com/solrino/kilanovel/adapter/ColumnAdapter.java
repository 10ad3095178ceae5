/*
 * Fills the views of one column row for a list adapter. The layout depends on the price: a price
 * of zero or less shows the playback footer with watch, like and question counts and the number of
 * rooms; a positive price shows the paid footer with buyer count, price and expected episode
 * count. Each branch sets the visibility of both footers and of the icons it uses, so a recycled
 * row never keeps the other branch's state. setColumns replaces the rows in place and refreshes
 * the list.
 */
package com.solrino.kilanovel.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.TimeUtils;
import com.solrino.kilanovel.R;
import com.solrino.library.list.adapter.BaseItemAdapter;
import com.solrino.library.list.adapter.holder.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ColumnAdapter extends BaseItemAdapter<DataColumnInfo> {
    /**
     * The list is passed to the base adapter untyped and is expected to hold DataColumnInfo items,
     * which convert receives one at a time.
     */
    public ColumnAdapter(Context context, int resLayoutId, List dataList) {
        super(context, resLayoutId, dataList);
    }

    @Override
    protected void convert(ItemViewHolder viewHolder, DataColumnInfo item, int position) {
        //封面
        ImageLoader.loadImage(context, item.getCoverPic(), (ImageView) viewHolder.getView(R.id.iv_column_item_pic), R.drawable.homecover);
        //金币标志
        if (item.getPrice() <= 0) {
            viewHolder.getView(R.id.tv_column_item_pay).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.tv_column_item_pay).setVisibility(View.VISIBLE);
        }
        //标题
        viewHolder.setText(R.id.tv_column_item_title, item.getTitle());
        //更新时间
        viewHolder.setText(R.id.tv_update_time, TimeUtils.formatTime(item.getLastUpdateTime()));
        // Free column: the playback footer shows watch count and the room count. The like and
        // question icons appear only when their count is above zero.
        if (item.getPrice() <= 0) {
            viewHolder.setText(R.id.tv_item_play_back_num, String.format(context.getResources().getString(R.string.discovery_room_view_number),
                    NumberFormatUtils.formatCount(item.getWatchCount())));
            // Icon and number are hidden or shown together, so a zero count leaves no empty icon
            // behind.
            if (item.getLikeCount() <= 0) {
                viewHolder.getView(R.id.iv_item_praise).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_item_praise_num).setVisibility(View.GONE);
            } else {
                viewHolder.getView(R.id.iv_item_praise).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.tv_item_praise_num).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_item_praise_num, NumberFormatUtils.formatCount(item.getLikeCount()));
            }
            if (item.getQuestionCount() <= 0) {
                viewHolder.getView(R.id.iv_item_ask).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_item_ask_num).setVisibility(View.GONE);
            } else {
                viewHolder.getView(R.id.iv_item_ask).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.tv_item_ask_num).setVisibility(View.VISIBLE);
                viewHolder.setText(R.id.tv_item_ask_num, NumberFormatUtils.formatCount(item.getQuestionCount()));
            }
            // Appending an empty string turns the room count into text before it is put into the
            // format string.
            viewHolder.setText(R.id.tv_column_item_qi_num_playback, String.format(context.getResources().getString(R.string.column_qi), item.getRoomCount() + ""));
            viewHolder.getView(R.id.rl_column_item_bottom_container_play_back).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.rl_column_item_bottom_container).setVisibility(View.GONE);
        } else {
            viewHolder.setText(R.id.tv_column_item_buy_num, String.format(context.getResources().getString(R.string.discovery_room_view_number),
                    NumberFormatUtils.formatCount(item.getPayCount())));
            viewHolder.getView(R.id.iv_column_item_car).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.tv_column_item_buy_num).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_column_item_price, String.format(context.getString(R.string.user_goods_info), NumberFormatUtils.formatAmount(item.getPrice())));
            viewHolder.setText(R.id.tv_column_item_qi_num, String.format(context.getResources().getString(R.string.column_qi), item.getExpectedShowCount() + ""));
            viewHolder.getView(R.id.rl_column_item_bottom_container).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.rl_column_item_bottom_container_play_back).setVisibility(View.GONE);
        }
    }

    /**
     * Clears and refills the list held by the base adapter, so the adapter keeps the same list
     * instance. If that list is null the call does nothing, and the new rows are not shown.
     */
    public void setColumns(ArrayList<DataColumnInfo> columns) {
        if (dataList != null) {
            dataList.clear();
            dataList.addAll(columns);
            notifyDataSetChanged();

        }
    }
}
