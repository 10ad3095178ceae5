/*
 * Binds DataRadioDrama items into rank cards using one item layout, whose resource id also serves
 * as the view type. Each bind sets the row padding, the rank number and the cover stroke color for
 * the top three, then the cover, corner mark, title, description, and a hot or diamond value
 * chosen by listType. Finally it attaches a click listener that opens the drama detail screen and
 * reports an analytics event. Pixel sizes are converted from dp once in the constructor and reused
 * for every row.
 */
package com.solrino.radio.rank.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.imageloader.DisplayOptions;
import com.solrino.base.image.ImageLoadManager;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.radio.R;
import com.solrino.radio.detail.RadioDramaDetailActivity;

import java.util.HashMap;

public class RadioRankListAdapter extends BaseRecyclerAdapter<DataRadioDrama> {
    /**
     * The layout id doubles as the view type: getItemType returns it and onCreateItemViewHolder
     * checks for it.
     */
    private static final int layoutId = R.layout.radio_item_drama_rank_card;

    private Context context;
    /**
     * Indexed by rank position 0 to 2, so its length has to match topCount.
     */
    private final int[] rankColors = {R.color.color_EAC00D, R.color.color_B0B8C0, R.color.color_D0A37C};
    private int cornerRadius; //圆角半径；
    private int topMargin;
    private int strokeWidth;
    private int paddingTop;
    private int paddingBottom;
    private final int topCount = 3;
    private float topTextSize = 24;
    private float otherTextSize = 18;
    /**
     * Values at or above this use formatCountWithUnit; lower values use formatCount.
     */
    private int hotThreshold = 100000;
    /**
     * 0 selects the hot value and icon, and any other value selects the diamond ones. It is also
     * reported to analytics as listType + 1.
     */
    private int listType;


    public RadioRankListAdapter(Context context, int listType) {
        this.context = context;
        this.listType = listType;
        cornerRadius = DensityUtils.dip2px(AppContextHolder.getInstance().getContext(), 9);
        topMargin = DensityUtils.dip2px(AppContextHolder.getInstance().getContext(), 3);
        strokeWidth = DensityUtils.dip2px(AppContextHolder.getInstance().getContext(), 3);
        paddingTop = DensityUtils.dip2px(this.context, 16);
        paddingBottom = DensityUtils.dip2px(this.context, 16);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        RankItemViewHolder itemViewHolder = null;
        // Only the rank layout is inflated; any other view type makes this method return null.
        if (viewType == layoutId) {

            View itemView = LayoutInflater.from(context).inflate(viewType, parent, false);
            itemViewHolder = new RankItemViewHolder(itemView);
        }
        return itemViewHolder;
    }

    @Override
    protected int getItemType(int position) {
        // Positions outside the data range get -1, which onCreateItemViewHolder does not inflate.
        if (position >= 0 && position < getDataCount()) {
            return layoutId;
        } else {
            return -1;
        }
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int viewType, final int position) {
        super.bindClickListeners(holder, viewType, position);
        DataRadioDrama dataRadioDrama = getItem(position);
        if (dataRadioDrama == null) {
            return;
        }
        if (holder instanceof RankItemViewHolder) {
            final RankItemViewHolder rankItemViewHolder = (RankItemViewHolder) holder;
            // Only the first row gets top padding; every row gets bottom padding, so adjacent
            // cards are separated by a single 16dp gap.
            if (position == 0) {
                rankItemViewHolder.itemView.setPadding(0, paddingTop, 0, paddingBottom);
            } else {
                rankItemViewHolder.itemView.setPadding(0, 0, 0, paddingBottom);
            }


            bindRankNumber(rankItemViewHolder, position);

            bindItem(position, rankItemViewHolder, dataRadioDrama);


            bindClickListener(rankItemViewHolder, dataRadioDrama);
        }
    }

    private void bindClickListener(RankItemViewHolder rankItemViewHolder, DataRadioDrama dataRadioDrama) {
        // The id is captured at bind time, so a click opens the drama bound to this view, not
        // whatever sits at that position later.
        final long radioDramaId = dataRadioDrama.getRadioDramaId();
        rankItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioDramaDetailActivity.start(context, radioDramaId);
                reportItemClick(radioDramaId);
            }
        });
    }

    private void reportItemClick(long dramaId) {
        // The work id travels in the Umeng map. The extra map carries click type "7" and the list
        // type shifted by one, so listType 0 is reported as "1".
        HashMap<String, String> umengMap = new HashMap<>(2);
        umengMap.put("workId", String.valueOf(dramaId));

        HashMap<String, String> map = new HashMap<>(2);
        map.put("radioplay_click_type", "7");
        map.put("radioplay_list_type", String.valueOf(listType + 1));

        AnalyticsManager.getInstance().builder("consume", "click_radioplay")
                .setEventType("1")
                .setPageName("radioplay_list")
                .setUmengParams(umengMap)
                .setExtraParams(map)
                .report();
    }

    private void bindRankNumber(RankItemViewHolder rankItemViewHolder, int position) {
        // The shown rank is position + 1. For example, position 0 shows "1" at 24sp and position 3
        // shows "4" at 18sp.
        if (position >= 0 && position < getDataCount() + 1) {
            rankItemViewHolder.rankNumView.setText(String.valueOf(position + 1));
            float currentTextSize = position < topCount ? topTextSize : otherTextSize;
            rankItemViewHolder.rankNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, currentTextSize);
        }
        // Runs for every position, so a recycled view loses a stroke left over from a top-three
        // row.
        bindRankBackground(position, rankItemViewHolder);
    }

    private void bindItem(int position, RankItemViewHolder rankItemViewHolder, DataRadioDrama dataRadioDrama) {
        bindCover(rankItemViewHolder, dataRadioDrama);
        bindMark(position, rankItemViewHolder, dataRadioDrama);
        bindTitle(rankItemViewHolder, dataRadioDrama);
        bindDesc(rankItemViewHolder, dataRadioDrama);
        bindHotValue(rankItemViewHolder, dataRadioDrama);
    }

    private void bindCover(RankItemViewHolder rankItemViewHolder, DataRadioDrama dataRadioDrama) {
        if (dataRadioDrama != null) {
            int radius = DensityUtils.dip2px(AppContextHolder.getInstance().getContext(), 11);
            ImageLoader.display(AppContextHolder.getInstance().getContext(), dataRadioDrama.getCoverPic(), rankItemViewHolder.coverView, radius, DisplayOptions.COVER);
        }
    }

    private void bindMark(int position, RankItemViewHolder rankItemViewHolder, DataRadioDrama dataRadioDrama) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rankItemViewHolder.coverSymbolView.getLayoutParams();
        // Top-three rows offset the mark by topMargin and the others use 0. It is set on every
        // bind because holders are recycled.
        layoutParams.topMargin = position < topCount ? topMargin : 0;
        rankItemViewHolder.coverSymbolView.setLayoutParams(layoutParams);
        // An empty or null mark URL hides the mark, so a recycled view does not keep the previous
        // drama's image.
        if (!TextUtils.isEmpty(dataRadioDrama.getMarkUrl())) {
            rankItemViewHolder.coverSymbolView.setVisibility(View.VISIBLE);
            ImageLoadManager.getInstance().display(rankItemViewHolder.coverSymbolView, dataRadioDrama.getMarkUrl());
        } else {
            rankItemViewHolder.coverSymbolView.setVisibility(View.GONE);
        }
    }

    private void bindRankBackground(int position, RankItemViewHolder rankItemViewHolder) {
        // The existing background shape is restyled in place; any background that is not a
        // GradientDrawable is left untouched.
        Drawable drawable = rankItemViewHolder.coverBgView.getBackground();
        if (drawable instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) drawable;
            // Positions 0 to 2 take rankColors[position]. Every other position gets a transparent
            // stroke of the same width, so the cover keeps the same inset.
            int color = position >= 0 && position < topCount ? context.getResources().getColor(rankColors[position]) : context.getResources().getColor(R.color.transparent);
            shape.setStroke(strokeWidth, color);
            shape.setCornerRadius(cornerRadius);
            rankItemViewHolder.coverBgView.setBackground(shape);
        }
    }

    private void bindTitle(RankItemViewHolder rankItemViewHolder, DataRadioDrama dataRadioDrama) {
        rankItemViewHolder.titleView.setText(dataRadioDrama.getTitle());
    }

    private void bindDesc(RankItemViewHolder rankItemViewHolder, DataRadioDrama dataRadioDrama) {
        rankItemViewHolder.descView.setText(dataRadioDrama.getDesc());
    }

    private void bindHotValue(RankItemViewHolder rankItemViewHolder, DataRadioDrama dataRadioDrama) {
        long hotValue = 0;
        // list type 0 shows the hot value, any other type the diamond value
        if (listType == 0) {
            rankItemViewHolder.hotView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.radio_drama_rank_hot_ic), null, null, null);
            hotValue = dataRadioDrama.getHotValue();
        } else {
            rankItemViewHolder.hotView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.radio_drama_rank_diamond_ic), null, null, null);
            hotValue = dataRadioDrama.getDiamondValue();
        }
        // For example, 100000 is formatted by formatCountWithUnit and 99999 by formatCount.
        if (hotValue >= hotThreshold) {
            rankItemViewHolder.hotView.setText(NumberFormatUtils.formatCountWithUnit(hotValue));
        } else {
            rankItemViewHolder.hotView.setText(NumberFormatUtils.formatCount(hotValue));
        }
    }

    @Override
    protected boolean shouldShowNoMore() {
        // Always opts in to the base adapter's no-more state.
        return true;
    }

    /**
     * Looks up the card's child views once per holder so binds reuse them.
     */
    private class RankItemViewHolder extends RecyclerView.ViewHolder {
        private TextView rankNumView;  // 榜单序号；
        private ImageView coverView;  //封面；
        private TextView descView;  // 简介；
        private TextView titleView;// 名称；
        private TextView hotView;   //热度值
        private ImageView coverSymbolView; //封面角标
        private View coverBgView;

        public RankItemViewHolder(View itemView) {
            super(itemView);
            rankNumView = itemView.findViewById(R.id.raido_rank_num_tv);
            coverView = itemView.findViewById(R.id.radio_leaderboard_cover_iv);
            descView = itemView.findViewById(R.id.radio_leaderboard_introduction);
            titleView = itemView.findViewById(R.id.radio_leaderboard_title);
            hotView = itemView.findViewById(R.id.radio_leaderboard_score);
            coverBgView = itemView.findViewById(R.id.radio_leaderboard_cover_bg);
            coverSymbolView = itemView.findViewById(R.id.radio_rank_cover_symbol_iv);

        }
    }

}
