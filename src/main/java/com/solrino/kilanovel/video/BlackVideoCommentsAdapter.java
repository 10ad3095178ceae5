/*
 * Binds comment rows for a video screen. Each row shows the user's identification layout and a
 * text line of nickname, separator and content, with the nickname and colon in gray. The
 * identification layout takes the start of the row, so the text's first line is pushed right by a
 * leading margin that buildIndentSpan computes from the user type and honor name. The base margins
 * are fixed dp values converted to pixels once in the constructor.
 */
package com.solrino.kilanovel.video;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.kilanovel.R;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.reading.ScreenUtils;
import com.solrino.room.guard.GuardianGroupActivity;
import com.solrino.room.manager.RoomTipHelper;

public class BlackVideoCommentsAdapter extends BaseRecyclerAdapter<DataComment> {
    private Context context;
    /**
     * First-line margin for users of type 1: 70 dp, converted to pixels.
     */
    private int wideIndent;
    /**
     * First-line margin for all other users: 43 dp, converted to pixels.
     */
    private int narrowIndent;
    /**
     * Added on top of the base margin when an honor name widens the prefix: 25 dp, converted to
     * pixels.
     */
    private int extraIndent;
    /**
     * Separator between nickname and content: a colon followed by two spaces.
     */
    private static final String COLON_SEPARATOR = ":  ";

    public BlackVideoCommentsAdapter(Context context) {
        this.context = context;
        initIndents();
    }

    private void initIndents() {
        wideIndent = ScreenUtils.dp2px(context, 70F);
        narrowIndent = ScreenUtils.dp2px(context, 43F);
        extraIndent = ScreenUtils.dp2px(context, 25F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's; the color lookup and the click
        // actions below then use it.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.black_video_comments_item, parent, false);
        return new CommentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder != null) {
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            if (commentViewHolder.msgInfoView != null) {
                // Cleared first because holders are reused. Otherwise a row with empty content or
                // no user would show the previous row's text.
                commentViewHolder.msgInfoView.setText("");
            }
            DataComment commentData = getItem(position);
            if (commentData != null) {
                DataLogin userInfo = commentData.getUserInfo();
                if (userInfo != null) {
                    if (commentViewHolder.identificationLayout != null) {
                        commentViewHolder.identificationLayout.bindUser(userInfo);
                        commentViewHolder.identificationLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.OnUserIdentificationClickListener() {

                            @Override
                            public void onUserClick(Context cxt, DataLogin dataLogin) {

                            }

                            @Override
                            public void onUserInfoClick(long id) {
                                RoomTipHelper.showTip(context,
                                        20,
                                        id);
                            }

                            @Override
                            public void onGuardGroupClick(long id) {
                                GuardianGroupActivity.startWithUid(context, id, 5);
                            }

                            @Override
                            public void onIdentityClick() {

                            }
                        });
                    }

                    // Rows with empty content keep the empty text set above.
                    if (!TextUtils.isEmpty(commentData.getContent())) {
                        SpannableString msgSpan;
                        String originalMsg = userInfo.getNickname()
                                + COLON_SEPARATOR + commentData.getContent();

                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                                context.getResources().getColor(R.color.color_C7C7C7));
                        LeadingMarginSpan.Standard standard = buildIndentSpan(userInfo, commentViewHolder.identificationLayout);

                        msgSpan = new SpannableString(originalMsg);
                        // Colors only the nickname plus the colon (length + 1); the two spaces and
                        // the content keep the view's own color. For the nickname Ann, the gray
                        // covers Ann: only.
                        msgSpan.setSpan(colorSpan, 0, userInfo.getNickname().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Standard(first, 0) indents only the first line, so wrapped lines start
                        // at the left edge.
                        msgSpan.setSpan(standard, 0, msgSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                        if (commentViewHolder.msgInfoView != null) {
                            commentViewHolder.msgInfoView.setText((msgSpan));
                        }
                    }
                }
            }
        }
    }

    /**
     * 由于有前缀，这里偏移Text内容
     */
    private LeadingMarginSpan.Standard buildIndentSpan(DataLogin userInfo, UserIdentificationInfoLayout identificationLayout) {

        // With no honor data or an empty honor name, the margin is wideIndent for user type 1 and
        // narrowIndent otherwise. With an honor name and a guard-group text view present, the
        // margin grows by that view's text size times the name length, plus extraIndent. For
        // example, text size 30 px, a 4-character name, wideIndent 210 px and extraIndent 75 px
        // give 30*4+210+75 = 405 px. Without that text view, the base margin alone is used.
        LeadingMarginSpan.Standard standard;
        UserHonorResp userHonorResp = userInfo.getUserHonorResp();
        if (userHonorResp != null) {
            if (TextUtils.isEmpty(userHonorResp.getItemName())) {
                if (userInfo.getUserType() == 1) {
                    standard = new LeadingMarginSpan.Standard(wideIndent, 0);
                } else {
                    standard = new LeadingMarginSpan.Standard(narrowIndent, 0);
                }
            } else {

                // Always ends up as the honor name, since this branch runs only when the name is
                // non-empty.
                String honorNameText = "";
                if (!TextUtils.isEmpty(userHonorResp.getItemName())) {
                    honorNameText = userHonorResp.getItemName();
                }

                if (userInfo.getUserType() == 1) {
                    if (identificationLayout.getTvGuardGroupAtRoom() == null) {
                        standard = new LeadingMarginSpan.Standard(wideIndent, 0);
                    } else {
                        // getTextSize is in pixels, so the product allows one text-size width per
                        // character of the honor name.
                        float textSize = identificationLayout.getTvGuardGroupAtRoom().getTextSize();
                        standard = new LeadingMarginSpan.Standard((int) (textSize * honorNameText.length() + wideIndent) + extraIndent, 0);
                    }
                } else {
                    if (identificationLayout.getTvGuardGroupAtRoom() == null) {
                        standard = new LeadingMarginSpan.Standard(narrowIndent, 0);
                    } else {
                        float textSize = identificationLayout.getTvGuardGroupAtRoom().getTextSize();
                        standard = new LeadingMarginSpan.Standard((int) (textSize * honorNameText.length() + narrowIndent) + extraIndent, 0);
                    }
                }
            }
        } else {
            if (userInfo.getUserType() == 1) {
                standard = new LeadingMarginSpan.Standard(wideIndent, 0);
            } else {
                standard = new LeadingMarginSpan.Standard(narrowIndent, 0);
            }
        }
        return standard;
    }

    /**
     * Holds the two row views, found once when the row is inflated so binding does not search the
     * layout again.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView msgInfoView;
        private UserIdentificationInfoLayout identificationLayout;

        public CommentViewHolder(View itemView) {
            super(itemView);
            identificationLayout = (UserIdentificationInfoLayout) itemView.findViewById(R.id.uiil_user_info);
            msgInfoView = (TextView) itemView.findViewById(R.id.msg_info);
        }

    }
}
