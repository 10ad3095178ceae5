/*
 * Feeds a RecyclerView comment list in which position 0 is always a header row, holding an
 * optional caller-supplied header view and the total count. After it comes one row per comment, or
 * a single empty-state row when there are no comments and showEmpty is set; a trailing comment
 * whose id is -1 is drawn as a blank filler row. View types are layout resource ids, so
 * onCreateViewHolder inflates the type directly and picks the holder by it. Mutating methods
 * (addComment, addResponse, removeComment, updateLike) edit the list and totalCount, then send
 * targeted notifications whose integer payloads route to partial rebinds that redraw only likes,
 * replies or the header count. Clicks on users, likes, replies and reply threads go to a
 * CommentActionListener, while setters for dark mode, empty state and the header view only store
 * state that applies on the next bind.
 */
package com.solrino.comment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.R;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.base.view.span.OnClickSpan;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.comment.view.WonderfulCommentMarkView;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter<DataComment> {

    /**
     * Tag passed to Logger when a notify call in addComment throws.
     */
    private static final String logTag = "CommentAdapter";

    /**
     * The four layout ids double as view types: getItemViewType returns one, and
     * onCreateViewHolder inflates it and chooses the holder by comparing it against these fields.
     */
    private final int countLayoutId = R.layout.item_comment_count;
    private final int commentLayoutId = R.layout.item_common_comment;
    private final int emptyLayoutId = R.layout.include_empty_view;
    private final int blankLayoutId = R.layout.item_blank_layout;
    /**
     * Integer payload codes for partial rebinds: viewTypeTwo is sent by addResponse to redraw only
     * the reply block, and viewTypeFour by refreshHeader to rewrite only the header count; the
     * like payload is matched as the literal 1.
     */
    protected final int viewTypeOne = 1;
    protected final int viewTypeTwo = 2;
    private final int viewTypeThree = 3;
    protected final int viewTypeFour = 4;

    /**
     * Optional view placed into the header row's container; setHeaderView only stores it, and it
     * is moved into the row on the next header bind.
     */
    private View headerView;

    /**
     * When true and the list is empty, getItemCount adds one empty-state row after the header;
     * when false an empty list shows only the header.
     */
    protected boolean showEmpty = false;

    /**
     * minHeight is the empty row's lower bound and is raised to at least 120dp by setEmptyState;
     * fixedHeight, when non-zero, overrides any computed empty-row height.
     */
    private int minHeight;
    private int fixedHeight;
    private CommentActionListener listener;

    /**
     * Count shown in the header, including replies: addResponse adds one, and removeComment
     * subtracts the comment together with its reply count.
     */
    protected int totalCount;
    /**
     * 深色模式
     */
    private boolean darkMode;
    private OnHeaderClickListener headerClickListener;
    private boolean showHeaderAction;

    /**
     * Shorthand constructor that keeps the header comment button hidden.
     */
    public CommentAdapter(Context context, CommentActionListener listener, int fixedHeight) {
        this(context, listener, fixedHeight, false);
    }

    public CommentAdapter(Context context, CommentActionListener listener,
                          int fixedHeight, boolean showHeaderAction) {
        this.context = context;
        this.listener = listener;
        this.fixedHeight = fixedHeight;
        this.showHeaderAction = showHeaderAction;
    }

    protected Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id, so it is inflated as is; any id other than the header, empty
        // and blank layouts gets a comment holder.
        View itemView = (LayoutInflater.from(context).inflate(viewType, parent, false));
        if (viewType == countLayoutId) {
            return new HeaderViewHolder(itemView);
        } else if (viewType == emptyLayoutId) {
            return new EmptyViewHolder(itemView);
        } else if (viewType == blankLayoutId) {
            return new BlankViewHolder(itemView);
        } else {
            return new CommentViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, fixed in onCreateViewHolder, decides which binder runs; blank rows
        // need no data.
        super.onBindViewHolder(holder, position);
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder, position);
        } else if (holder instanceof CommentViewHolder) {
            bindComment((CommentViewHolder) holder, position);
        } else if (holder instanceof EmptyViewHolder) {
            resizeEmptyView((EmptyViewHolder) holder);
        } else if (holder instanceof BlankViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        // Rows are the header plus the comments, or the header plus the empty row; e.g. 3 comments
        // give 4 rows, and no comments give 2 with showEmpty or 1 without it.
        int size = 1; // header
        if (items == null || items.size() == 0) {
            if (showEmpty) {
                size++;
            }
        } else {

            size = size + items.size();
        }
        return size;
    }

    protected void bindHeader(HeaderViewHolder holder, int position) {

        // A View can have only one parent, so the header view is detached from wherever it was
        // last added before it goes into this container; adding it while still attached would
        // throw.
        if (headerView != null) {
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            holder.headerContainer.removeAllViews();
            holder.headerContainer.addView(headerView);
        }

        // Count text is the localized label followed by the formatted totalCount; the payload path
        // in onBindViewHolder rebuilds the same text.
        holder.countText.setText(context.getString(R.string.common_comment_txt) + NumberFormatUtils.formatCount(totalCount));

        // Dark styling is applied only when darkMode is on; otherwise the layout's own colors
        // stay.
        if (darkMode) {
            holder.dividerLine.setBackgroundColor(context.getResources().getColor(R.color.color_1AFFFFFF));
            holder.countText.setTextColor(context.getResources().getColor(R.color.white));
            ViewGroup.LayoutParams layoutParams = holder.dividerLine.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.dividerLine.setLayoutParams(layoutParams);
        }

        // The comment button is shown only when showHeaderAction was passed to the constructor;
        // its click goes to the header listener if one is set.
        if (showHeaderAction) {
            holder.commentButton.setVisibility(View.VISIBLE);
            holder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerClickListener != null) {
                        headerClickListener.onHeaderClick();
                    }
                }
            });
        } else {
            holder.commentButton.setVisibility(View.GONE);
        }
    }

    private void bindComment(final CommentViewHolder holder, int position) {

        // getComment subtracts the header offset and returns null outside the list, so a stale
        // position binds nothing.
        final DataComment comment = getComment(position);
        if (comment == null) {
            return;
        }

        // Both branches set the visibility so that a recycled row does not keep the mark from a
        // previous comment.
        if (comment.isGodComment()) {
            holder.wonderfulMark.setVisibility(View.VISIBLE);
        } else {
            holder.wonderfulMark.setVisibility(View.GONE);
        }

        final DataLogin user = comment.getUserInfo();
        // Avatar, identification badges, nickname and their click targets are bound only when the
        // comment carries user info.
        if (user != null) {
            holder.avatar.setData(user);
            holder.identificationLayout.setData(user);

            holder.nicknameText.setText(user.getNickname());
            holder.nicknameText.setSingleLine(true);

            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(user);
                    }
                }
            });
            holder.nicknameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(user);
                    }
                }
            });
        }

        holder.contentText.setText(comment.getContent());

        // for sub comments
        bindResponses(holder, comment, position);

        // time
        holder.timeText.setText(CommentTimeFormatter.format(comment.getCreateTime()));

        bindLikes(holder, comment);

        // These listeners capture this bind's position; after inserts or removals, the following
        // rows are rebound through range-change notifications so that the captured positions match
        // again.
        holder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplyClick(comment, position);
                }
            }
        });

        holder.likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLikeClick(comment, position);
                }
                // After the listener is told, the click is also passed on to the like icon so that
                // any click handling set on the icon runs too.
                holder.likeIcon.performClick();
            }
        });
        holder.bottomContainer.setOnClickListener(null);

        if (darkMode) {
            applyDarkStyle(holder);
        }
    }

    private void applyDarkStyle(final CommentViewHolder holder) {
        holder.dividerLine.setBackgroundColor(context.getResources().getColor(R.color.color_1AFFFFFF));

        holder.contentText.setTextColor(context.getResources().getColor(R.color.white));

        holder.responseContainer.setBackgroundResource(R.drawable.rect_2c2a2a_c6);
    }

    private void resizeEmptyView(final EmptyViewHolder emptyViewHolder) {
        int emptyHeight;
        if (headerView != null) {
            // 有表头
            int headerHeight = headerView.getMeasuredHeight();
            // A header that is not yet laid out reports 0; measure(0, 0) passes UNSPECIFIED specs,
            // so the view reports the height it wants.
            if (headerHeight == 0) {
                headerView.measure(0, 0);
                headerHeight = headerView.getMeasuredHeight();
            }
            // The empty row fills the screen below the status bar, the header view and a 95dp
            // allowance, never less than minHeight; e.g. a 2000px screen, 95dp = 285px at density
            // 3, a 400px header and a 75px status bar give 1240px.
            emptyHeight = DensityUtils.getScreenHeight(context) - DensityUtils.dip2px(context, 95)
                    - headerHeight - DensityUtils.getStatusBarHeight(context);
            emptyHeight = emptyHeight < minHeight ? minHeight : emptyHeight;

        } else {
            emptyHeight = minHeight;
        }

        ViewGroup.LayoutParams layoutParams = emptyViewHolder.itemView.getLayoutParams();
        layoutParams.height = emptyHeight;
        // A non-zero fixedHeight wins over both the computed and the minimum height.
        if (fixedHeight != 0) {
            layoutParams.height = fixedHeight;
        }
        emptyViewHolder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * 绑定子评
     */
    private void bindResponses(CommentViewHolder holder, final DataComment comment, final int position) {

        // With no replies the container is hidden and its click listener cleared, so a recycled
        // row does not open a previous comment's thread.
        if (comment == null || comment.getChildCommentRespList() == null || comment.getChildCommentRespList().size() == 0) {
            holder.responseContainer.setVisibility(View.GONE);
            holder.responseContainer.setOnClickListener(null);
            return;
        }

        // Reply rows are built from scratch on each bind, so the old ones are removed first.
        holder.responseContainer.removeAllViews();
        holder.responseContainer.setVisibility(View.VISIBLE);
        holder.responseContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResponsesClick(comment, position);
                }
            }
        });

        final int padding = DensityUtils.dip2px(context, 3);
        List<DataComment> responses = comment.getChildCommentRespList();
        // Each reply is inserted at index 0, so rows appear in reverse list order and the last
        // reply ends up on top, e.g. one just appended by addResponse; replies without user info
        // are skipped.
        for (int i = 0; i < responses.size(); i++) {
            final DataComment response = responses.get(i);

            final DataLogin userInfo = response.getUserInfo();
            if (userInfo == null) {
                // no user info for response
                continue;
            }

            // response item
            TextView childContentView = new TextView(context);
            // The base text color follows darkMode; the spans below then recolor the nickname, the
            // reply target and the content.
            childContentView.setTextColor(darkMode ? context.getResources().getColor(R.color.white)
                    : Color.parseColor("#4D4848"));
            childContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            childContentView.setLineSpacing(padding, 1);

            String nickName = userInfo.getNickname();

            final DataLogin parentUser = response.getParentUserInfo();

            String text;
            if (parentUser == null) {
                text = nickName + "：" + response.getContent();
            } else {
                text = nickName + "回复@" + parentUser.getNickname()
                        + "：" + response.getContent();
            }

            // The nickname span covers the trailing colon only when there is no reply target:
            // "Ann：hi" links 0..4, while with a target only "Ann", 0..3, is linked.
            int nickNameEnd = nickName.length() + (parentUser == null ? 1 : 0);

            SpannableString ss = new SpannableString(text);
            ss.setSpan(new OnClickSpan(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.onUserClick(userInfo);
                                    }
                                }
                            }),
                    0, nickNameEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new NoUnderlineSpan(),
                    0, nickNameEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#7FA6FA")),
                    0, nickNameEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (parentUser != null) {
                // With nickname "Ann" and target "Bo" the text is "Ann回复@Bo：hi", length 11;
                // parentStart 5 points at '@', and parentEnd 3+4+2 = 9 ends after the colon, so
                // "@Bo：" is linked, the marker before it keeps the plain text color, and 9..11
                // opens the thread.
                final int parentStart = nickName.length() + 2;
                final int parentEnd = nickName.length() + 4 + parentUser.getNickname().length();
                ss.setSpan(new OnClickSpan(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onUserClick(parentUser);
                                }
                            }
                        }),
                        parentStart, parentEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new NoUnderlineSpan(),
                        parentStart, parentEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#7FA6FA")),
                        parentStart, parentEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The text after the target opens the whole reply thread of the parent comment,
                // using the parent's adapter position rather than anything from the reply.
                ss.setSpan(new OnClickSpan(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onResponsesClick(comment, position);
                                }
                            }
                        }),
                        parentEnd, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new NoUnderlineSpan(),
                        parentEnd, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int color = darkMode ? context.getResources().getColor(R.color.color_FFFFFF)
                        : context.getResources().getColor(R.color.color_4D4848);
                ss.setSpan(new ForegroundColorSpan(color),
                        parentEnd, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                ss.setSpan(new OnClickSpan(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onResponsesClick(comment, position);
                                }
                            }
                        }),
                        nickNameEnd, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new NoUnderlineSpan(),
                        nickNameEnd, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int color = darkMode ? Color.parseColor("#ffffff") : Color.parseColor("#4D4848");
                ss.setSpan(new ForegroundColorSpan(color),
                        nickNameEnd, text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            childContentView.setText(ss);
            // LinkMovementMethod is what lets the OnClickSpans receive taps; without it the spans
            // are drawn but never fire.
            childContentView.setMovementMethod(LinkMovementMethod.getInstance());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, padding, 0, padding);
            childContentView.setLayoutParams(layoutParams);

            holder.responseContainer.addView(childContentView, 0);
        }

        // When the parent counts more than two replies, a trailing row shows the formatted count;
        // it is appended after the loop, so it stays last, and it sets no click listener of its
        // own.
        if (comment.getCommentCount() > 2) {
            TextView childContentView = new TextView(context);
            childContentView.setTextColor(Color.parseColor("#7FA6FA"));
            childContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            childContentView.setLineSpacing(padding, 1);

            childContentView.setText(String.format(context.getString(R.string.check_all_comment_response), NumberFormatUtils.formatCount(comment.getCommentCount())));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, padding, 0, padding);
            childContentView.setLayoutParams(layoutParams);

            holder.responseContainer.addView(childContentView);
        }
    }

    private void bindLikes(CommentViewHolder holder, DataComment comment) {

        // Only the value 1 counts as liked; any other value draws the unliked icon and color.
        if (comment.getIsLiked() == 1) {
            holder.likeIcon.setImageResource(R.drawable.icon_praise_small_comment_details_s);
            holder.likeCountText.setTextColor(context.getResources().getColor(R.color.color_FF8383));
        } else {
            holder.likeIcon.setImageResource(R.drawable.icon_praise_small_comment_details_n);
            holder.likeCountText.setTextColor(context.getResources().getColor(R.color.color_989A9B));
        }

        int count = comment.getLikeCount();
        // A count of zero or less shows no number rather than "0".
        if (count < 1) {
            holder.likeCountText.setText("");
        } else {
            holder.likeCountText.setText(NumberFormatUtils.formatCount(count));
        }
    }

    public void setTotalCount(int totalCount) {
        // Negative totals are clamped to 0, so the header never shows a negative count.
        if (totalCount < 0) {
            totalCount = 0;
        }
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind through the two-argument overload; otherwise
        // only the first payload is read, so when several updates are merged before binding, the
        // first one decides what is redrawn.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {

            if (holder instanceof CommentViewHolder) {

                CommentViewHolder myViewHolder = (CommentViewHolder) holder;
                DataComment comment = getComment(position);
                Object payloadObj = payloads.get(0);
                if (payloadObj instanceof Integer) {
                    int payload = (int) payloadObj;
                    // 1 redraws likes (from updateLike) and 2 rebuilds replies (from addResponse);
                    // any other value leaves the row as it is.
                    switch (payload) {
                        case 1:
                            bindLikes(myViewHolder, comment);
                            break;
                        case 2:
                            bindResponses(myViewHolder, comment, position);
                            break;
                        default:
                            break;
                    }
                }

            } else if (holder instanceof HeaderViewHolder) {

                HeaderViewHolder myViewHolder = (HeaderViewHolder) holder;
                Object payloadObj = payloads.get(0);
                if (payloadObj instanceof Integer) {
                    int payload = (int) payloadObj;
                    switch (payload) {
                        // Only the header-count payload is handled; the header view and the button
                        // are left untouched.
                        case viewTypeFour:
                            myViewHolder.countText.setText(context.getString(R.string.common_comment_txt) + NumberFormatUtils.formatCount(totalCount));
                            break;
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header; with no comments, any later position is the empty row
        // if showEmpty is set.
        if (position == 0) {
            return countLayoutId;
        } else if (items == null || items.size() == 0) {
            if (showEmpty) {
                return emptyLayoutId;
            }
        } else if (items.size() > 0 && (position == getItemCount() - 1) && getComment(position).getCommentId() == -1L) {
            return blankLayoutId;
        }
        return commentLayoutId;
    }

    /**
     * remove一条评论
     */
    public void removeComment(int position) {
        // Adapter position minus the header gives the list index; out-of-range positions, the
        // header included, are ignored.
        int index = position - getHeaderCount();
        if (index < 0 || index >= items.size()) {
            return;
        }
        DataComment removed = items.remove(index);
        // The removed comment takes its replies with it: a total of 10 minus a comment with 3
        // replies leaves 6, clamped at 0.
        totalCount = totalCount - 1 - removed.getCommentCount();
        if (totalCount < 0) totalCount = 0;
        if (showEmpty && items.size() == 0) {
            // The empty row takes the last comment's place, so the count stays and the row changes.
            notifyItemChanged(position);
        } else {
            notifyItemRemoved(position);
        }
        refreshHeader();
        // Rows from the removed position to the end are rebound so their listeners capture the
        // shifted positions; e.g. removing position 2 (index 1) from 5 comments leaves 4, and 4 -
        // 1 = 3 rows are rebound.
        notifyItemRangeChanged(position, items.size() - index);
    }

    /**
     * Holder for row 0: the total-count text, the divider, the optional comment button and a
     * container that receives the caller's header view.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView countText;
        public View dividerLine;
        FrameLayout headerContainer;
        private TextView commentButton;

        public HeaderViewHolder(View view) {
            super(view);
            headerContainer = (FrameLayout) view.findViewById(R.id.fl_extral_header_view_container);
            countText = view.findViewById(R.id.tv_total_comment_count);
            dividerLine = view.findViewById(R.id.line_comment);
            commentButton = view.findViewById(R.id.tv_comment);
        }
    }

    /**
     * Views of one comment row, looked up once when the holder is created and reused on every
     * bind.
     */
    protected static class CommentViewHolder extends RecyclerView.ViewHolder {

        WonderfulCommentMarkView wonderfulMark;
        AvatarImageView avatar;
        TextView nicknameText;
        TextView contentText;
        LinearLayout responseContainer;
        TextView timeText;
        ImageView likeIcon;
        TextView likeCountText;
        ImageView replyButton;
        View likeContainer;
        View dividerLine;
        View bottomContainer;
        UserIdentificationInfoLayout identificationLayout;

        public CommentViewHolder(View view) {
            super(view);

            wonderfulMark = view.findViewById(R.id.wcmv_wonderful_comment_view);
            avatar = view.findViewById(R.id.iv_comment_user_avatar);
            nicknameText = view.findViewById(R.id.tv_comment_user_nickname);
            contentText = view.findViewById(R.id.tv_comment_content);
            responseContainer = view.findViewById(R.id.ll_comment_response_container);
            timeText = view.findViewById(R.id.tv_comment_publish_time);
            replyButton = view.findViewById(R.id.iv_comment_response);
            likeContainer = view.findViewById(R.id.ll_comment_like_container);
            likeIcon = view.findViewById(R.id.iv_comment_like_icon);
            likeCountText = view.findViewById(R.id.tv_comment_like_num);
            dividerLine = view.findViewById(R.id.line_comment);
            bottomContainer = view.findViewById(R.id.rl_bottom_comment_and_like_container);
            identificationLayout = view.findViewById(R.id.ul_user_identification);
            // Badge clicks open deep links through SchemeJumpUtil for the level center, the
            // guardian group or the medal list, without going through the adapter's listener.
            identificationLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {
                @Override
                public void onUserLevelClick(long roomId) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("uid", roomId);
                    SchemeJumpUtil.openUrl(view.getContext(), DeepLinkBuilder.buildUserLevelCenterUrl(roomId));
                }

                @Override
                public void onGuardianGroupClick(long roomId) {
                    SchemeJumpUtil.openUrl(view.getContext(), DeepLinkBuilder.buildGuardianGroupUrl(roomId));
                }

                @Override
                public void onMedalClick(Context context, DataLogin dataLogin) {
                    SchemeJumpUtil.openUrl(view.getContext(), DeepLinkBuilder.buildUserMedalListUrl(dataLogin.getUid(), dataLogin.getNickname()));
                }

                @Override
                public void onOtherIdentificationClick() {

                }
            });
        }
    }

    /**
     * Empty-state row; its inner view is made visible once at creation, and its height is set by
     * resizeEmptyView on each bind.
     */
    protected static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
            view.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Filler row for a trailing item with id -1; onBindViewHolder binds no data to it.
     */
    protected static class BlankViewHolder extends RecyclerView.ViewHolder {

        public BlankViewHolder(View view) {
            super(view);
            view.findViewById(R.id.ll_blank_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stores the view; it shows once the header row is next bound, so callers need position 0
     * rebound for a change to appear.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Flips the liked flag and moves the count by one (5 becomes 6 on like, 4 on unlike), then
     * sends payload 1 so that only the like area is redrawn.
     */
    public void updateLike(boolean isActive, int position) {
        DataComment comment = getComment(position);
        if (comment != null) {
            int likeCount = comment.getLikeCount();
            if (isActive) {
                comment.setIsLiked(1);
                comment.setLikeCount(likeCount + 1);
            } else {
                comment.setIsLiked(0);
                comment.setLikeCount(likeCount - 1);
            }
            notifyItemChanged(position, Integer.valueOf(1));
        }
    }

    /**
     * Appends the reply, creating the list if there is none, and sends payload 2 so that only the
     * reply block is rebuilt; the rebind runs on a later layout pass after the counts below are
     * raised, so the "view all" row sees the new count.
     */
    public void addResponse(DataComment response, int position) {
        DataComment comment = getComment(position);
        if (comment != null) {
            if (comment.getChildCommentRespList() != null) {
                comment.getChildCommentRespList().add(response);
            } else {
                List<DataComment> childComments = new ArrayList<>();
                childComments.add(response);
                comment.setChildCommentRespList(childComments);
            }
            notifyItemChanged(position, Integer.valueOf(viewTypeTwo));
            totalCount++;
            comment.setCommentCount(comment.getCommentCount() + 1);
            refreshHeader();
        }
    }

    /**
     * New comments go to list index 0, which is adapter position 1 under the header, and raise
     * totalCount by one.
     */
    public void addComment(DataComment comment) {
        items.add(0, comment);
        totalCount++;

        try {
            if (showEmpty) {
                // When this is the only comment, the empty row at position 1 becomes the comment,
                // so that row is reported as changed rather than inserted and the row count stays
                // 2.
                if (items.size() == 1) {
                    notifyItemRangeChanged(getHeaderCount(), 1);
                } else {
                    notifyItemInserted(getHeaderCount());
                }
                refreshHeader();
                int itemCount = items.size();
                // Rows after the new one are rebound so their click listeners capture their
                // shifted positions.
                if (itemCount >= 2) {
                    notifyItemRangeChanged(getHeaderCount() + 1, itemCount);
                }
            } else {
                notifyItemInserted(1);
                refreshHeader();
                int itemCount = items.size();
                if (itemCount >= 2) {
                    notifyItemRangeChanged(getHeaderCount() + 1, itemCount);
                }
            }
        } catch (Exception e) {
            // Notify failures are logged and swallowed; the list and totalCount stay updated even
            // if the view was not told.
            Logger.error(logTag, "CommentAdapter notify err :" + e.getMessage());
            e.printStackTrace();
        }
    }


    protected void refreshHeader() {
        // Sends payload viewTypeFour so that the header rewrites only its count text.
        notifyItemChanged(0, Integer.valueOf(viewTypeFour));
    }

    public void setComments(List<DataComment> comments) {
        // If either list is null the call does nothing and the current comments stay.
        if (items != null && comments != null) {
            items.clear();
            items.addAll(comments);
            // The row count can change, so the whole list is reported as changed.
            notifyDataSetChanged();
            refreshHeader();
        }
    }

    /**
     * 若存在头部，则填充位置要减去头部位置
     */
    public int getHeaderCount() {
        // Always 1: position 0 is the header, so every list index is the adapter position minus
        // one.
        return 1;
    }

    public void setEmptyState(boolean showEmpty, int minHeight) {
        this.showEmpty = showEmpty;
        this.minHeight = minHeight;
        // The minimum is raised to 120dp, so at density 3 a requested 200px becomes 360px; nothing
        // is notified, and the new state shows on the next layout.
        int offset = DensityUtils.dip2px(context, 120);
        if (this.minHeight < offset) this.minHeight = offset;
    }

    public DataComment getComment(int position) {
        // Returns null for the header, for the empty row and for any position outside the list.
        if (items != null) {
            int index = position - getHeaderCount();
            if (index >= 0 && index < items.size()) {
                return items.get(index);
            }
        }
        return null;
    }

    /**
     * 设置是否是深色模式
     */
    public void setDarkMode(boolean darkMode) {
        // Only stored; rows already bound keep their style until they are rebound.
        this.darkMode = darkMode;
    }

    public void setHeaderClickListener(OnHeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    /**
     * Callback for the header's comment button, which is shown only when showHeaderAction was
     * passed to the constructor.
     */
    public interface OnHeaderClickListener {
        void onHeaderClick();
    }


    public void setOnItemEventListener(OnItemEventListener listener) {
        // Hands the item event listener to the base adapter; it is separate from the comment
        // action listener used by the click handlers here.
        setItemEventListener(listener);
    }

    public void setEmptyViewConfig(boolean showEmpty, int minHeight) {
        setEmptyState(showEmpty, minHeight);
    }

    /* The same members under the names the app's comment pages use. */

    public void setOnCommentItemListener(OnCommentItemListener listener) {
        // Replaces the listener given to the constructor; each click handler checks it for null
        // when it fires.
        this.listener = listener;
    }

    public void setDisplayConfig(boolean showEmpty, int minHeight) {
        setEmptyState(showEmpty, minHeight);
    }

    public int getCommentCount() {
        // Same value as getTotalCount, so it includes replies and not only top-level comments.
        return getTotalCount();
    }

    public void setCommentCount(int count) {
        setTotalCount(count);
    }

    public void notifyCommentLiked(boolean isActive, int position) {
        updateLike(isActive, position);
    }

    public DataComment getCommentAt(int position) {
        return getComment(position);
    }

    public void setFirstPageData(List<DataComment> comments) {
        // Replaces the whole list, as setComments does, and is ignored for a null list.
        setComments(comments);
    }

    /** The adapter position of the first comment. */
    public int getCommentStartPosition() {
        // Returns 1, the row just under the header.
        return getHeaderCount();
    }

    public void addReply(DataComment reply, int position) {
        // Forwards to addResponse, so the reply block, totalCount and the parent's reply count all
        // update.
        addResponse(reply, position);
    }
}
