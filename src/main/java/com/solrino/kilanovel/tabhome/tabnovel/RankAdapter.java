/*
 * Binds leaderboard entries into rank cards, plus a separate more card chosen when an item's
 * more-item flag is set. getItemViewType returns a layout resource id as the view type,
 * onCreateViewHolder inflates that id and picks the holder from it, and onBindViewHolder styles
 * RankViewHolder cards by position. The first three ranks get crown backgrounds, an icon and a
 * smaller framed cover; later ranks get a plain label and a larger unframed cover. Since holders
 * are recycled, the branches for top and lower ranks each set the background, cover size, margin,
 * text and weight the other branch changes.
 */
package com.solrino.kilanovel.tabhome.tabnovel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataNovelLeaderBoard;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.CVIconViewGroup;
import com.solrino.kilanovel.R;
import com.solrino.novel.reading.ScreenUtils;

/**
 * 首页榜单
 */

public class RankAdapter extends BaseRecyclerAdapter<DataNovelLeaderBoard> {
    /**
     * Layout ids double as view types, so the two layouts must have different ids for the holder
     * choice to work.
     */
    private final int itemLayoutRes;
    private Context context;
    private final int moreLayoutRes;

    public RankAdapter(Context context) {
        super();
        itemLayoutRes = R.layout.item_home_rank;
        moreLayoutRes = R.layout.item_home_rank_more;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id from getItemViewType, so it can be inflated directly.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        if (viewType == this.itemLayoutRes) {
            return new RankViewHolder(view);
        } else if (viewType == this.moreLayoutRes) {
            return new MoreViewHolder(view);
        } else {
            // Any unknown view type falls back to a rank card.
            return new RankViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof RankViewHolder) {
            int bgDrawable;
            int colorValue;
            int leftDrawable;
            int coverBgDrawable;
            Drawable drawable;
            DataNovelLeaderBoard data = getItem(position);
            RankViewHolder viewHolder = (RankViewHolder) holder;

            // Ranks are one-based: position 0 shows rank 1.
            int rank = position + 1;
            int itemLeftMargin = ScreenUtils.dip2px(context, 13);
            int itemRightMargin = ScreenUtils.dip2px(context, 10);
            int itemTopMargin = ScreenUtils.dip2px(context, 3);


            // Ranks 1 to 3 each get their own label background, cover frame, icon and text color;
            // from rank 4 on, the label shares one background with white text, and icon and frame
            // are 0, which the branches below test.
            if (rank == 1) {
                bgDrawable = R.drawable.du_bg_guard_grade_crown_one;
                coverBgDrawable = R.drawable.du_bg_card_guard_grade_crown_one;
                leftDrawable = R.drawable.du_icon_guard_grade_crown_one;
                colorValue = R.color.color_7F6700;

            } else if (rank == 2) {
                bgDrawable = R.drawable.du_bg_guard_grade_crown_two;
                coverBgDrawable = R.drawable.du_bg_card_guard_grade_crown_two;
                leftDrawable = R.drawable.du_icon_guard_grade_crown_two;
                colorValue = R.color.color_575757;
            } else if (rank == 3) {
                bgDrawable = R.drawable.du_bg_guard_grade_crown_three;
                coverBgDrawable = R.drawable.du_bg_card_guard_grade_crown_three;
                leftDrawable = R.drawable.du_icon_guard_grade_crown_three;
                colorValue = R.color.color_775F32;
            } else {
                bgDrawable = R.drawable.label_novel_ranking_more;
                leftDrawable = 0;
                coverBgDrawable = 0;
                colorValue = R.color.color_FFFFFF;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.coverImage.getLayoutParams();
            // The frame is non-zero only for ranks 1 to 3, so leftDrawable is a real icon here;
            // those covers are 88 by 123 dp, while later ranks are 94 by 129 dp with the frame
            // background cleared for recycled holders.
            if (coverBgDrawable != 0) {
                drawable = context.getResources().getDrawable(leftDrawable);
                viewHolder.leftLayout.setBackgroundResource(coverBgDrawable);
                params.width = ScreenUtils.dip2px(context, 88);
                params.height = ScreenUtils.dip2px(context, 123);
            } else {
                drawable = null;
                params.width = ScreenUtils.dip2px(context, 94);
                params.height = ScreenUtils.dip2px(context, 129);
                viewHolder.leftLayout.setBackgroundDrawable(null);

            }
            viewHolder.rankingText.setBackgroundResource(bgDrawable);

            // The label gets 4 dp left and 6 dp right padding for every rank.
            viewHolder.rankingText.setPadding(ScreenUtils.dip2px(viewHolder.rankingText.getContext(), 4), 0, ScreenUtils.dip2px(viewHolder.rankingText.getContext(), 6), 0);
            viewHolder.rankingText.setTextColor(viewHolder.rankingText.getContext().getResources().getColor(colorValue));
            // Top three: icon on the left with a 4 dp gap, a -2 dp bottom margin, text from
            // R.string.rank_number and fake bold; others: the bare number, normal weight, no icon
            // and zero margin, so a recycled top-three holder is reset.
            if (rank <= 3) {
                if (drawable != null) {
                    int compoundDrawablePadding = ScreenUtils.dip2px(context, 4);
                    // setCompoundDrawables draws with the bounds already set, so they are set to
                    // the drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    viewHolder.rankingText.setCompoundDrawables(drawable, null, null, null);
                    viewHolder.rankingText.setCompoundDrawablePadding(compoundDrawablePadding);
                }
                RelativeLayout.LayoutParams rankingTextLayoutParams = (RelativeLayout.LayoutParams) viewHolder.rankingText.getLayoutParams();
                rankingTextLayoutParams.bottomMargin = ScreenUtils.dip2px(viewHolder.rankingText.getContext(), -2);
                viewHolder.rankingText.setLayoutParams(rankingTextLayoutParams);
                // For position 1, rank is 2 and the text is R.string.rank_number formatted with 2.
                viewHolder.rankingText.setText(String.format(context.getString(R.string.rank_number), rank));
                viewHolder.rankingText.getPaint().setFakeBoldText(true);
            } else {
                RelativeLayout.LayoutParams rankingTextLayoutParams = (RelativeLayout.LayoutParams) viewHolder.rankingText.getLayoutParams();
                rankingTextLayoutParams.bottomMargin = 0;
                viewHolder.rankingText.setLayoutParams(rankingTextLayoutParams);
                viewHolder.rankingText.setText(String.valueOf(rank));
                viewHolder.rankingText.getPaint().setFakeBoldText(false);
                viewHolder.rankingText.setCompoundDrawables(null, null, null, null);
            }
            if (data.getNovelResp() != null) {
                // The empty-cover drawable is used while loading or when the URL gives nothing;
                // the dub icon shows only when the dub count is above 0.
                ImageLoader.displayImage(context, data.getNovelResp().getCoverPicUrl(), viewHolder.coverImage, R.drawable.fictions_cover_empty);
                viewHolder.voiceSignView.setVisibility(data.getNovelResp().getNovelDubCount() > 0 ? View.VISIBLE : View.GONE);

                // TextUtils.isEmpty covers null too, so a null or empty title leaves the text
                // unchanged.
                if (!TextUtils.isEmpty(data.getNovelResp().getTitle()))
                    viewHolder.nameText.setText(data.getNovelResp().getTitle());

                // 3 表示视觉小说类型
                if (data.getNovelResp().getNovelType() == 3) {
                    // For this type the symbol container shows with its inner text hidden; any
                    // other type hides the whole container.
                    viewHolder.symbolContainer.setVisibility(View.VISIBLE);
                    viewHolder.symbolText.setVisibility(View.GONE);
                } else {
                    viewHolder.symbolContainer.setVisibility(View.GONE);
                }
            }
            if (position == 0) {
                // Uses the 3 dp top and 10 dp right values computed above as the item's padding.
                viewHolder.itemView.setPadding(0, itemTopMargin, itemRightMargin, 0);
            } else {
                viewHolder.itemView.setPadding(0, itemTopMargin, itemRightMargin, 0);
            }
        } else {
            boolean isMore = holder instanceof MoreViewHolder;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An item flagged as a more item maps to the more layout, anything else to the rank card
        // layout.
        if (dataList.get(position).getIsMoreItemType()) {
            return moreLayoutRes;
        } else {
            return itemLayoutRes;
        }
    }


    /**
     * Holder for the more card; nothing is bound to it in this adapter.
     */
    static class MoreViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        public MoreViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Finds each child view once by id so binding does not search the view tree again.
     */
    static class RankViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView rankingText;
        TextView nameText;
        private CVIconViewGroup voiceSignView;
        LinearLayout symbolContainer;
        TextView symbolText;
        RelativeLayout leftLayout;

        public RankViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.novel_leaderboard_cover);
            leftLayout = itemView.findViewById(R.id.novel_leader_board_left);
            rankingText = itemView.findViewById(R.id.novel_leaderboard_ranking);
            nameText = itemView.findViewById(R.id.novel_leaderboard_name);
            voiceSignView = itemView.findViewById(R.id.icon_voice_sign);
            symbolContainer = itemView.findViewById(R.id.fl_avg_novel_symbol_container);
            symbolText = itemView.findViewById(R.id.tv_avg_novel_symbol);
        }
    }


}
