/*
 * Builds a role comment list with one header row at position 0 that shows the total count. After
 * the header come one row per comment, or a single empty-state row when there are no comments and
 * emptyState is set. A last comment whose id is -1 is drawn as a "no more" footer. Layout resource
 * ids double as view types, so the view type is inflated directly. Clicks go to
 * CommentActionListener with adapter positions. addComment, removeComment and setLiked change
 * items and commentCount, then notify with integer payloads: commentViewType redraws the header
 * and 1 redraws one row's like state.
 */
package com.solrino.radio.role;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.log.Logger;
import com.solrino.base.view.AvatarImageView;
import com.solrino.comment.CommentActionListener;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;

import java.util.List;

public class RoleCommentAdapter extends BaseRecyclerAdapter<DataComment> {

    private final String logTag = "RadioPopularityRoleCommentAdapter";

    /**
     * These layout ids also serve as view types: getItemViewType returns one of them and
     * onCreateViewHolder inflates that value as the layout.
     */
    private final int countLayoutRes = R.layout.radio_item_role_comment_count;
    private final int itemLayoutRes = R.layout.radio_item_role_comment;
    private final int emptyLayoutRes = R.layout.include_empty_view;

    /**
     * The count row sits at position 0, so an adapter position minus this value gives the index
     * into items.
     */
    protected final int headerCount = 1;
    /**
     * This is used as a payload marker for a header count refresh, not returned from
     * getItemViewType. Its value differs from the payload 1 that setLiked uses, so the two partial
     * updates can be told apart.
     */
    protected final int commentViewType = 4;

    protected Context context;

    private int spacing;

    /**
     * Height for the empty-state row. setEmptyState clamps it to at least 120dp.
     */
    private int minHeight;

    private CommentActionListener listener;

    /**
     * Total shown in the header, kept apart from items.size() because removeComment also subtracts
     * the removed comment's own getCommentCount. It is never left below 0 by setCommentCount or
     * removeComment.
     */
    protected int commentCount;

    private final int blankLayoutRes = R.layout.item_blank_layout;

    /**
     * When true and items is null or empty, one empty row follows the header.
     */
    protected boolean emptyState = false;

    public RoleCommentAdapter(Context context,
                              CommentActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is itself a layout resource id, so it is inflated as is before the matching
        // holder is chosen.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        if (viewType == countLayoutRes) {
            return new CountViewHolder(view);
        } else if (viewType == emptyLayoutRes) {
            return new EmptyViewHolder(view);
        } else if (viewType == blankLayoutRes) {
            // The blank layout is used for the trailing marker comment whose id is -1.
            return new NoMoreViewHolder(view);
        } else {
            //评论
            return new CommentViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof CountViewHolder) {
            bindCount((CountViewHolder) holder, position);
        } else if (holder instanceof CommentViewHolder) {
            bindComment((CommentViewHolder) holder, position);
        } else if (holder instanceof EmptyViewHolder) {
            bindEmpty((EmptyViewHolder) holder);
        } else if (holder instanceof NoMoreViewHolder) {
            bindNoMore((NoMoreViewHolder) holder);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
                                 List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // With no payload there is nothing partial to apply, so only the super call runs.
        if (payloads.isEmpty()) {
            return;
        }
        if (holder instanceof CountViewHolder) {
            CountViewHolder countViewHolder = (CountViewHolder) holder;
            // Only the first payload is read.
            Object payload = payloads.get(0);
            if (payload instanceof Integer) {
                int change = (int) payload;
                // 4 comes only from notifyCountChanged. The header text is rebuilt from the
                // current commentCount.
                if (change == commentViewType) {
                    countViewHolder.totalCountView
                            .setText(String.format(
                                    context.getResources()
                                            .getString(R.string.radio_total_expression_count),
                                    commentCount));
                }
            }
        } else if (holder instanceof CommentViewHolder) {

            // Payload 1 comes from setLiked. Only the icon and count are redrawn, so the avatar,
            // text and click listeners keep their earlier binding.
            DataComment data = getComment(position);

            Object payload = payloads.get(0);
            if (payload instanceof Integer) {
                int change = (int) payload;
                if (change == 1) {
                    bindLikeState((CommentViewHolder) holder, data);
                }
            }
        }
    }

    private class NoMoreViewHolder extends RecyclerView.ViewHolder {

        private TextView noMoreTextView;

        public NoMoreViewHolder(View itemView) {
            super(itemView);

            // The blank layout's container is forced visible so the footer text shows.
            View view = itemView.findViewById(com.solrino.base.R.id.ll_blank_layout);
            view.setVisibility(View.VISIBLE);

            noMoreTextView = itemView.findViewById(
                    R.id.tv_no_more_comments);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);

            View view = itemView.findViewById(com.solrino.base.R.id.empty_view);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the footer: 20dp top margin and 30dp height for the text, 60dp for the whole row. The
     * text's params are cast to LinearLayout.LayoutParams, so its parent in the layout must be a
     * LinearLayout.
     */
    private void bindNoMore(NoMoreViewHolder noMoreViewHolder) {
        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams) noMoreViewHolder.noMoreTextView.getLayoutParams();
        lp.topMargin = DensityUtils.dp2px(noMoreViewHolder.noMoreTextView.getContext(), 20F);
        lp.height = DensityUtils.dp2px(noMoreViewHolder.noMoreTextView.getContext(), 30F);

        ViewGroup.LayoutParams itemViewParams = noMoreViewHolder.itemView.getLayoutParams();
        itemViewParams.height = DensityUtils.dp2px(noMoreViewHolder.noMoreTextView.getContext(), 60F);
        noMoreViewHolder.itemView.setLayoutParams(itemViewParams);

        noMoreViewHolder.noMoreTextView.setLayoutParams(lp);

        noMoreViewHolder.noMoreTextView.setText(
                context.getResources().getString(R.string.radio_no_more_role_comments));
    }

    private void bindEmpty(EmptyViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // minHeight was set by setEmptyState, which clamps it to at least 120dp.
        lp.height = minHeight;
        holder.itemView.setLayoutParams(lp);
    }

    /**
     * 评论列表 (list)
     */
    private void bindComment(CommentViewHolder viewHolder, int position) {
        // position is an adapter position. The listeners below capture it at bind time, so rows
        // after an insert or removal must be rebound to keep these positions correct.
        final DataComment comment = getComment(position);
        if (comment != null) {
            final DataLogin userInfo = comment.getUserInfo();
            if (userInfo != null) {
                viewHolder.avatarView.setData(userInfo);
                viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.openUserHome(userInfo);
                        }
                    }
                });
            }

            viewHolder.contentView.setText(comment.getContent());

            bindLikeState(viewHolder, comment);

            viewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentLike(comment, position);
                    }
                    // The listener is told first, then the icon's own click handling is triggered,
                    // so one tap on the surrounding layout covers both.
                    viewHolder.likeIconView.performClick();
                }
            });

            viewHolder.moreIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.refreshComment(comment, position);
                    }
                }
            });
        }
    }

    private void bindLikeState(CommentViewHolder viewHolder, DataComment data) {
        if (data.isLiked()) {
            viewHolder.likeIconView.setImageResource(R.drawable.radio_mb_icon_role_praise_black_big_red);
        } else {
            viewHolder.likeIconView.setImageResource(R.drawable.radio_mb_icon_role_praise_black_big);
        }
        int count = data.getLikeCount();
        // A count of 0 or less shows an empty label instead of "0".
        if (count < 1) {
            viewHolder.likeCountView.setText("");
        } else {
            viewHolder.likeCountView.setText(NumberFormatUtils.format(count));
        }
    }

    private class CountViewHolder extends RecyclerView.ViewHolder {
        private TextView totalCountView;

        public CountViewHolder(View itemView) {
            super(itemView);
            totalCountView = (TextView) itemView.findViewById(R.id.tv_total_comment_count);
        }
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder {

        private AvatarImageView avatarView;
        private TextView contentView;
        private LinearLayout likeLayout;
        private ImageView likeIconView;
        private TextView likeCountView;
        private ImageView moreIconView;

        public CommentViewHolder(View itemView) {
            super(itemView);

            avatarView = (AvatarImageView) itemView.findViewById(R.id.al_comment_user_avartar);
            contentView = (TextView) itemView.findViewById(R.id.tv_role_comment_content);

            likeIconView = (ImageView) itemView.findViewById(R.id.iv_like);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_like_count);
            moreIconView = (ImageView) itemView.findViewById(R.id.iv_more);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_like_layout);

        }
    }

    private void bindCount(CountViewHolder holder, int position) {
        holder.totalCountView
                .setText(String.format(context.getResources()
                                .getString(R.string.radio_total_expression_count),
                        commentCount));

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the count header in every state.
        if (position == 0) {
            return countLayoutRes;
        }
        // With no comments and emptyState set, getItemCount is 2 and position 1 becomes the empty
        // row. Without emptyState the count is 1, so only position 0 is ever asked for.
        if ((items == null || items.size() == 0) && emptyState) {
            return emptyLayoutRes;
        }
        // A final comment whose id is -1 stays in items as a marker and is counted as a row, but
        // it is drawn as the "no more" footer.
        if (items.size() > 0 && position == getItemCount() - 1 && getComment(position).getCommentId() == -1) {
            return blankLayoutRes;
        }
        return itemLayoutRes;
    }

    @Override
    public int getItemCount() {
        // 1 for the header. Then either one empty row or one row per comment is added.
        int count = 1;
        if (items == null || items.size() == 0) {
            if (emptyState) {
                count += 1;
            }
        } else {
            count += items.size();
        }
        return count;
    }

    public void setEmptyState(boolean emptyState, int minHeight) {
        this.emptyState = emptyState;
        this.minHeight = minHeight;

        // Enforces a floor of 120dp. For example, passing 200px on a device where 120dp is 360px
        // stores 360.
        int mdMinHeight = DensityUtils.dp2px(context, 120F);
        if (this.minHeight < mdMinHeight) {
            this.minHeight = mdMinHeight;
        }
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount < 0 ? 0 : commentCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void removeComment(int position) {
        // position is an adapter position. Positions outside the comment rows, including the
        // header, are ignored.
        int index = position - getHeaderCount();
        if (index < 0 || index >= items.size()) {
            return;
        }
        DataComment comment = items.remove(index);

        // The removed row plus its getCommentCount come off the total. For example, a total of 10
        // minus a comment reporting 3 leaves 6, and a result below 0 is clamped to 0.
        commentCount -= (1 + comment.getCommentCount());
        if (commentCount < 0) {
            commentCount = 0;
        }
        int start = position;
        notifyItemRemoved(start);
        notifyCountChanged();
        // Rebinds every row from the removed position to the end so the positions captured in
        // click listeners shift down. For example, removing index 1 of 5 rebinds 3 rows starting
        // at position 2.
        notifyItemRangeChanged(start, items.size() - index);
    }

    /**
     * Changes the local like flag and count by one without waiting for the server. Payload 1 then
     * redraws only the like state through the payload overload.
     */
    public void setLiked(boolean like, int position) {
        DataComment data = getComment(position);
        if (data != null) {
            int likeCount = data.getLikeCount();
            if (like) {
                data.setIsLiked(1);
                data.setLikeCount(++likeCount);
            } else {
                data.setIsLiked(0);
                data.setLikeCount(--likeCount);
            }
            int changePosition = position;
            notifyItemChanged(changePosition, 1);
        }
    }

    /**
     * Returns null for the header position, for positions past the list and when items is null.
     */
    public DataComment getComment(int position) {
        if (items != null) {
            int index = position - getHeaderCount();
            if (index >= 0 && index < items.size()) {
                return items.get(index);
            }
        }
        return null;
    }

    protected void notifyCountChanged() {
        // Sends the count payload to the header at position 0.
        notifyItemChanged(0, commentViewType);
    }

    public void addComment(DataComment data) {
        // With one header this is 1.
        int start = getHeaderCount();
        // New comments go to index 0, so they appear directly below the header at position 1.
        // items must already exist here.
        items.add(0, data);
        commentCount++;

        try {
            if (emptyState) {
                // The first comment added in empty state replaces the empty row at position 1, so
                // the row count stays 2 and that row is changed rather than inserted.
                if (items.size() == 1) {
                    notifyItemRangeChanged(start, 1);
                } else {
                    notifyItemInserted(start);
                }
                notifyCountChanged();
                if (items.size() >= 2) {
                    start = getHeaderCount() + 1;
                    // The comments pushed down by the insert get new positions, so they are
                    // rebound to refresh the positions their click listeners captured.
                    notifyItemRangeChanged(start, items.size() - 1);
                }
            } else {
                notifyItemInserted(1);
                notifyCountChanged();
                if (items.size() >= 2) {
                    start = getHeaderCount() + 1;
                    notifyItemRangeChanged(start, items.size());
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, "CommentAdapter notify err :" + e.getMessage());
            e.printStackTrace();
        }
    }

    public int getHeaderCount() {
        return headerCount;
    }
}
