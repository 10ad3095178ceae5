/*
 * Binds a RecyclerView list of replies in which each non-null entry with a nonzero commentId
 * becomes a reply row and any other entry becomes an operation row, using the layout ids
 * themselves as view types. Reply rows show clickable name spans, content, time and a like toggle
 * that changes the DataComment in place. Taps on the row, reply and like views go to a
 * ReplyActionListener with the comment's current index. The operation row's labels and the
 * visibility of its load-more and close views depend on the collapsed and expanded flags and
 * totalCount, which setComments, collapse and the setters change before rows are redrawn.
 */
package com.solrino.video.comment;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.R;
import com.solrino.base.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows replies to a comment, followed by an operation row. A null entry or one with commentId 0
 * in items stands for that row.
 */
public class CommentReplyAdapter extends BaseRecyclerAdapter<DataComment> {

    /**
     * Receives row clicks; each handler checks it for null, so taps are ignored until setListener
     * is called.
     */
    private ReplyActionListener listener;
    private Context context;
    private final String logTag = "VideoReplyAdapter";
    private final int replyLayoutId = R.layout.video_item_comment_reply_sheet;
    private final int operationLayoutId = R.layout.video_item_reply_operation_layout;
    /**
     * True keeps the load-more text visible on the operation row; false hides it and leaves only
     * the close view.
     */
    private boolean collapsed = true;
    /**
     * Chooses between the more-replies label (true) and the view-all label with totalCount
     * (false); setComments sets it true and collapse sets it false.
     */
    private boolean expanded = false;
    /**
     * Only read when the operation row shows the view-all label.
     */
    private int totalCount;

    public CommentReplyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id returned by getItemViewType, so it can be inflated
        // directly.
        View itemView = LayoutInflater.from(context).inflate(viewType, parent, false);
        if (viewType == replyLayoutId) {
            return new ItemViewHolder(itemView);
        } else {
            return new FooterViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binding runs first; the typed binding below then fills the row.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        DataComment info = items.get(position);
        // A null entry or an id of 0 maps to the operation layout, so placeholders need no
        // separate type.
        if (info != null && info.getCommentId() != 0) {
            return replyLayoutId;
        } else {
            return operationLayoutId;
        }
    }

    private void bindFooter(FooterViewHolder holder, int position) {
        // Listeners are set again on every bind because a holder can be recycled between rows.
        holder.loadMoreView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick(v);
                        }
                    }
                });
        if (collapsed) {
            holder.loadMoreView.setVisibility(View.VISIBLE);
            if (expanded) {
                // 展开更多回复
                holder.loadMoreView.setText(R.string.video_span_more_reply);
                // With more than three entries, for example four replies plus the operation row,
                // the close view is offered; at three or fewer it is hidden and its listener
                // removed.
                if (items.size() > 3) {
                    Logger.log(
                            logTag,
                            "setOperInfo 展开更多 和 展示收起, position:" + position);
                    holder.closeView.setVisibility(View.VISIBLE);
                    holder.closeView.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onToggleClick(CommentReplyAdapter.this, v);
                                    }
                                }
                            });
                } else {
                    Logger.log(
                            logTag,
                            "setOperInfo 展开更多 和 隐藏收起, position:" + position);
                    holder.closeView.setVisibility(View.GONE);
                    holder.closeView.setOnClickListener(null);
                }
            } else {
                // 查看全部回复
                Logger.log(logTag, "setOperInfo 查看全部, position:" + position);
                // The count comes from totalCount, not items.size(), so it can exceed the rows
                // currently held.
                holder.loadMoreView.setText(
                        String.format(
                                context.getString(R.string.video_check_more_reply),
                                NumberFormatUtils.formatCount(totalCount)));
                holder.closeView.setVisibility(View.GONE);
                holder.closeView.setOnClickListener(null);
            }
        } else {
            // 隐藏更多回复 和 展示收起
            Logger.log(
                    logTag,
                    "setOperInfo 隐藏更多 和 展示收起, position:" + position);
            // Only the close action remains when not collapsed.
            holder.loadMoreView.setVisibility(View.GONE);
            holder.closeView.setVisibility(View.VISIBLE);
            holder.closeView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onToggleClick(CommentReplyAdapter.this, v);
                            }
                        }
                    });
        }
    }

    private void bindItem(final ItemViewHolder holder, int position) {
        // Only reached for positions whose entry passed the non-null, nonzero id check in
        // getItemViewType.
        final DataComment comment = items.get(position);
        holder.nameView.setText(buildNameSpan(comment));
        holder.contentView.setText(comment.getContent());
        holder.createTimeView.setText(TimeFormatter.format(comment.getCreateTime()));
        updateLikeView(
                holder.likeIconView,
                comment.getIsLiked(),
                holder.likeCountView,
                comment.getLikeCount());

        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // indexOf runs at click time, so the position follows inserts and
                            // deletes made since binding; it is -1 if the comment has left items.
                            listener.onCommentClick(comment, items.indexOf(comment));
                        }
                    }
                });

        // The icon and the count share one handler, so either one toggles the like.
        holder.likeIconView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLikeClicked(holder, comment);
                    }
                });

        holder.likeCountView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLikeClicked(holder, comment);
                    }
                });

        holder.replyView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onReplyClick(comment, items.indexOf(comment));
                        }
                    }
                });
    }

    /**
     * The listener is told first, while the comment still holds its old state, then the local copy
     * flips so the row updates at once.
     */
    private void onLikeClicked(ItemViewHolder holder, DataComment comment) {
        if (listener != null) {
            listener.onLikeClick(comment, items.indexOf(comment));
        }
        // Any value other than 1 counts as not liked and becomes 1. Example: isLiked 0 with
        // likeCount 5 becomes 1 and 6; tapping again gives 0 and 5.
        int isLiked =
                comment.getIsLiked() == 1 ? 0 : 1; 
        if (isLiked == 0) {
            comment.setLikeCount(comment.getLikeCount() - 1);
        } else {
            comment.setLikeCount(comment.getLikeCount() + 1);
        }
        comment.setIsLiked(isLiked);
        updateLikeView(holder.likeIconView, isLiked, holder.likeCountView, comment.getLikeCount());
    }

    private void updateLikeView(
            ImageView likeIconView, int isLiked, TextView likeCountView, int likeCount) {
        if (isLiked == 1) {
            likeIconView.setImageResource(R.drawable.video_icon_praise_small_s);
            likeCountView.setTextColor(
                    context.getResources().getColor(R.color.color_FF8383));
        } else {
            likeIconView.setImageResource(R.drawable.video_icon_praise_small_n);
            likeCountView.setTextColor(
                    context.getResources().getColor(R.color.color_989A9B));
        }
        // A zero or negative count shows an empty label rather than a number.
        if (likeCount > 0) {
            likeCountView.setText(NumberFormatUtils.formatCount(likeCount));
        } else {
            likeCountView.setText("");
        }
    }

    /**
     * Builds either the name alone or name plus reply text plus parent name; each name part gets a
     * click span opening that user's page, no underline and the grey colour.
     */
    private CharSequence buildNameSpan(final DataComment comment) {

        String name = "";
        int userNameLength = 0;
        final DataLogin userInfo = comment.getUserInfo();
        if (userInfo != null) {
            name = userInfo.getNickname();
            // userNameLength bounds the first name's spans; with no userInfo it stays 0 and those
            // spans cover nothing.
            userNameLength = name.length();
        }

        final DataLogin parentUserInfo = comment.getParentUserInfo();
        int color = context.getResources().getColor(R.color.color_BBBEC0);
        SpannableString mentionSpan;
        if (parentUserInfo != null) {
            String replyString = context.getString(R.string.video_space_reply);
            String fullString = name + replyString + parentUserInfo.getNickname();
            mentionSpan = new SpannableString(fullString);
            mentionSpan.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            SchemeJumpUtil.openUrl(
                                    context, DeepLinkBuilder.buildUserPageUrl(userInfo.getUid()));
                        }
                    },
                    0,
                    userNameLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mentionSpan.setSpan(
                    new NoUnderlineSpan(),
                    0,
                    userNameLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The parent name starts after the name and the reply text. Example: name "Ann" (3)
            // and reply text of length 4 put this span from 7 to the end of fullString.
            mentionSpan.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            SchemeJumpUtil.openUrl(
                                    context, DeepLinkBuilder.buildUserPageUrl(parentUserInfo.getUid()));
                        }
                    },
                    userNameLength + replyString.length(),
                    fullString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mentionSpan.setSpan(
                    new NoUnderlineSpan(),
                    userNameLength + replyString.length(),
                    fullString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Colour spans cover the same ranges as the click spans.
            mentionSpan.setSpan(
                    new ForegroundColorSpan(color),
                    0,
                    userNameLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mentionSpan.setSpan(
                    new ForegroundColorSpan(color),
                    userNameLength + replyString.length(),
                    fullString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            mentionSpan = new SpannableString(name);
            mentionSpan.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            SchemeJumpUtil.openUrl(
                                    context, DeepLinkBuilder.buildUserPageUrl(userInfo.getUid()));
                        }
                    },
                    0,
                    userNameLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mentionSpan.setSpan(
                    new NoUnderlineSpan(),
                    0,
                    userNameLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mentionSpan.setSpan(new ForegroundColorSpan(color), 0, name.length(), 33);
        }
        return mentionSpan;
    }

    /**
     * Looks up the reply row's views once per holder so binding reuses them.
     */
    protected static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView contentView;
        TextView createTimeView;
        ImageView replyView;
        ImageView likeIconView;
        TextView likeCountView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name_content);
            contentView = (TextView) itemView.findViewById(R.id.tv_comment_reply_content);
            createTimeView = (TextView) itemView.findViewById(R.id.tv_reply_create_time);
            replyView = (ImageView) itemView.findViewById(R.id.iv_replay_comment);
            likeIconView = (ImageView) itemView.findViewById(R.id.iv_reply_like_comment);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_reply_like_count);
        }
    }

    /**
     * Holds the operation row's two actions, loading more replies and closing.
     */
    protected static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView loadMoreView;
        TextView closeView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_load_more_comment);
            closeView = (TextView) itemView.findViewById(R.id.tv_close_reply);
            loadMoreView.setTag(0); 
        }
    }

    public void setListener(ReplyActionListener listener) {
        this.listener = listener;
    }

    /**
     * These setters only store state; the caller must refresh the operation row for a change to
     * show.
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Replaces every entry and marks the list expanded; the operation row appears only if comments
     * itself contains a placeholder entry.
     */
    public void setComments(List<DataComment> comments) {
        expanded = true;
        int count = getItemCount();
        items.clear();
        items.addAll(comments);
        // The range starts one before the old end. Example: 3 rows before and 10 after report 7
        // rows inserted at position 2.
        notifyItemRangeInserted(count - 1, getItemCount() - count); 
        if (collapsed) {
            // Rebinding the last row redraws the operation row under the new expanded state.
            notifyItemChanged(getItemCount() - 1);
        } else {
            DataComment lastItem = items.get(items.size() - 1);
            // When not collapsed, three or fewer entries ending in an operation placeholder lose
            // that row; otherwise the last row is just rebound.
            if (items.size() <= 3
                    && (lastItem == null || lastItem.getCommentId() == 0)) {
                int removePosition = items.size() - 1;
                items.remove(items.size() - 1);
                notifyItemRemoved(removePosition);
            } else {
                notifyItemChanged(getItemCount() - 1);
            }
        }
    }

    /**
     * Does nothing with fewer than three entries, so a short list keeps its rows and its collapsed
     * flag.
     */
    public void collapse() {
        expanded = false;
        if (items.size() >= 3) {
            // 保留前两条回复，并追加操作区占位项
            List<DataComment> slice = items.subList(0, 2);
            // subList is a view of the old list, so this add inserts at index 2 of that list too;
            // items then becomes the three-entry view.
            slice.add(new DataComment());
            items = slice;
            collapsed = true;
            // A full refresh is used because every row after index 2 disappears and the operation
            // row moves.
            notifyDataSetChanged();
        }
    }

    public void addComment(DataComment info) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // New replies go to the top, so an operation row at the end stays last.
        items.add(0, info);
        notifyItemInserted(0);
    }

    public void deleteComment(int position) {
        // Out-of-range positions are ignored without touching the list.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            Logger.log(logTag, "VideoReplyAdapter delete reply position:" + position);
            // The full refresh comes first; the checks below then act on the shrunken list.
            notifyDataSetChanged();
            int lastPosition = items.size() - 1;
            if (collapsed) {
                // Three entries ending in the operation row means two replies remain; when
                // collapsed that row is rebound so bindFooter re-checks the close view against the
                // new size.
                if (items.size() == 3
                        && getItemViewType(lastPosition) == operationLayoutId) {
                    Logger.log(logTag, "notifyDeleteReply 隐藏收起");
                    notifyItemChanged(lastPosition);
                }
            } else {
                // When not collapsed the operation row is removed instead. Example: three replies
                // plus operation row minus one reply leaves two replies and no operation row.
                if (items.size() == 3
                        && getItemViewType(lastPosition) == operationLayoutId) {
                    Logger.log(logTag, "notifyDeleteReply 移除操作区");
                    items.remove(lastPosition);
                    notifyItemRemoved(lastPosition);
                }
            }
        }
    }

    /**
     * Implemented by the host; positions passed to it come from indexOf at click time.
     */
    public interface ReplyActionListener {
        void onMoreClick(View view);

        void onCommentClick(DataComment info, int position);

        void onToggleClick(CommentReplyAdapter adapter, View view);

        void onReplyClick(DataComment info, int position);

        void onLikeClick(DataComment info, int position);
    }
}
