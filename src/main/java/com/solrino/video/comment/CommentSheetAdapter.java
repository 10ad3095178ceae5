/*
 * Shows top-level comments in a RecyclerView. Each row holds a nested RecyclerView of replies, run
 * by a CommentReplyAdapter. A full bind fills in the author, text, time, like state and replies.
 * Partial binds are triggered by addReply, appendReplies and notifyReplyRemoved: a Short payload
 * chooses between inserting a new reply and reloading the list, and an Integer payload is the
 * index of a reply to remove. Reply lists are edited in place on the DataComment objects. An empty
 * DataComment, recognised by a comment id of 0, is kept at the end as a placeholder while more
 * replies may exist, and is dropped before new replies are merged. User actions go out through
 * ItemActionListener, with positions looked up by items.indexOf at the time of the click.
 */
package com.solrino.video.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.comment.view.WonderfulCommentMarkView;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.R;
import com.solrino.base.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表弹窗的item的Adapter.
 */
public class CommentSheetAdapter extends BaseRecyclerAdapter<DataComment> {

    private final String logTag = "CommentSheetAdapter";
    private Context context;
    private LayoutInflater inflater;
    private ItemActionListener listener;
    /**
     * The payload markers are Short, so they cannot be mistaken for the Integer reply index that
     * notifyReplyRemoved posts.
     */
    private final short payloadAddReply = 0;
    private final short payloadSetReplies = 1;

    public CommentSheetAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.video_item_comment_sheet, parent, false);
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof CommentViewHolder) {
            final CommentViewHolder holder = (CommentViewHolder) viewHolder;
            final DataComment comment = items.get(position);
            if (comment == null) {
                return;
            }

            // Both branches set visibility, so a recycled holder never keeps the mark from another
            // comment.
            if (comment.isGodComment()) {
                holder.wonderfulMarkView.setVisibility(View.VISIBLE);
            } else {
                holder.wonderfulMarkView.setVisibility(View.GONE);
            }

            // 用户信息
            final DataLogin userInfo = comment.getUserInfo();
            if (userInfo != null) {
                holder.avatarView.setData(userInfo);
                holder.nicknameView.setText(userInfo.getNickname());
                holder.nicknameView.setSingleLine(true);
                holder.identifyLayout.setUserInfo(userInfo);

                // Both the avatar and the nickname open the author's profile through a deep link
                // built from the author's uid.
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeJumpUtil.openUrl(context,
                                DeepLinkBuilder.buildUserInfoOnlyUrl(userInfo.getUid()));
                    }
                });
                holder.nicknameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeJumpUtil.openUrl(context,
                                DeepLinkBuilder.buildUserInfoOnlyUrl(userInfo.getUid()));
                    }
                });

            }
            holder.contentView.setText(comment.getContent());
            holder.createTimeView.setText(TimeFormatter.format(comment.getCreateTime()));

            bindLikeState(holder.likeIcon,
                    comment.getIsLiked(), holder.likeCountView, comment.getLikeCount());
            bindReplies(holder, comment, position);

            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // A reply to the top-level comment passes 0 as the uid to reply to and -1
                        // as the reply index. The position is looked up at click time, so rows
                        // inserted above do not shift it.
                        listener.onReplyClick(comment, 0, items.indexOf(comment), -1);
                    }
                }
            });

            holder.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener gets the comment before its local state changes. The liked
                        // flag is flipped here along with the count and icon.
                        listener.onLikeClick(comment, items.indexOf(comment), -1);
                    }
                    // 切换点赞状态
                    int newLikedState;
                    // Local update made right away. Example: a liked comment with 5 likes becomes
                    // unliked with 4 and shows the unliked icon, whatever the server later
                    // returns.
                    if (comment.getIsLiked() == 1) {
                        newLikedState = 0;
                        comment.setLikeCount(comment.getLikeCount() - 1);
                    } else {
                        newLikedState = 1;
                        comment.setLikeCount(comment.getLikeCount() + 1);
                    }
                    comment.setIsLiked(newLikedState);
                    bindLikeState(holder.likeIcon,
                            newLikedState, holder.likeCountView, comment.getLikeCount());
                }
            });

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int position,
                                 List<Object> payloads) {
        // With no payload, binding is left to the superclass.
        if (payloads == null || payloads.isEmpty()) {
            Logger.log(logTag, "onBindViewHolder with payloads use super, position:" + position);
            super.onBindViewHolder(viewHolder, position, payloads);
        } else {
            // Only the first payload is read.
            Object payload = payloads.get(0);
            if (payload instanceof Short) {
                // Unboxing to short and widening to int lets the switch use the two final short
                // fields as case labels.
                int payloadType = (short) payload;
                switch (payloadType) {
                    case payloadAddReply :
                        // 添加一条回复
                        showReplies((CommentViewHolder) viewHolder, position);
                        break;
                    case payloadSetReplies :
                        // 加载更多replies
                        refreshReplies((CommentViewHolder) viewHolder, position);
                        break;
                    default :
                        break;
                }
            } else if (payload instanceof Integer) {
                // 移除回复评论
                int index = (int) payload;
                Logger.log(logTag, "onBindViewHolder with payload, remove reply comment, "
                        + "index:" + index
                        + ", parentPosition:" + position);
                removeReplyComment((CommentViewHolder) viewHolder, position, index);
            }
        }
    }

    /**
     * 移除回复评论.
     */
    private void removeReplyComment(CommentViewHolder holder, int parentIndex, int index) {
        DataComment parent = items.get(parentIndex);
        if (parent != null) {
            // A parent with no replies left hides its reply area.
            if (parent.getCommentCount() < 1) {
                holder.replyRootLayout.setVisibility(View.GONE);
            }
            List<DataComment> replies = parent.getChildCommentRespList();
            // When no more replies can be loaded and exactly three entries remain, a placeholder
            // in the last slot is dropped.
            if (!parent.isHasMoreReply() && replies != null && replies.size() == 3) {
                //删除最后3条评论的虚拟评论实体类
                DataComment lastReply = replies.get(replies.size() - 1);
                if (lastReply == null || lastReply.getCommentId() == 0) {
                    replies.remove(replies.size() - 1);
                }
            }
        }
        Logger.log(logTag, "SheetAdapter removeReplyComment, reply position:" + index);
        // The nested adapter gets the parent's current count first and then removes the row at
        // index.
        RecyclerView.Adapter adapter = holder.replyRecyclerView.getAdapter();
        if (adapter instanceof CommentReplyAdapter) {
            CommentReplyAdapter replyAdapter = (CommentReplyAdapter) adapter;
            replyAdapter.setTotalCount(parent.getCommentCount());
            replyAdapter.deleteComment(index);
        }
    }

    /**
     * 刷新更多replies.
     */
    private void refreshReplies(CommentViewHolder holder, int position) {
        // Reloads the whole nested list after appendReplies. The adapter is created if missing,
        // then given the count, collapsed as hasMoreReply says, expanded once the reply page is
        // past 1, and the full list.
        DataComment comment = items.get(position);
        RecyclerView.Adapter adapter = holder.replyRecyclerView.getAdapter();
        if (adapter == null) {
            adapter = new CommentReplyAdapter(context);
            holder.replyRecyclerView.setAdapter(adapter);
        }
        if (adapter instanceof CommentReplyAdapter) {
            CommentReplyAdapter replyAdapter = (CommentReplyAdapter) adapter;
            replyAdapter.setTotalCount(comment.getCommentCount());
            replyAdapter.setCollapsed(comment.isHasMoreReply());
            replyAdapter.setExpanded(comment.getReplyPageNo() > 1);
            replyAdapter.setComments(comment.getChildCommentRespList());
        }
    }

    /**
     * 刷新replies.
     */
    private void showReplies(CommentViewHolder holder, int position) {
        // Runs after addReply has placed the new reply at index 0.
        holder.replyRootLayout.setVisibility(View.VISIBLE);
        DataComment comment = items.get(position);
        List<DataComment> replies = comment.getChildCommentRespList();
        RecyclerView.Adapter adapter = holder.replyRecyclerView.getAdapter();
        // A new nested adapter is connected to the listener and given the whole list. Only this
        // branch sets the listener.
        if (adapter == null) {
            CommentReplyAdapter replyAdapter = new CommentReplyAdapter(context);
            setReplyListener(comment, replyAdapter);
            holder.replyRecyclerView.setAdapter(replyAdapter);
            replyAdapter.setData(replies);
        } else {
            DataComment newReply = replies.get(0);
            CommentReplyAdapter replyAdapter = (CommentReplyAdapter) adapter;
            // Example: the first reply to a comment leaves a list of one, so the whole list is
            // set. A third reply makes the list longer, so only replies.get(0) is inserted.
            if (replies.size() == 1) {
                replyAdapter.setData(replies);
            } else {
                replyAdapter.addComment(newReply);
            }
        }
    }

    /**
     * 更新点赞显示状态.
     */
    private void bindLikeState(ImageView likeIcon,
                               int liked, TextView likeCountView, int likeCount) {
        // A flag of 1 means liked. Any other value is drawn as not liked.
        if (liked == 1) {
            likeIcon.setImageResource(R.drawable.video_icon_praise_small_s);
            likeCountView.setTextColor(context.getResources().getColor(R.color.color_FF8383));
        } else {
            likeIcon.setImageResource(R.drawable.video_icon_praise_small_n);
            likeCountView.setTextColor(context.getResources().getColor(R.color.color_989A9B));
        }
        // A count of zero or less shows an empty label instead of a number.
        if (likeCount > 0) {
            likeCountView.setText(NumberFormatUtils.formatCount(likeCount));
        } else {
            likeCountView.setText("");
        }
    }

    /**
     * 赋值评论回复数据.
     */
    private void bindReplies(CommentViewHolder holder, final DataComment comment, int position) {
        List<DataComment> replies = comment.getChildCommentRespList();
        if (replies == null || replies.size() <= 0) {
            holder.replyRootLayout.setVisibility(View.GONE);
        } else {
            holder.replyRootLayout.setVisibility(View.VISIBLE);
            // 首页回复未显示完整时，标记有更多回复并追加占位项
            if (comment.getCommentCount() > 2
                    && comment.getReplyPageNo() == 1
                    && replies.size() < comment.getCommentCount()) {
                comment.setHasMoreReply(true);
                if (replies.get(replies.size() - 1).getCommentId() > 0) {
                    replies.add(new DataComment());
                }
            }
            RecyclerView.Adapter adapter = holder.replyRecyclerView.getAdapter();
            // A recycled holder reuses its nested adapter, which is set up again for this comment
            // and given its replies.
            if (adapter != null && adapter instanceof CommentReplyAdapter) {
                Logger.log(logTag, "recycler view has adapter, notify data set changed, position:"
                        + position);
                CommentReplyAdapter replyAdapter = (CommentReplyAdapter) adapter;
                bindReplyAdapter(comment, replyAdapter);
                replyAdapter.setData(replies);
            } else {
                Logger.log(logTag, "recycler view has no adapter, "
                        + "create new adapter and notify, position:"
                        + position);
                CommentReplyAdapter replyAdapter = new CommentReplyAdapter(context);
                bindReplyAdapter(comment, replyAdapter);
                holder.replyRecyclerView.setAdapter(replyAdapter);
                replyAdapter.setData(replies);
            }
        }
    }

    /**
     * 配置评论回复适配器.
     */
    private void bindReplyAdapter(final DataComment comment,
                                  CommentReplyAdapter replyAdapter) {
        // Applies the same three settings as refreshReplies, plus a listener tied to this parent.
        replyAdapter.setTotalCount(comment.getCommentCount());
        replyAdapter.setCollapsed(comment.isHasMoreReply());
        replyAdapter.setExpanded(comment.getReplyPageNo() > 1);
        setReplyListener(comment, replyAdapter);
    }

    /**
     * 设置评论回复适配器监听器.
     */
    private void setReplyListener(final DataComment parent,
                                  CommentReplyAdapter replyAdapter) {
        // The parent position is looked up on each callback, so comments inserted or removed
        // above it do not leave a stale position.
        replyAdapter.setListener(new CommentReplyAdapter.ReplyActionListener() {

            @Override
            public void onCommentClick(DataComment comment, int index) {
                if (listener != null) {
                    // A tap on a reply row reports the reply, the parent's current position and
                    // the reply's index.
                    listener.onReplyItemClick(comment, items.indexOf(parent), index);
                }
            }

            @Override
            public void onReplyClick(DataComment comment, int index) {
                if (listener != null) {
                    // Replying to a reply passes the reply's author uid as replyToUid, or 0 when
                    // the author info is missing.
                    listener.onReplyClick(comment,
                            comment.getUserInfo() != null ? comment.getUserInfo().getUid() : 0L,
                            items.indexOf(parent), index);
                }
            }

            @Override
            public void onLikeClick(DataComment comment, int index) {
                if (listener != null) {
                    listener.onLikeClick(comment, items.indexOf(parent), index);
                }
            }

            @Override
            public void onMoreClick(View itemView) {
                if (listener != null) {
                    // "More" is reported as a tap on the parent comment itself.
                    listener.onCommentClick(parent, items.indexOf(parent));
                }
            }

            @Override
            public void onToggleClick(CommentReplyAdapter adapter, View itemView) {
                // Collapsing refreshes the count, folds the adapter and tells the listener before
                // the parent's list is trimmed.
                adapter.setTotalCount(parent.getCommentCount());
                adapter.collapse();

                if (listener != null) {
                    listener.onMoreRepliesClick(parent);
                }
                List<DataComment> replies = parent.getChildCommentRespList();
                if (replies == null
                        || replies.size() < 3) {
                    return;
                }
                // Example: with 7 loaded replies, the parent's list becomes the first two plus a
                // new placeholder, 3 entries.
                List<DataComment> remainReplies = replies.subList(0, 2);
                remainReplies.add(new DataComment());
                parent.setChildCommentRespList(remainReplies);
            }
        });
    }

    public void setActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * 添加评论.
     */
    public void addComment(DataComment comment) {
        // 把评论放在最前面
        if (items == null) {
            // The list is created if needed. Inserting at position 0 with notifyItemInserted
            // animates only the new row.
            items = new ArrayList<>();
        }
        items.add(0, comment);
        notifyItemInserted(0);
    }

    /**
     * 添加回复.
     */
    public void addReply(DataComment reply, int parentIndex) {
        DataComment parent = items.get(parentIndex);
        List<DataComment> replies = parent.getChildCommentRespList();
        if (replies == null) {
            replies = new ArrayList<>();
            parent.setChildCommentRespList(replies);
        }
        // The newest reply goes first and the parent's count goes up by one. The Short payload
        // makes the partial bind call showReplies instead of rebinding the whole row.
        replies.add(0, reply);
        parent.setCommentCount(parent.getCommentCount() + 1);

        notifyItemChanged(parentIndex, payloadAddReply);
    }

    /**
     * 添加多条回复.
     */
    public void appendReplies(List<DataComment> replies,
                              int parentPosition,
                              boolean hasMore) {
        DataComment parent = items.get(parentPosition);
        // The server's hasMore flag is stored before merging, and refreshReplies later reads it as
        // the collapsed state.
        parent.setHasMoreReply(hasMore);
        List<DataComment> oldReplies = parent.getChildCommentRespList();
        if (oldReplies == null) {
            oldReplies = new ArrayList<>();
            parent.setChildCommentRespList(oldReplies);
            oldReplies.addAll(replies);
        } else {
            //删除最后3条评论的虚拟评论实体类
            DataComment lastReply = oldReplies.get(oldReplies.size() - 1);
            if (lastReply == null || lastReply.getCommentId() == 0) {
                oldReplies.remove(oldReplies.size() - 1);
            }

            for (DataComment reply : replies) {
                // New replies already in the list are skipped, so loading the same page twice does
                // not duplicate rows.
                if (!oldReplies.contains(reply)) {
                    oldReplies.add(reply);
                }
            }
        }
        //添加虚拟评论实体类
        oldReplies.add(new DataComment());
        // The Short marker sends the partial bind to refreshReplies, which reloads the whole
        // nested list.
        notifyItemChanged(parentPosition, payloadSetReplies);
    }

    /**
     * 删除评论.
     */
    public void removeComment(int position) {
        // The bounds check stops remove from throwing when the position is out of range.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
        notifyItemRemoved(position);
    }

    /**
     * 通知适配器Entity删除.
     */
    public void notifyReplyRemoved(int parentIndex, int index) {
        Logger.log(logTag,
                "notifyDeleteReplyComment, parentPosition:"
                        + parentIndex + ", replyPosition:" + index);
        if (parentIndex >= 0 && parentIndex < items.size()) {
            // The reply index is boxed as an Integer, so the partial bind sends it to
            // removeReplyComment. A parent position out of range sends nothing.
            notifyItemChanged(parentIndex, Integer.valueOf(index));
        }
    }

    /**
     * 添加评论.
     */
    public void appendComments(List<DataComment> comments) {
        // Unlike addComment, this needs items to be non-null already. Every row is redrawn.
        items.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Each callback gives the parent's position and the reply's index. An index of -1 means the
     * action is on the top-level comment itself.
     */
    public interface ItemActionListener {

        void onCommentClick(DataComment comment, int index);

        void onLikeClick(DataComment comment, int parentIndex, int index);

        void onReplyClick(DataComment parent, long replyToUid, int parentIndex, int index);

        void onReplyItemClick(DataComment reply, int parentIndex, int index);

        void onMoreRepliesClick(DataComment parent);
    }

    /**
     * 评论列表View Holder.
     */
    protected static class CommentViewHolder extends RecyclerView.ViewHolder {
        WonderfulCommentMarkView wonderfulMarkView;
        AvatarImageView avatarView;
        TextView nicknameView;
        UserIdentificationInfoLayout identifyLayout;
        TextView contentView;
        TextView createTimeView;
        ImageView replyButton;
        ImageView likeIcon;
        TextView likeCountView;
        View replyRootLayout;
        RecyclerView replyRecyclerView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            wonderfulMarkView = itemView.findViewById(R.id.wcmv_wonderful_comment_view);
            avatarView = (AvatarImageView) itemView.findViewById(R.id.iv_commenter_avatar);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_video_commenter_nickname);
            identifyLayout = itemView.findViewById(R.id.user_identify);
            contentView = (TextView) itemView.findViewById(R.id.tv_comment_content);
            createTimeView = (TextView) itemView.findViewById(R.id.tv_comment_create_time);
            replyButton = (ImageView) itemView.findViewById(R.id.iv_replay_comment);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_like_comment);
            replyRootLayout = itemView.findViewById(R.id.fl_reply_root);
            replyRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_reply_list);
            replyRecyclerView.setLayoutManager(
                    new LinearLayoutManager(itemView.getContext()));
            likeCountView = (TextView) itemView.findViewById(R.id.tv_comment_like_count);
        }
    }

}
