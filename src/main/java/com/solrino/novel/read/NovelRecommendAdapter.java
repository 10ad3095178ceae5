/*
 * Adapter for recommended-novel cards. The style given at construction picks the item layout for
 * every card. Each bind fills the cover, title, dub badge and type-3 symbol from the DataNovelInfo
 * that the base adapter holds at that position. A tap on a card hands that novel to the listener
 * set through setOnItemClickListener. Data is supplied through the base class; this class only
 * creates and binds views.
 */
package com.solrino.novel.read;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataNovelInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.CVIconViewGroup;
import com.solrino.novel.R;

public class NovelRecommendAdapter extends BaseRecyclerAdapter<DataNovelInfo> {

    public static final int STYLE_END_RECOMMEND = 1;
    public static final int STYLE_EXIT_RECOMMEND = 2;
    public static final int STYLE_THIRD = 3;

    private int style;

    private Context context;
    /**
     * May stay null, and taps are then ignored; it is read when a card is tapped, so it can be set
     * or replaced after cards are bound.
     */
    private OnNovelClickListener itemClickListener;

    public NovelRecommendAdapter(int style, Context context) {
        this.style = style;
        this.context = context;
    }

    public void setOnItemClickListener(OnNovelClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only STYLE_END_RECOMMEND gets the end layout; STYLE_EXIT_RECOMMEND, STYLE_THIRD and any
        // other value all use the exit-recommend layout.
        int layout = style == STYLE_END_RECOMMEND ?
                R.layout.item_novel_end_recommend : R.layout.item_read_novel_exit_recommend;
        View view = LayoutInflater.from(context)
                .inflate(layout, parent, false);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first; a null item from getItem leaves the holder as that bind left
        // it.
        super.onBindViewHolder(holder, position);
        final DataNovelInfo item = getItem(position);
        if (item == null) {
            return;
        }
        RecommendViewHolder recommendHolder = (RecommendViewHolder) holder;
        ImageLoader.display(context, item.getCoverPicUrl(),
                recommendHolder.coverImage, R.drawable.fictions_cover_empty);
        // An empty or null title leaves the text the view already shows.
        if (!TextUtils.isEmpty(item.getTitle())) {
            recommendHolder.titleText.setText(item.getTitle());
        }
        // The dub badge shows only for a positive dub count; zero or negative hides it.
        recommendHolder.voiceSignView.setVisibility(item.getNovelDubCount() > 0 ? View.VISIBLE : View.GONE);
        // For novel type 3 the symbol container is shown with its text hidden; any other type
        // hides the whole container.
        if (item.getNovelType() == 3) {
            recommendHolder.symbolContainer.setVisibility(View.VISIBLE);
            recommendHolder.symbolText.setVisibility(View.GONE);
        } else {
            recommendHolder.symbolContainer.setVisibility(View.GONE);
        }

        // A new listener replaces the previous item's one on every bind, so a recycled view
        // reports the novel it currently shows.
        recommendHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onNovelClick(item);
                }
            }
        });
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView titleText;
        CVIconViewGroup voiceSignView;
        LinearLayout symbolContainer;
        TextView symbolText;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_novel_cover);
            titleText = itemView.findViewById(R.id.tv_novel_title);
            voiceSignView=itemView.findViewById(R.id.icon_voice_sign);
            symbolContainer = itemView.findViewById(R.id.fl_avg_novel_symbol_container);
            symbolText = itemView.findViewById(R.id.tv_avg_novel_symbol);
        }
    }

    public interface OnNovelClickListener {
        void onNovelClick(DataNovelInfo novel);
    }

}
