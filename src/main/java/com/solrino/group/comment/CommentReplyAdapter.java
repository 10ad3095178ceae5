/*
 * Shows one comment thread in a RecyclerView. Adapter position 0 is a header that shows the
 * first-level comment, and positions 1..n show replies from the inherited items list at index
 * position - 1. That one-position offset runs through binding, removal and like updates. Taps on
 * avatars, names, reply buttons, like areas and reply text go to a CommentReplyListener along with
 * the row's adapter position. updateLikeState changes the model and notifies with payload 1, and
 * the payload-aware onBindViewHolder then redraws only the like icon and count instead of
 * rebinding the whole row.
 */
package com.solrino.group.comment;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ViewAnimUtils;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.group.R;
import com.solrino.base.utils.TimeFormatUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class CommentReplyAdapter extends BaseRecyclerAdapter<DataComment> {

    private final int fixedItemType = 1;

    /**
     * The layout resource ids also serve as view type ids, which lets onCreateViewHolder inflate
     * viewType directly without a lookup.
     */
    private final int headerLayoutRes = R.layout.group_item_comment_reply_header;
    private final int normalLayoutRes = R.layout.group_item_comment_reply_normal;

    private Fragment fragment;
    private Context context;

    private DataCommentWrap commentWrap;
    /**
     * The comment shown in the header row. When it is null and there are no replies, the adapter
     * reports zero rows.
     */
    private DataComment firstLevelComment;
    private CommentReplyListener listener;

    /**
     * A null wrap leaves the header null and the reply list empty. Replies are copied in only when
     * both the wrap's data and its inner list are non-null.
     */
    public CommentReplyAdapter(Context context, Fragment fragment, DataCommentWrap commentWrap, CommentReplyListener listener) {
        this.context = context;
        this.fragment = fragment;
        if (null != commentWrap) {
            this.commentWrap = commentWrap;
            this.firstLevelComment = commentWrap.getFirstLevelCommentInfoResp();
            if (null != commentWrap.getData() && null != commentWrap.getData().getData()) {
                this.items.addAll(commentWrap.getData().getData());
            }
        }
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One header row plus one row per reply. For example, 3 replies give 4 rows. With no
        // replies the count is 1 if a header comment exists and 0 otherwise. With replies but a
        // null header, the header row still counts and binds nothing.
        int count = 1;
        if (null != this.items && this.items.size() != 0) {
            count += this.items.size();
        } else {
            if (null == this.firstLevelComment) {
                count = 0;
            }
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header type, even when firstLevelComment is null.
        if (position == 0) {
            return headerLayoutRes;
        }
        return normalLayoutRes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id (see getItemViewType), so it is inflated as is.
        View v = LayoutInflater.from(context).inflate(viewType, parent, false);
        if (viewType == headerLayoutRes) {
            return new HeaderViewHolder(v);
        }
        return new ReplyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
        } else if (holder instanceof ReplyViewHolder) {
            bindReply((ReplyViewHolder) holder, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload means a partial update: the full bind is skipped. Only the first
        // payload is inspected, and only Integer 1 has an effect. Any other payload leaves the row
        // untouched.
        if (!payloads.isEmpty()) {
            DataComment comment = null;
            if (getItemViewType(position) == headerLayoutRes) {
                comment = firstLevelComment;
            } else {
                // Reply rows map to list index position - 1, so adapter position 1 is items[0].
                comment = items.get(position - 1);
            }
            Object value = payloads.get(0);
            if (value instanceof Integer) {
                int type = (Integer) value;
                // payload 1: like state changed
                if (type == 1) {
                    updateLikeViews(holder, comment);
                }
            }

        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * When there is no first-level comment, nothing is set on the holder.
     */
    private void bindHeader(HeaderViewHolder holder) {
        if (null != firstLevelComment) {
            final DataLogin userInfo = firstLevelComment.getUserInfo();
            if (null != userInfo) {
                ImageLoader.loadImage(fragment, userInfo.getHeadPortraitUrl(), holder.avatarView, R.drawable.pic_me_avatar);
                holder.identificationLayout.bindUserInfo(userInfo);
                holder.nicknameView.setText(userInfo.getNickname());
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onUserClick(userInfo);
                        }
                    }
                });
                holder.nicknameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onUserClick(userInfo);
                        }
                    }
                });

                holder.nicknameView.setSingleLine(true);
            }

            holder.publishTimeView.setText(TimeFormatUtils.formatTime(firstLevelComment.getCreateTime()));
            holder.contentView.setText(firstLevelComment.getContent());
            updateLikeViews(holder, firstLevelComment);

            holder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // The header reports type 0 (its adapter position) and passes its own
                        // comment id as the reply target.
                        listener.onReplyClick(firstLevelComment, 0, firstLevelComment.getCommentId());
                    }
                }
            });
            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // Passes 0, the header's adapter position, so a later updateLikeState(...,
                        // 0) targets the header.
                        listener.onLikeClick(firstLevelComment.getIsLiked(), firstLevelComment.getCommentId(), 0);
                    }
                    // The animation plays on every tap, whether or not a listener is set and
                    // before any like result returns.
                    ViewAnimUtils.playLikeAnimation(holder.likeIcon);
                }
            });
            // Clears any click listener on the reply area of this row.
            holder.replyLayout.setOnClickListener(null);
        }
    }

    /**
     * position is the adapter position. It is captured in the click listeners, so those listeners
     * report the position at bind time until the row is rebound.
     */
    private void bindReply(final ReplyViewHolder holder, final int position) {
        if (null != items) {
            final DataComment comment = items.get(position - 1);
            final DataLogin userInfo = comment.getUserInfo();
            if (null != userInfo) {
                ImageLoader.loadImage(fragment, userInfo.getHeadPortraitUrl(), holder.avatarView, R.drawable.pic_me_avatar);
                holder.identificationLayout.bindUserInfo(userInfo);
                holder.nicknameView.setText(userInfo.getNickname());
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onUserClick(userInfo);
                        }
                    }
                });
                holder.nicknameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onUserClick(userInfo);
                        }
                    }
                });
                holder.nicknameView.setSingleLine(true);
            }

            holder.publishTimeView.setText(TimeFormatUtils.formatTime(comment.getCreateTime()));
            // A reply addressed to another user gets styled text built from a format string, the
            // parent nickname and the content. The other branch shows the plain content.
            if (null != comment.getParentUserInfo()) {
                Context context = holder.contentView.getContext();
                String nickName = comment.getParentUserInfo().getNickname();
                String text = context.getResources().getString(R.string.group_comment_reply_third_text);
                SpannableString span = new SpannableString(String.format(text, nickName, comment.getContent()));
                ForegroundColorSpan blueColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.group_color_68A1DF));
                ForegroundColorSpan darkColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_2B2727));
                // Tapping the highlighted name opens the parent user, not the reply's author.
                ClickableSpan nameSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (null != listener) {
                            listener.onUserClick(comment.getParentUserInfo());
                        }
                    }
                };
                ClickableSpan textSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Fires only when the header comment is known, because its id is passed as
                        // the reply target.
                        if (null != listener && firstLevelComment != null) {
                            listener.onReplyTextClick(comment, position, firstLevelComment.getCommentId());
                        }
                    }
                };
                // The offsets are fixed. The name spans cover index 2 up to nickname length + 4,
                // and the reply-text spans cover the rest. For example, nickname "Ann" (length 3)
                // gets the blue, clickable name styling on [2,7) and the dark reply-text styling
                // on [7,end).
                span.setSpan(nameSpan, 2, comment.getParentUserInfo().getNickname().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new NoUnderlineSpan(), 2, comment.getParentUserInfo().getNickname().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(blueColorSpan, 2, comment.getParentUserInfo().getNickname().length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(textSpan, comment.getParentUserInfo().getNickname().length() + 4, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new NoUnderlineSpan(), comment.getParentUserInfo().getNickname().length() + 4, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(darkColorSpan, comment.getParentUserInfo().getNickname().length() + 4, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod, TextView does not deliver taps to the
                // ClickableSpans.
                holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.contentView.setText(span);
            } else {
                holder.contentView.setText(comment.getContent());
            }

            // Replies occupy positions 1..items.size(), so position == items.size() is the last
            // row, and its divider is hidden. For example, with 4 replies, position 4 hides the
            // divider and positions 1 to 3 show it.
            if (position == items.size()) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            updateLikeViews(holder, comment);

            holder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener && null != firstLevelComment) {
                        // Requires a header comment, whose id is sent along with this reply and
                        // its adapter position.
                        listener.onReplyClick(comment, position, firstLevelComment.getCommentId());
                    }
                }
            });
            holder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // Sends the adapter position, which updateLikeState later uses to find the
                        // same row.
                        listener.onLikeClick(comment.getIsLiked(), comment.getCommentId(), position);
                    }
                    ViewAnimUtils.playLikeAnimation(holder.likeIcon);
                }
            });
            holder.replyLayout.setOnClickListener(null);
        }
    }

    /**
     * Takes an adapter position and removes list index position - 1. For example, position 1
     * removes items[0]. Positions outside 1..items.size(), including 0 for the header, are
     * ignored.
     */
    public void removeComment(int position) {
        if (null != this.items) {
            if (position - 1 >= 0 && position - 1 < this.items.size()) {
                this.items.remove(position - 1);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Accepts adapter positions 0..items.size(), where 0 is the header. It flips isLiked to 1 or 0
     * and moves the count by one: a count of 5 becomes 6 on like and 4 on unlike. It returns early
     * when the target comment is null. The payload 1 makes onBindViewHolder redraw only the like
     * views.
     */
    public void updateLikeState(boolean like, int position) {
        if (null != this.items && position >= 0 && position <= this.items.size()) {
            DataComment comment = null;
            if (getItemViewType(position) == headerLayoutRes) {
                comment = firstLevelComment;
            } else {
                comment = this.items.get(position - 1);
            }

            if (null == comment) {
                return;
            }

            int likeNum = comment.getLikeCount();
            if (like) {
                comment.setIsLiked(1);
                likeNum += 1;
                comment.setLikeCount(likeNum);
            } else {
                comment.setIsLiked(0);
                likeNum -= 1;
                comment.setLikeCount(likeNum);
            }

            notifyItemChanged(position, Integer.valueOf(1));
        }
    }

    /**
     * Looks the like views up by id on itemView rather than through the holder fields, so it works
     * for both holder classes, which share no common type. A count below 1 shows empty text. For
     * example, 0 shows "" and 1 shows the formatted count.
     */
    private void updateLikeViews(RecyclerView.ViewHolder holder, DataComment comment) {
        if (null == comment) {
            return;
        }
        int isLiked = comment.getIsLiked();

        ImageView likeIcon = holder.itemView.findViewById(R.id.iv_comment_reply_like_num);
        TextView likeCount = holder.itemView.findViewById(R.id.tv_comment_reply_like_num);
        Context context = likeCount.getContext();
        if (isLiked == 1) {
            likeIcon.setImageResource(R.drawable.selector_like_small);
            likeCount.setTextColor(context.getResources().getColor(R.color.color_FB5D51));
        } else {
            likeIcon.setImageResource(R.drawable.selector_not_like_small);
            likeCount.setTextColor(context.getResources().getColor(R.color.color_2B2727));
        }

        int countNum = comment.getLikeCount();
        if (countNum < 1) {
            likeCount.setText("");
        } else {
            likeCount.setText(NumberFormatUtils.formatCount(countNum));
        }
    }

    /**
     * The new reply goes to list index 0, which is adapter position 1, directly under the header.
     * A full refresh is used because every reply's position shifts and the positions captured in
     * click listeners must be rebound.
     */
    public void addComment(DataComment comment) {
        if (null != this.items) {
            this.items.add(0, comment);
            notifyDataSetChanged();
        }
    }

    public DataComment getFirstLevelComment() {
        return firstLevelComment;
    }

    /**
     * Holds the header row views. It uses the same view ids as the reply row except the divider.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nicknameView;
        TextView publishTimeView;
        TextView contentView;
        View commentButton;
        LinearLayout likeLayout;
        TextView likeCountText;
        ImageView likeIcon;
        LinearLayout replyLayout;

        UserIdentificationInfoLayout identificationLayout;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.iv_comment_reply_user_avatar);
            nicknameView = itemView.findViewById(R.id.tv_comment_reply_user_nickname);
            publishTimeView = itemView.findViewById(R.id.tv_comment_reply_publish_time);
            contentView = itemView.findViewById(R.id.tv_comment_reply_content);
            commentButton = itemView.findViewById(R.id.iv_comment_reply_comment_btn);
            likeLayout = itemView.findViewById(R.id.ll_comment_reply_like);
            likeCountText = itemView.findViewById(R.id.tv_comment_reply_like_num);
            likeIcon = itemView.findViewById(R.id.iv_comment_reply_like_num);
            replyLayout = itemView.findViewById(R.id.liner_comment_reply);

            identificationLayout = itemView.findViewById(R.id.ul_user_identification);
        }
    }

    /**
     * Holds a reply row's views. The divider is kept so bindReply can hide it on the last row.
     */
    static class ReplyViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nicknameView;
        TextView publishTimeView;
        TextView contentView;
        View commentButton;
        LinearLayout likeLayout;
        TextView likeCountText;
        ImageView likeIcon;
        View dividerView;
        LinearLayout replyLayout;

        UserIdentificationInfoLayout identificationLayout;

        public ReplyViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.iv_comment_reply_user_avatar);
            nicknameView = itemView.findViewById(R.id.tv_comment_reply_user_nickname);
            identificationLayout = itemView.findViewById(R.id.ul_user_identification);
            publishTimeView = itemView.findViewById(R.id.tv_comment_reply_publish_time);
            contentView = itemView.findViewById(R.id.tv_comment_reply_content);
            commentButton = itemView.findViewById(R.id.iv_comment_reply_comment_btn);
            likeLayout = itemView.findViewById(R.id.ll_comment_reply_like);
            likeCountText = itemView.findViewById(R.id.tv_comment_reply_like_num);
            likeIcon = itemView.findViewById(R.id.iv_comment_reply_like_num);
            dividerView = itemView.findViewById(R.id.line_comment);
            replyLayout = itemView.findViewById(R.id.liner_comment_reply);
        }
    }
}
