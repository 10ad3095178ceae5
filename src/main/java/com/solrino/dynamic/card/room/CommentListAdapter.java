/*
 * Feeds a RecyclerView with comment rows that scroll endlessly: with more than one comment the
 * reported count is Integer.MAX_VALUE, and each adapter position is folded back onto the list with
 * a modulo. All row filling happens in bindClickListeners. It sets the nickname, level and text,
 * then adjusts row height, top margin, level visibility and font size from the two flags set
 * through setTextSize and setCompact. Those flags are read on every bind, so changing them affects
 * only rows bound afterwards.
 */
package com.solrino.dynamic.card.room;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.view.LevelTextView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

public class CommentListAdapter extends BaseRecyclerAdapter<DataComment> {

    /**
     * Font size for name and content; 0 or less keeps the layout's sizes, and
     * TextView.setTextSize(float) reads the value as scaled pixels.
     */
    private int textSize;
    /**
     * When true, rows are forced to 14dp high and the level badge is hidden.
     */
    private boolean compact;

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new CommentViewHolder(inflater.inflate(R.layout.online_chat_comment_item, parent, false));
    }

    @Override
    protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int viewType, int position) {
        super.bindClickListeners(viewHolder, viewType, position);
        CommentViewHolder holder = (CommentViewHolder) viewHolder;
        //无限轮播
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        // Folds the virtual position back onto the real list, e.g. 3 comments and position 7 give
        // index 1.
        DataComment data = getItem(position % dataList.size());
        if (data != null) {
            DataLogin user = data.getUserInfo();
            if (user != null) {
                holder.nameView.setText(String.format("%s : ", user.getNickname()));
                holder.levelView.setData(user.getUid(), user.getLevel());
            }
            String content = data.getContent();
            if (!TextUtils.isEmpty(content)) {
                holder.contentView.setText(content);
            }

            Context context = holder.itemView.getContext();
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();

            if (compact) {
                params.height = DensityUtils.dp2px(context, 14);
            }
            if (params instanceof RecyclerView.LayoutParams) {
                // A lone comment is not repeated and is pushed down 24dp; with several comments
                // the margin is reset to 0, because a recycled row may still carry the 24dp from
                // an earlier one-item bind.
                if (dataList.size() == 1) {
                    ((RecyclerView.LayoutParams) params).topMargin = DensityUtils.dp2px(context, 24);
                } else {
                    ((RecyclerView.LayoutParams) params).topMargin = 0;
                }
                holder.itemView.setLayoutParams(params);
            }
        }

        if (compact) {
            holder.levelView.setVisibility(View.GONE);
        }

        // 设置文字大小
        if (textSize > 0) {
            holder.contentView.setTextSize(textSize);
            holder.nameView.setTextSize(textSize);
        }
    }

    @Override
    protected int getDataCount() {
        if (dataList == null) {
            return 0;
        }
        // A single comment reports 1 so it is shown once; two or more report Integer.MAX_VALUE so
        // scrolling never reaches an end.
        return dataList.size() > 1 ? Integer.MAX_VALUE : dataList.size();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView contentView;
        LevelTextView levelView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            contentView = (TextView) itemView.findViewById(R.id.comment_tv);
            levelView = (LevelTextView) itemView.findViewById(R.id.level_tv);
        }
    }

    /**
     * 设置文字大小
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 紧凑布局
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }
}
