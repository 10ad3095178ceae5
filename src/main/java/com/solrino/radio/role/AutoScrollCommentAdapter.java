/*
 * Feeds a RecyclerView with comment rows for a looping ticker, and each row shows only the comment
 * text. With more than five comments the item count becomes Integer.MAX_VALUE and binding wraps
 * each position back into the real list, so the list can scroll on without end.
 */
package com.solrino.radio.role;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataComment;
import com.solrino.radio.R;

public class AutoScrollCommentAdapter extends BaseRecyclerAdapter<DataComment> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.radio_autoscroll_comment_item_layout, parent, false);

        return new CommentItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (items == null) {
            return;
        }

        // The modulo maps a virtual position onto the real list. For example, with 7 comments,
        // position 15 binds comment 15 % 7 = 1.
        DataComment dataComment = getItem(position % items.size());
        if (null == dataComment) {
            return;
        }

        if (holder instanceof CommentItemViewHolder) {
            CommentItemViewHolder viewHolder = (CommentItemViewHolder) holder;
            viewHolder.contentView.setText(dataComment.getContent());
        }
    }

    @Override
    public int getItemCount() {
        if (items == null || items.size() <= 0) {
            return 0;
        }

        // more than 5 comments scroll endlessly
        if (items.size() > 5) {
            return Integer.MAX_VALUE;
        }

        // Five or fewer comments fall through to here and are shown once each, with no
        // wrap-around.
        return items.size();
    }

    private class CommentItemViewHolder extends RecyclerView.ViewHolder {

        private TextView contentView;
        private TextView likeCountView;

        public CommentItemViewHolder(View itemView) {
            super(itemView);

            contentView = itemView.findViewById(R.id.tv_comment_content);
            likeCountView = itemView.findViewById(R.id.tv_like_count);

        }
    }

}
