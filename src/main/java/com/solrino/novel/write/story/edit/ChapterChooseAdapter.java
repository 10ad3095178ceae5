/*
 * Shows one row per chapter with its rank label, title and a check icon, where the icon marks rows
 * whose chapter ID equals checkedChapterId. Row clicks go to the inherited itemListener with the
 * bound position. The owner decides what a click means and calls setCheckedChapterId, which
 * rebinds every row so the icon moves. Rows are recycled, so each bind sets the icon and margin
 * for both cases.
 */
package com.solrino.novel.write.story.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;

public class ChapterChooseAdapter extends BaseRecyclerAdapter<ChaptersBean> {

    private int selectedPosition = -1;
    private Context context;
    /**
     * Compared with each bean's getChapterId() on bind; rows with an equal ID get the selected
     * drawable.
     */
    private long checkedChapterId;

    public ChapterChooseAdapter(Context context, long checkedChapterId) {
        this.context = context;
        this.checkedChapterId = checkedChapterId;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's XML layout params are dropped;
        // bindClickListeners sets LinearLayout params on every bind to supply width and margin.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_dialog_novel_chapter_choose, null);
        return new ChapterViewHolder(itemView);
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder holder, int variableId, final int position) {
        super.bindClickListeners(holder, variableId, position);
        if (holder instanceof ChapterViewHolder) {
            final ChapterViewHolder viewHolder = (ChapterViewHolder) holder;
            ChaptersBean dataBean = getItem(position);
            if (dataBean != null) {
                // The rank sits between fixed prefix and suffix text, so rank 5 gives "第5话".
                viewHolder.rankText.setText("第" + dataBean.getChapterRank() + "话");
                viewHolder.titleText.setText(dataBean.getTitle());

                // Both branches set a drawable so a recycled row never keeps an earlier row's
                // check state.
                if (dataBean.getChapterId() == checkedChapterId) {
                    viewHolder.checkIcon.setImageResource(R.drawable.icon_marquee_s);
                } else {
                    viewHolder.checkIcon.setImageResource(R.drawable.icon_marquee_n);
                }
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onItemClick(v, position);
                        }
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Only the row where variableId equals getDataCount() - 1 gets the 30dp bottom
                // margin; every other row is reset to zero because a recycled view may still carry
                // it.
                if (variableId == getDataCount() - 1) { // 最后一条
                    params.setMargins(0, 0, 0, DensityUtils.dip2px(context, 30));
                } else {
                    params.setMargins(0, 0, 0, 0);
                }
                viewHolder.itemView.setLayoutParams(params);
            }
        }
    }

    public void setCheckedChapterId(long checkedChapterId) {
        this.checkedChapterId = checkedChapterId;
        // Full rebind, so the previously checked row drops its icon and the new one gains it.
        notifyDataSetChanged();
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder {

        private TextView rankText;
        private TextView titleText;
        private ImageView checkIcon;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.tv_chapter_list_rank);
            titleText = itemView.findViewById(R.id.tv_chapter_list_name);
            checkIcon = itemView.findViewById(R.id.iv_chapter_list_box);
        }
    }

}
