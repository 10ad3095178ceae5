/*
 * Shows a row of tab names from a DataInfoFlow list, with the selected tab drawn larger and bold
 * with an indicator, and reports taps through OnTabSelectedListener. A tap only updates
 * selectedIndex and calls the listener. Neither the tap nor setSelectedIndex/setTabs triggers a
 * notify call, so the owner must refresh the adapter for the highlight or tab list to change on
 * screen.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataInfoFlow;
import com.solrino.kilanovel.R;

import java.util.List;

public class GroupTabAdapter extends RecyclerView.Adapter {

    /**
     * Defaults to 0, so the first tab is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;
    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null before setTabs; getItemCount then reports zero items.
     */
    List<DataInfoFlow> tabs;
    private OnTabSelectedListener tabSelectedListener;

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    public GroupTabAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_group_item, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TabViewHolder viewHolder = (TabViewHolder) holder;
        if (selectedIndex == position) {
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.color_27292B));
            // setTextSize(float) uses sp, so the selected tab is 20sp and bold, while the others
            // are 13sp and normal weight.
            viewHolder.nameText.setTextSize(20);
            viewHolder.nameText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            viewHolder.indicatorView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nameText.setTextSize(13);
            viewHolder.indicatorView.setVisibility(View.GONE);
            viewHolder.nameText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        }
        String realName = tabs.get(position).getName();
        String secondName = tabs.get(position).getDefaultName();
        // An empty name falls back to the default name.
        viewHolder.nameText.setText(TextUtils.isEmpty(realName) ? secondName : realName);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap neither changes the selection nor reports anything.
                // position is the value captured when the view was bound.
                if (tabSelectedListener != null) {
                    selectedIndex = position;
                    tabSelectedListener.onTabSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs==null?0:tabs.size();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setTabs(List<DataInfoFlow> tabs) {
        this.tabs = tabs;
    }

    public void setTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    static class TabViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        View indicatorView;

        public TabViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_tab_name);
            indicatorView = itemView.findViewById(R.id.tab_indicate);
        }
    }

}
