/*
 * Turns each DataLiveRoomInfo held by BaseRecyclerAdapter into one item_column_program row that
 * shows only the room's title. The context given to the constructor inflates every row, and the
 * private holder looks up the title view once, so binding only sets text.
 */
package com.solrino.kilanovel.tablive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.kilanovel.R;

/**
 * 专栏购买页的节目列表：每期直播的标题
 */
public class PayChannelAdapter extends BaseRecyclerAdapter<DataLiveRoomInfo> {

    private final Context context;

    public PayChannelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProgramHolder(LayoutInflater.from(context).inflate(R.layout.item_column_program, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is checked for null; setting null text then blanks the row instead of leaving a
        // recycled row's old title.
        DataLiveRoomInfo room = getItem(position);
        ((ProgramHolder) holder).titleView.setText(room == null ? null : room.getTitle());
    }

    private static class ProgramHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        ProgramHolder(android.view.View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_column_program_title);
        }
    }
}
