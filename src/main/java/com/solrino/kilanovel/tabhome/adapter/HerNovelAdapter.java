/*
 * Binds DataNovelDetailWithUserInfo items to cover-and-title cells. Each bind loads the cover only
 * when the adapter's Context is an Activity. It shows the voice icon when the item's dub count is
 * above zero and shows the avg container when isAvgType is true. The avg symbol text inside that
 * container is hidden once, when the holder is built, and binding never shows it.
 */
package com.solrino.kilanovel.tabhome.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.CVIconViewGroup;
import com.solrino.kilanovel.R;

public class HerNovelAdapter extends BaseRecyclerAdapter<DataNovelDetailWithUserInfo> {
    private static final int ITEM_LAYOUT = R.layout.layout_her_novel_item;
    private Context context;

    public HerNovelAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout attributes from the XML are not turned
        // into layout params, and the layout manager's defaults apply instead.
        @SuppressLint("ResourceType") View view = LayoutInflater.from(context).inflate(ITEM_LAYOUT, null);
        return new NovelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Binding is skipped for a null item.
        DataNovelDetailWithUserInfo item = getItem(position);
        if (item != null) {
            NovelViewHolder viewHolder = (NovelViewHolder) holder;
            // No cover is requested unless the Context is an Activity.
            if (context instanceof Activity) {
                ImageLoader.displayImageInActivity((Activity) context, item.getCoverPicUrl(), viewHolder.coverView, R.drawable.icon_group_cover_bg, 400);
            }

            // A count of 0 or below hides the icon with GONE, so it takes no space.
            viewHolder.voiceSignView.setVisibility(item.getNovelDubCount() > 0 ? View.VISIBLE : View.GONE);
            viewHolder.titleView.setText(item.getTitle());
            if (item.isAvgType()) {
                viewHolder.avgContainer.setVisibility(View.VISIBLE);
            } else {
                viewHolder.avgContainer.setVisibility(View.GONE);
            }
        }
    }

    class NovelViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private LinearLayout avgContainer;
        private TextView avgSymbol;
        private CVIconViewGroup voiceSignView;

        public NovelViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_novel_cover);
            titleView = itemView.findViewById(R.id.tv_novel_title);
            avgContainer = itemView.findViewById(R.id.fl_avg_novel_symbol_container);
            avgSymbol = itemView.findViewById(R.id.tv_avg_novel_symbol);
            voiceSignView = itemView.findViewById(R.id.icon_voice_sign);
            // Runs for every new holder, so only the avg container's visibility changes per item.
            avgSymbol.setVisibility(View.GONE);
        }
    }

}
