/*
 * Lists groups as rows with a cover image and a name, and opens the tapped group's detail page.
 * setSourceInfo records where the list is shown and any extra analytics fields. When the source
 * page is "group_page", a tap also sends an analytics event built by reportEvent.
 */
package com.solrino.group.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.group.R;

import java.util.HashMap;

/**
 * 圈子列表
 */
public class GroupListAdapter extends BaseRecyclerAdapter<DataGroup> {

    private final LayoutInflater inflater;
    private Context context;
    private String sourcePage;
    private int sourceId;
    private Bundle extras;

    public GroupListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.group_item_group_item_view, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        bindItem(holder, position);
    }

    private void bindItem(RecyclerView.ViewHolder holder, final int position) {
        GroupViewHolder viewHolder = (GroupViewHolder) holder;
        if (viewHolder == null) {
            return;
        }
        // items.get is called per field, so the position must be valid when the list is bound.
        setTextOrEmpty(viewHolder.nameText, items.get(position).getName());
        ImageLoader.loadImage(items.get(position).getCoverPicUrl(), viewHolder.cover, R.drawable.group_icon_ip_page_bg);
        // The click handler captures the position from bind time and looks the item up again when
        // tapped.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转
                ServiceHub.getInstance().getGroupModule().launchGroupDetail(context, items.get(position).getId());
                // Reads sourcePage, which comes only from setSourceInfo, so that method is
                // expected to run before rows can be clicked.
                if (sourcePage.equals("group_page")) {
                    //上报
                    HashMap<String, String> map = new HashMap<>();
                    // The value joins the source id and the tapped group id, for example source 12
                    // and group 345 give "12:345".
                    map.put("group", sourceId + ":" + items.get(position).getId());
                    reportEvent(map, "default", "group_summary_links", "1", sourcePage);
                }
            }
        });
    }

    //上报
    private void reportEvent(HashMap<String, String> dataMap, String event_type, String topic, String data2, String pageId) {
        // Bundle.getInt and getLong return 0 for missing keys, so with extras present but keys
        // absent the event carries "0" for each field.
        HashMap<String, String> extraData = new HashMap<>();
        if (extras != null) {
            extraData.put("biz_type", String.valueOf(extras.getInt("biz_type")));
            extraData.put("dynamic", String.valueOf(extras.getLong("dynamic")));
        }

        AnalyticsManager.getInstance().builder(event_type, topic).setType(data2)
                .setPageId(pageId).setExtraData(extraData)
                .setDataMap(dataMap).report();
    }

    /**
     * Stores the values read by the click handler and reportEvent; the Bundle is kept by
     * reference.
     */
    public void setSourceInfo(String sourcePage, int sourceId, Bundle extras) {
        this.sourcePage = sourcePage;
        this.sourceId = sourceId;
        this.extras = extras;
    }


    static class GroupViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView nameText;

        public GroupViewHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.iv_cover);
            nameText = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
