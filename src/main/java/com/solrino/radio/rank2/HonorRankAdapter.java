/*
 * Supplies honor items to RadioShowListLayout. Each item is a GuardGradeView that shows the
 * honor's rank and name with icons and color from HonorIconMap, and tapping it opens the honor's
 * link. bindData must be called before any binding, because it sets the list and the pixel
 * paddings.
 */
package com.solrino.radio.rank2;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.GuardGradeView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.radio.R;
import com.solrino.radio.view.RadioShowListLayout;

import java.util.List;

public class HonorRankAdapter implements RadioShowListLayout.TagDataProvider {

    /**
     * Offset used for an empty name, and the value compared against in bindViewHolder.
     */
    private static final float ZERO_OFFSET = 0f;
    private List<UserHonorResp> honorList;
    private Context context;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * Keeps the list by reference and converts paddings of 10, 6, 6 and 5 dp with the given
     * context.
     */
    public void bindData(List<UserHonorResp> mList, Context context) {
        this.honorList = mList;
        this.context = context;
        paddingLeft = DensityUtils.dp2px(context, 10);
        paddingTop = DensityUtils.dp2px(context, 6);
        paddingRight = DensityUtils.dp2px(context, 6);
        paddingBottom = DensityUtils.dp2px(context, 5);
    }

    @Override
    public int getLayoutId() {
        return R.layout.radio_tags_detail_rank;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserHonorResp honor = honorList.get(position);
        // Null entries are skipped.
        if (honor == null) {
            return;
        }
        // For a four-character name the offset is -4 * 0.1 + 0.2 = -0.2; an empty name gives 0,
        // and each extra character shifts it by a further -0.1.
        if (holder instanceof HonorRankHolder) {
            HonorRankHolder honorHolder = (HonorRankHolder) holder;
            // Set on every bind so the listener opens the current honor's link, not that of a
            // recycled row.
            honorHolder.rankView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SchemeJumpUtil.openUrl(context, honor.getLinkUrl());
                }
            });
            // The text offset depends on the length of the honor name
            honorHolder.rankView.setIcons(HonorIconMap.getIcons(honor.getType()))
                    .setTextOffset(0f - honor.getName().length() != ZERO_OFFSET ? (0f - honor.getName().length()) * 0.1f + 0.2f : ZERO_OFFSET)
                    .setTextColorRes(HonorIconMap.getColor(honor.getType())).setRankTextSize(11f)
                    .setRankAndName(honor.getPresentRank(), honor.getName())
                    .setPaddings(paddingLeft, paddingTop, paddingRight, paddingBottom)
                    .setNameTextSize(11f).setMargins(0, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so nothing is bound before bindData.
        if (honorList == null) {
            return 0;
        }
        return honorList != null ? honorList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check; position must be below getItemCount.
        return honorList.get(position);
    }

    /**
     * Wraps the join_rank_view GuardGradeView of each item layout.
     */
    class HonorRankHolder extends RadioShowListLayout.ItemViewHolder {

        private GuardGradeView rankView;

        public HonorRankHolder(View view) {
            super(view);
            rankView = view.findViewById(R.id.join_rank_view);
        }
    }

    @Override
    public RadioShowListLayout.ItemViewHolder createViewHolder(View mView) {
        // Every view gets an HonorRankHolder, the only holder type bindViewHolder fills in.
        return new HonorRankHolder(mView);
    }
}
