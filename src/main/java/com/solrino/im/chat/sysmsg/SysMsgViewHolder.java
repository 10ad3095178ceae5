/*
 * Draws one system message row in a chat list and binds it to the tapped-through actions. bindData
 * first puts the plain text layout back into the fl_container frame and fills it with a spannable
 * built by buildSystemText, then calls five card binders in turn; each checks one message type
 * and, on a match, clears the container, inflates its own view and points contentView at it. The
 * match-success card parses its JSON extra content with Gson to fill a description, a list of
 * answer views and a daily-question greeting. The greeted flag is shared by that greeting button
 * across binds, and contentView is reset to the plain view on every bind. Taps leave through the
 * three adapter listeners, through deep links, and are logged with trackClick.
 */
package com.solrino.im.chat.sysmsg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.solrino.base.AppContextHolder;
import com.solrino.base.app.AccountService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.ChatFraudAlertBean;
import com.solrino.base.bean.data.DataChatMsgContent;
import com.solrino.base.bean.data.DataChatSystemMsgContent;
import com.solrino.base.bean.data.DataMatchSuccess;
import com.solrino.base.bean.data.DataMatchSuccessAnswer;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.span.NoUnderlineSpan;
import com.solrino.base.view.span.OnClickSpan;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.config.FeatureFlags;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.im.R;
import com.solrino.im.chat.base.ChatMessageAdapter;
import com.solrino.im.view.MatchSuccessQuestionView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 系统消息
 */
public class SysMsgViewHolder extends ChatBaseHolder {

    /**
     * Background alpha for the greeting send button while no greeting has been sent from this
     * holder.
     */
    private static final int ALPHA_OPAQUE = 255;
    /**
     * Background alpha for the send button once greeted is true, both at bind time and right after
     * the tap.
     */
    private static final int ALPHA_HALF = 127;
    /**
     * Receives avatar taps from the match card; may be null, and the click handler checks that
     * before calling it.
     */
    private final ChatMessageAdapter.MsgListener profileListener;
    /**
     * Only isAudioEnabled is read, to choose whether the match card shows the animated live
     * indicator over the other user's avatar.
     */
    private final ChatMessageAdapter.AudioController liveStatusChecker;
    /**
     * Page name attached to every analytics event sent by trackClick.
     */
    private final String conversationTag = "private_conversation";
    /**
     * The text view the current message is written into; tip binders repoint it at their freshly
     * inflated copy, and bindData sets it back to plainContentView at the start of each bind.
     */
    private TextView contentView;
    /** The plain layout's text, made once with the holder and put back when a card replaced it. */
    private final TextView plainContentView;
    /**
     * The six limits below are exclusive upper bounds for setMatchValueImage's ladder, checked
     * from lowest to highest.
     */
    private final int matchLevelLimit30 = 30;
    private final int matchLevelLimit60 = 60;
    private final int matchLevelLimit80 = 80;
    private final int matchLevelLimit90 = 90;
    private final int matchLevelLimit95 = 95;
    private final int matchLevelLimit99 = 99;

    /**
     * Carries the greeting text (sendTextMessage) and follow requests (requestFollow); both call
     * sites check it for null.
     */
    private final ChatMessageAdapter.RetryListener actionListener;
    /**
     * Held per holder, not per message: set by the first greeting tap and read when a later bind
     * styles the send button; no code in this class sets it back to false.
     */
    private boolean greeted;

    public SysMsgViewHolder(View itemView, LayoutInflater inflater,
                            ChatMessageAdapter.MsgListener profileListener,
                            ChatMessageAdapter.AudioController liveStatusChecker,
                            ChatMessageAdapter.RetryListener actionListener) {
        // The base class runs first, so context and inflater used by the binders come from it.
        super(itemView, inflater);
        // This lookup happens once; the view found here is the one bindData puts back when a card
        // has replaced it.
        contentView = (TextView) itemView.findViewById(R.id.tv_sys_msg_content);
        // Captured before any binder can reassign contentView, so the original plain text view is
        // never lost.
        plainContentView = contentView;
        this.profileListener = profileListener;
        this.liveStatusChecker = liveStatusChecker;
        this.actionListener = actionListener;
    }

    @Override
    public int getLayoutId() {
        // The same layout is also inflated again inside fl_container by the tip binders to get a
        // fresh text view for their styling.
        return R.layout.im_recyclerview_item_chat_session_sysmsg;
    }

    /**
     * Puts the plain layout back in the container in place of any earlier card, binds the system
     * text, then lets every card binder run. Each binder returns early
     * unless the type matches, so the order only matters when a binder reassigns contentView.
     */
    @Override
    public void bindData(DataChatMsgContent data, int position, long nextTime) {
        // Base binding runs before the container is touched, so anything it sets up is in place
        // before the card is chosen.
        super.bindData(data, position, nextTime);
        DataChatSystemMsgContent sysContentResp = data.getSysContentResp();
        DataLogin talker = data.getUserInfo();
        // The frame that holds either the plain text layout or one card; when the layout has no
        // such frame the restore and every card binder are skipped.
        FrameLayout container = itemView.findViewById(R.id.fl_container);
        // The plain text view's parent is what gets moved in and out of the container, so the text
        // view must already sit inside a parent view here.
        View plainView = (View) plainContentView.getParent();
        // Only rebuilds when the plain layout is not already the container's child, e.g. after a
        // match card was shown for an earlier message on this recycled holder.
        if (container != null && plainView.getParent() != container) {
            container.removeAllViews();
            container.addView(plainView);
        }
        // Resets the shared pointer so text set below lands on the restored plain view rather than
        // on a tip copy left from the previous bind.
        contentView = plainContentView;
        // With no system content the plain view keeps whatever text it had before.
        if (sysContentResp != null) {
            // For card types this text may still be set, but the matching binder below removes the
            // plain layout from the container, so it is not shown.
            contentView.setText(buildSystemText(sysContentResp, talker));
            // Needed for the OnClickSpan regions built by buildSystemText to receive taps; without
            // it the spans only change colour.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Each binder returns early unless its own type matches, so at most one of them replaces
        // the container for a given message type.
        bindMatchCard(data);
        bindAddFriendTips(data);
        bindUnfollowTips(data);
        bindDailyTips(data);
        bindFraudAlert(data);
    }

    /**
     * Shows the match card only for TYPE_TALKER_MATCH_SUCCESS with a non-null talker and an
     * existing container; otherwise the plain layout from bindData stays.
     */
    private void bindMatchCard(DataChatMsgContent data) {
        if (data == null) {
            return;
        }
        DataChatSystemMsgContent sysContentResp = data.getSysContentResp();
        DataLogin talker = data.getUserInfo();
        if (sysContentResp == null ||
                sysContentResp.getType() != DataChatSystemMsgContent.TYPE_TALKER_MATCH_SUCCESS) {
            return;
        }
        if (talker == null) {
            return;
        }
        FrameLayout container = itemView.findViewById(R.id.fl_container);
        if (container == null) {
            return;
        }
        // Removes the plain layout; it is restored on the next bind by bindData, not here.
        container.removeAllViews();
        // Inflated with attachToRoot false so the layout params set below are applied before it is
        // added.
        View matchView = inflater.inflate(R.layout.im_recyclerview_item_chat_session_talker_match_success,
                container, false);
        // Full width, content height, centred in the frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        matchView.setLayoutParams(params);
        container.addView(matchView);
        // A new card is inflated on every bind, so answer views added later never pile up from
        // earlier binds.
        fillMatchCard(sysContentResp, talker, matchView);
    }

    /**
     * Fills the card's avatars, homepage label, live indicator and click handlers, then, when
     * extra content is present, the badge, description, answers and daily question.
     */
    private void fillMatchCard(DataChatSystemMsgContent data, DataLogin talker, View matchView) {
        AvatarImageView matchOther = matchView.findViewById(R.id.aiv_match_other);
        AvatarImageView matchSelf = matchView.findViewById(R.id.aiv_match_self);
        ImageView homepageView = matchView.findViewById(R.id.iv_match_homepage);
        FrameLayout otherLayout = matchView.findViewById(R.id.fl_match_other);
        ImageView matchOtherIcon = matchView.findViewById(R.id.iv_match_other);
        TextView matchBywho = matchView.findViewById(R.id.tv_match_by_who);
        TextView tvHomepage = matchView.findViewById(R.id.tv_match_homepage);
        matchOther.setShowKLogo(true);
        matchSelf.setShowKLogo(true);
        // Gender 1 and 2 pick a label; any other value leaves the label text from the layout.
        if (talker.getGender() == 1) {
            tvHomepage.setText(R.string.im_match_homepage_gender_male);
        } else if (talker.getGender() == 2) {
            tvHomepage.setText(R.string.im_match_homepage_gender_female);
        }

        // Built once and captured by the homepage click handler below.
        String userInfoUrl = DeepLinkBuilder.getUserHomepageUrl(talker.getUid());

        matchOther.setData(talker);
        // The cast on the next lines requires living_status_anim to be an animation-list drawable;
        // otherwise a ClassCastException is thrown during bind.
        if (liveStatusChecker != null && liveStatusChecker.isAudioEnabled()) {
            otherLayout.setVisibility(View.VISIBLE);
            matchOtherIcon.setBackgroundResource(R.drawable.living_status_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) matchOtherIcon.getBackground();
            animationDrawable.start();
        } else {
            otherLayout.setVisibility(View.GONE);
        }
        // The self avatar is filled only when both the service and its user info exist; otherwise
        // it keeps the layout default.
        AccountService accountService = ServiceHub.getInstance().getAccountService();
        if (accountService != null && accountService.getUserInfo() != null) {
            matchSelf.setData(accountService.getUserInfo());
        }

        // Reports the avatar tap to the profile listener when one is set, and logs the event in
        // either case.
        matchOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (profileListener != null) {
                    profileListener.onAvatarClick(talker.getUid(), "click_tuoke_private_conversation_card_profile");
                }
                trackClick("default", "click_private_conversation_matchingcard_head_profile");
            }
        });
        // Logs first, then opens the talker's homepage unless the restriction service says the
        // user is restricted, in which case a short toast is shown instead; with a null context
        // nothing opens.
        homepageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackClick("default", "click_private_conversation_matchingcard_profile");
                if (context != null) {
                    if (!ServiceHub.getInstance().getRestrictionService().isRestricted(context)) {
                        SchemeJumpUtil.openUrl(context, userInfoUrl);
                    } else {
                        ToastUtils.show(context, context.getResources().getString(R.string.im_can_not_to_homepage), Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        // When extra content is empty, none of the badge, description, answers or daily question
        // is shown.
        if (data != null && !TextUtils.isEmpty(data.getExtContent())) {
            DataMatchSuccess dataExt;
            // A malformed JSON body is logged and leaves dataExt null, so the badge below still
            // shows but the parsed parts are skipped.
            try {
                dataExt = new Gson().fromJson(data.getExtContent(), DataMatchSuccess.class);
            } catch (Exception e) {
                // 防止服务端返回脱壳匹配数据格式错误，捕获Exception异常
                Logger.log(getClass().getSimpleName(), "脱壳匹配成功卡片数据错误，sysContentResp.getExtContent()有误");
                e.printStackTrace();
                dataExt = null;
            }

            // Shown whenever the extra content is non-empty, whether or not it parsed.
            showMatchSuccessBadge(matchView);

            if (dataExt != null) {
                // A null description hides the line instead of leaving the layout's text in place.
                if (dataExt.getMatchSuccessDesc() != null) {
                    matchBywho.setText(dataExt.getMatchSuccessDesc());
                } else {
                    matchBywho.setVisibility(View.GONE);
                }
                // The divider and answers appear only with at least one answer; an empty or null
                // list hides the divider.
                if (dataExt.getAnswer() != null && dataExt.getAnswer().size() > 0) {
                    matchView.findViewById(R.id.view_match_divide_question).setVisibility(View.VISIBLE);
                    bindAnswers(matchView, dataExt.getAnswer(), talker);
                } else {
                    matchView.findViewById(R.id.view_match_divide_question).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(dataExt.getDailyQuestion())) {
                    bindDailyQuestion(matchView, dataExt.getDailyQuestion(), talker);
                }
            }

        }
    }

    /**
     * Shows the daily question with a gender-specific template and wires the send button to post
     * that question text once per holder.
     */
    private void bindDailyQuestion(View matchView, final String dailyQuestion, final DataLogin talker) {
        if (TextUtils.isEmpty(dailyQuestion)) {
            return;
        }
        matchView.findViewById(R.id.ll_daily_question).setVisibility(View.VISIBLE);
        TextView questionView = matchView.findViewById(R.id.tv_daily_question);
        // Gender 1 and 2 choose gendered templates; every other value uses the neutral template,
        // each formatted with the question text.
        if (talker.getGender() == 1) {
            questionView.setText(context.getString(R.string.im_chat_talker_daily_question_gender_male, dailyQuestion));
        } else if (talker.getGender() == 2) {
            questionView.setText(context.getString(R.string.im_chat_talker_daily_question_gender_female, dailyQuestion));
        } else {
            questionView.setText(context.getString(R.string.im_chat_talker_daily_question, dailyQuestion));
        }
        View dailyQuestionSend = matchView.findViewById(R.id.tv_send);
        // Styles the button from the holder flag, so on a recycled holder that already greeted, a
        // new card starts half transparent.
        if (greeted) {
            dailyQuestionSend.getBackground().setAlpha(ALPHA_HALF);
        } else {
            dailyQuestionSend.getBackground().setAlpha(ALPHA_OPAQUE);
        }
        dailyQuestionSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a second greeting. Only the first tap reaches sendTextMessage.
                if (greeted) {
                    return;
                }
                trackClick("produce", "click_tuoke_private_conversation_greet");
                // Set before the listener call, so a second tap is ignored even if the listener is
                // null or sending fails.
                greeted = true;
                // Dims the tapped view at once rather than waiting for the next bind.
                view.getBackground().setAlpha(ALPHA_HALF);
                if (actionListener != null) {
                    actionListener.sendTextMessage(dailyQuestion);
                }
            }
        });
    }

    /**
     * Shows the success label and a badge from setMatchValueImage with the fixed value 99; 99 is
     * below none of the limits, so the ladder falls to its last branch and picks the _99 icon.
     */
    private void showMatchSuccessBadge(View matchView) {
        ImageView ivMatchSuccess = matchView.findViewById(R.id.iv_match_value);
        TextView tvMatchSuccess = matchView.findViewById(R.id.tv_match_success);
        tvMatchSuccess.setVisibility(View.VISIBLE);
        setMatchValueImage(ivMatchSuccess, 99);
    }

    /**
     * Builds a 13 sp text view in colour 27292B with the given text, or returns null when the
     * holder has no context.
     */
    private TextView createTextView(String content) {
        if (context != null) {
            TextView textView = new TextView(context);
            textView.setText(content);
            textView.setTextColor(context.getResources().getColor(R.color.color_27292B));

            textView.setTextSize(13);
            return textView;
        } else {
            return null;
        }
    }

    /**
     * Appends one MatchSuccessQuestionView per non-null answer to ll_match_question and then shows
     * cl_match_question; null entries are skipped without a view.
     */
    private void bindAnswers(View matchView, List<DataMatchSuccessAnswer> answers, final DataLogin talker) {
        ConstraintLayout constraintLayout = matchView.findViewById(R.id.cl_match_question);
        LinearLayout linearLayout = matchView.findViewById(R.id.ll_match_question);
        //答对题的数量
        int rightCount = 0;
        // Length is read once before the loop, so the list must not change while it runs.
        for (int i = 0, length = answers.size(); i < length; i++) {
            DataMatchSuccessAnswer answer = answers.get(i);
            if (answer != null) {
                if (answer.isRight()) {
                    rightCount++;
                    Logger.log("rightCount  ++", rightCount + "");
                }
                MatchSuccessQuestionView questionView = new MatchSuccessQuestionView(context, answer, talker);
                linearLayout.addView(questionView);
            }
        }
        Logger.log("rightCount", rightCount + "");
        constraintLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs for TYPE_TALKER_DAILY_TIPS and shows a tip line whose trailing segment is a blue,
     * non-underlined link to the character setting page.
     */
    private void bindAddFriendTips(DataChatMsgContent data) {
        if (data == null) {
            return;
        }
        DataChatSystemMsgContent sysContentResp = data.getSysContentResp();
        if (sysContentResp == null ||
                sysContentResp.getType() != DataChatSystemMsgContent.TYPE_TALKER_DAILY_TIPS) {
            return;
        }
        FrameLayout container = itemView.findViewById(R.id.fl_container);
        if (container == null) {
            return;
        }
        container.removeAllViews();
        // A fresh copy of the plain layout is inflated so the padding, size and background set
        // below never touch plainContentView.
        View tipsView = inflater.inflate(R.layout.im_recyclerview_item_chat_session_sysmsg, container, false);
        container.addView(tipsView);
        contentView = tipsView.findViewById(R.id.tv_sys_msg_content);
        // This local shadows the holder's context field, which is why the click and draw code
        // below names SysMsgViewHolder.this.context.
        Context context = AppContextHolder.getInstance().getContext();
        Resources resources = context.getResources();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String dailyTipsText = context.getString(R.string.im_chat_talker_daily_tips);
        ForegroundColorSpan tipsColorSpan = new ForegroundColorSpan(
                ResourcesCompat.getColor(resources, R.color.color_27292B, null));
        // The dark colour covers only the tip text, from 0 to its length.
        spannableStringBuilder.append(dailyTipsText)
                .setSpan(tipsColorSpan, 0, dailyTipsText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String toAddText = context.getString(R.string.im_to_add);
        spannableStringBuilder.append(toAddText);
        // The link span runs from the tip length to the end; with a 20-char tip and a 3-char link
        // text it covers [20, 23).
        int end = dailyTipsText.length() + toAddText.length();
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                trackClick("produce", "click_private_conversation_character_setting");
                ServiceHub.getInstance().getRouterService().openCharacterSetting(SysMsgViewHolder.this.context);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ResourcesCompat.getColor(
                        SysMsgViewHolder.this.context.getResources(), R.color.color_4D77D0, null));
            }
        }, dailyTipsText.length(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Relative compound drawables exist from API 17; on older versions the arrow icon is not
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            contentView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                    R.drawable.im_icon_arrow_right_blue, 0);
        }
        contentView.setTextSize(11);
        contentView.setText(spannableStringBuilder);
        // 10 dp side and 4 dp top and bottom padding, converted to pixels for the current density.
        int paddingLR = DensityUtils.dip2px(context, 10);
        int paddingTB = DensityUtils.dip2px(context, 4);
        contentView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        contentView.setBackgroundResource(R.drawable.im_rect_0d000000_c100);
        // Without a link movement method the ClickableSpan would not receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Type 1003. Tapping the follow text hands the whole message back through requestFollow. The span
     * range is [unfollowLength, unfollowLength + followLength).
     */
    private void bindUnfollowTips(DataChatMsgContent data) {
        if (data == null) {
            return;
        }
        DataChatSystemMsgContent sysContentResp = data.getSysContentResp();
        if (sysContentResp == null
                || sysContentResp.getType() != DataChatSystemMsgContent.TYPE_TALKER_UNFOLLOW_TIPS) {
            return;
        }

        FrameLayout container = itemView.findViewById(R.id.fl_container);
        if (container == null) {
            return;
        }
        container.removeAllViews();
        View tipsView = inflater.inflate(R.layout.im_recyclerview_item_chat_session_sysmsg, container, false);
        container.addView(tipsView);
        // From here on contentView points at this tip copy until the next bindData resets it.
        contentView = tipsView.findViewById(R.id.tv_sys_msg_content);
        Context context = AppContextHolder.getInstance().getContext();
        Resources resources = context.getResources();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The tip text gets the dark colour and the follow text after it becomes the clickable
        // range described above.
        String unfollowTipsText = context.getString(R.string.im_chat_talker_unfollow_tips);
        ForegroundColorSpan tipsColorSpan = new ForegroundColorSpan(
                ResourcesCompat.getColor(resources, R.color.color_27292B, null));
        spannableStringBuilder.append(unfollowTipsText).setSpan(tipsColorSpan, 0,
                unfollowTipsText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String toFollowText = context.getString(R.string.im_chat_to_follow);
        spannableStringBuilder.append(toFollowText);

        // Example: a 12-char tip and a 4-char follow text give a clickable range of [12, 16).
        int toFollowEnd = unfollowTipsText.length() + toFollowText.length();
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (actionListener != null) {
                    // The whole message object bound here is passed, captured at bind time by this
                    // span.
                    actionListener.requestFollow(data);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // Lighter blue 7FA6FA here, unlike the 4D77D0 used by the add-friend link.
                ds.setColor(ResourcesCompat.getColor(
                        SysMsgViewHolder.this.context.getResources(), R.color.color_7FA6FA, null));
            }
        }, unfollowTipsText.length(), toFollowEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentView.setTextSize(11);
        contentView.setText(spannableStringBuilder);
        int paddingLR = DensityUtils.dip2px(context, 10);
        int paddingTB = DensityUtils.dip2px(context, 4);
        contentView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        contentView.setBackgroundResource(R.drawable.im_rect_0d000000_c100);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Runs for TYPE_TALKER_UNFOLLOWED_TIPS and shows the raw extra content as a small boxed tip
     * with no clickable parts.
     */
    private void bindDailyTips(DataChatMsgContent data) {
        if (data == null) {
            return;
        }
        DataChatSystemMsgContent sysContentResp = data.getSysContentResp();
        if (sysContentResp == null
                || sysContentResp.getType() != DataChatSystemMsgContent.TYPE_TALKER_UNFOLLOWED_TIPS) {
            return;
        }
        FrameLayout container = itemView.findViewById(R.id.fl_container);
        if (container == null) {
            return;
        }
        container.removeAllViews();
        View tipsView = inflater.inflate(R.layout.im_recyclerview_item_chat_session_sysmsg, container, false);
        container.addView(tipsView);
        contentView = tipsView.findViewById(R.id.tv_sys_msg_content);
        Context context = AppContextHolder.getInstance().getContext();

        contentView.setTextSize(11);
        String dailyTips = sysContentResp.getExtContent();
        // With empty extra content the tip copy keeps its layout text but still gets the padding
        // and background below.
        if (!TextUtils.isEmpty(dailyTips)) {
            contentView.setText(dailyTips);
        }
        int paddingLR = DensityUtils.dip2px(context, 10);
        int paddingTB = DensityUtils.dip2px(context, 4);
        contentView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        contentView.setBackgroundResource(R.drawable.im_rect_0d000000_c100);
    }

    /**
     * Runs for TYPE_FRAUD_ALERT; parses the extra content as a ChatFraudAlertBean and shows its
     * content in the small boxed style.
     */
    private void bindFraudAlert(DataChatMsgContent data) {
        if (data == null) {
            return;
        }
        DataChatSystemMsgContent sysContentResp = data.getSysContentResp();
        if (sysContentResp == null
                || sysContentResp.getType() != DataChatSystemMsgContent.TYPE_FRAUD_ALERT) {
            return;
        }

        FrameLayout container = itemView.findViewById(R.id.fl_container);
        if (container == null) {
            return;
        }

        // The container is swapped before the empty check, so an empty body leaves an unstyled
        // fresh copy of the layout on screen.
        container.removeAllViews();
        View tipsView = inflater.inflate(R.layout.im_recyclerview_item_chat_session_sysmsg,
                container, false);
        container.addView(tipsView);
        contentView = tipsView.findViewById(R.id.tv_sys_msg_content);

        String extContent = sysContentResp.getExtContent();
        if (TextUtils.isEmpty(extContent)) {
            return;
        }

        // Parse errors, and a null bean from JSON such as the literal null reaching getContent,
        // are both caught below and only logged.
        try {
            ChatFraudAlertBean fraudAlertBean = new Gson().fromJson(extContent, ChatFraudAlertBean.class);

            String content = fraudAlertBean.getContent();
            if (!TextUtils.isEmpty(content)) {
                contentView.setText(content);
            }

            contentView.setTextSize(11);
            // Unlike the other tip binders, no local context shadows the field here, so the
            // holder's context is used for the conversion.
            int paddingLR = DensityUtils.dip2px(context, 10);
            int paddingTB = DensityUtils.dip2px(context, 4);
            contentView.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
            contentView.setBackgroundResource(R.drawable.im_rect_0d000000_c100);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(SysMsgViewHolder.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * Returns text for room-event types, or "" when content or talker is null, when a needed
     * nickname is empty, or for the onlookers-sync type. Span offsets are fixed positions in the
     * formatted resource string, so changing a template requires changing its offsets; setSpan
     * throws if an end runs past the string's length.
     */
    private CharSequence buildSystemText(DataChatSystemMsgContent content, final DataLogin talker) {
        if (content == null) {
            return "";
        }
        if (talker == null) {
            return "";
        }
        int type = content.getType();
        // Cases that return from inside the if fall to break when their name is empty, reaching
        // the final return "".
        switch (type) {
            case DataChatSystemMsgContent.TYPE_CREATE_CHAT_ROOM: {
                // 房主创建直播间
                String talkerNickname = talker.getNickname();
                if (!TextUtils.isEmpty(talkerNickname)) {

                    int talkerTextLength = talkerNickname.length();
                    // Both the owner nickname and room name fill the template; the offsets below
                    // are positions in this formatted result.
                    SpannableString spannableString = new SpannableString(String.format(AppContextHolder.getInstance().getContext().getString(R.string.chat_room_ower_create_room), talkerNickname, content.getChatRoomName()));

                    final OnClickSpan roomOwerNicknameClickSpan = new OnClickSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeJumpUtil.openUrl(context, DeepLinkBuilder.getUserHomepageUrl(talker.getUid()));
                        }
                    });
                    // With a 5-char nickname the nickname span covers [2, 9).
                    spannableString.setSpan(roomOwerNicknameClickSpan, 2, talkerTextLength + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new NoUnderlineSpan(), 2, talkerTextLength + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 高亮 roomOwerNickname 和 chatRoomName
                    ForegroundColorSpan highlightForegroundColorSpan = new ForegroundColorSpan(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_4D77D0));
                    ForegroundColorSpan roomNameForegroundColorSpan = new ForegroundColorSpan(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_4D77D0));
                    spannableString.setSpan(highlightForegroundColorSpan, 2, talkerTextLength + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // With a 5-char nickname and a 3-char room name this covers [15, 20).
                    spannableString.setSpan(roomNameForegroundColorSpan, talkerTextLength + 10, talkerTextLength + 12 + content.getChatRoomName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    return spannableString;
                }
            }
            break;
            case DataChatSystemMsgContent.TYPE_NEW_MEMBER: {
                // 新观众进入直播间
                String newMemberNickname = talker.getNickname();
                if (!TextUtils.isEmpty(newMemberNickname)) {
                    int newMemberTextLength = newMemberNickname.length();
                    SpannableString spannableString = new SpannableString(String.format(AppContextHolder.getInstance().getContext().getString(R.string.sys_group_chat_newmember_msg), newMemberNickname));
                    final OnClickSpan nicknameClickSpan = new OnClickSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeJumpUtil.openUrl(context, DeepLinkBuilder.getUserHomepageUrl(talker.getUid()));
                        }
                    });
                    // The flag picks one of two offset sets: with a 4-char name, [2, 8) on the
                    // main app branch, [1, 5) otherwise.
                    if (FeatureFlags.isMainApp) {
                        spannableString.setSpan(nicknameClickSpan, 2, newMemberTextLength + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new NoUnderlineSpan(), 2, newMemberTextLength + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_4D77D0)), 2, newMemberTextLength + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.setSpan(nicknameClickSpan, 1, newMemberTextLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new NoUnderlineSpan(), 1, newMemberTextLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_4D77D0)), 1, newMemberTextLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return spannableString;
                }
            }
            break;
            case DataChatSystemMsgContent.TYPE_KICK_OUT_ROOM: {
                // 移除群聊成员
                String removeTalker2GroupNickname = content.getNickName();
                if (!TextUtils.isEmpty(removeTalker2GroupNickname)) {
                    SpannableString spannableString = new SpannableString(String.format(AppContextHolder.getInstance().getContext().getString(R.string.member_be_romoved_chat_room), removeTalker2GroupNickname));
                    int talkerTextLength = removeTalker2GroupNickname.length();
                    final OnClickSpan highlightClickSpan = new OnClickSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeJumpUtil.openUrl(context, DeepLinkBuilder.getUserHomepageUrl(content.getUid()));
                        }
                    });
                    // With a 3-char name the link covers [0, 5) on the main app branch and [1, 4)
                    // otherwise.
                    if (FeatureFlags.isMainApp) {
                        spannableString.setSpan(highlightClickSpan, 0, talkerTextLength + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new NoUnderlineSpan(), 0, talkerTextLength + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_4D77D0)), 0, talkerTextLength + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.setSpan(highlightClickSpan, 1, talkerTextLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new NoUnderlineSpan(), 1, talkerTextLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_4D77D0)), 1, talkerTextLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return spannableString;
                }
            }
            break;
            case DataChatSystemMsgContent.TYPE_MEMBER_EXIT_ROOM: {
                // 群聊成员退出直播间
                String talkerNickname = talker.getNickname();
                if (!TextUtils.isEmpty(talkerNickname)) {
                    SpannableString spannableString = new SpannableString(String.format(AppContextHolder.getInstance().getContext().getString(R.string.member_leave_chat_room), talkerNickname));
                    int textLength = talkerNickname.length();
                    final OnClickSpan highlightClickSpan = new OnClickSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeJumpUtil.openUrl(context, DeepLinkBuilder.getUserHomepageUrl(talker.getUid()));
                        }
                    });

                    // With a 4-char name the main app branch covers [0, 6) for all three spans;
                    // the other branch uses [1, 6) for the click and [1, 5) for underline and
                    // colour.
                    if (FeatureFlags.isMainApp) {
                        spannableString.setSpan(highlightClickSpan, 0, textLength + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new NoUnderlineSpan(), 0, textLength + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_4D77D0)), 0, textLength + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        spannableString.setSpan(highlightClickSpan, 1, textLength + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new NoUnderlineSpan(), 1, textLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_4D77D0)), 1, textLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return spannableString;
                }
            }
            break;
            case DataChatSystemMsgContent.TYPE_OWER_EXIT_ROOM: {
                // 房主退出
                String roomOwerNickname = content.getNickName();
                if (!TextUtils.isEmpty(roomOwerNickname)) {
                    String format = String.format(AppContextHolder.getInstance().getContext().getString(R.string.room_ower_exit_room), roomOwerNickname);
                    SpannableString spannableString = new SpannableString(format);
                    int formatTextLength = format.length();
                    int roomOwerName = roomOwerNickname.length();
                    final OnClickSpan highlightClickSpan = new OnClickSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeJumpUtil.openUrl(context, DeepLinkBuilder.getUserHomepageUrl(content.getUid()));
                        }
                    });
                    // With a 20-char result and a 5-char name the click covers [15, 20) while
                    // underline removal and colour cover [13, 20).
                    spannableString.setSpan(highlightClickSpan, formatTextLength - roomOwerName, formatTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new NoUnderlineSpan(), formatTextLength - roomOwerName - 2, formatTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_4D77D0)), formatTextLength - roomOwerName - 2, formatTextLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return spannableString;
                }
            }
            break;
            case DataChatSystemMsgContent.TYPE_CHANGE_ROOM_NAME: {
                // 修改直播间名字
                String modifyRoomName = content.getChatRoomName();
                String modifyNickname = talker.getNickname();
                if (!TextUtils.isEmpty(modifyRoomName)) {
                    final SpannableString spannableString;
                    String message;
                    boolean fromSelf;
                    long modifyTalkerId = talker.getUid();
                    // Compares the signed-in uid with the talker's uid to choose the self
                    // template, which has no nickname and so gets no nickname link.
                    if (ServiceHub.getInstance().getAccountService().getUid() == modifyTalkerId) {
                        message = String.format(AppContextHolder.getInstance().getContext().getString(R.string.modify_chat_room_name_self), modifyRoomName);
                        spannableString = new SpannableString(message);
                        fromSelf = true;
                    } else {
                        message = String.format(AppContextHolder.getInstance().getContext().getString(R.string.modify_chat_room_name_other), modifyNickname, modifyRoomName);
                        spannableString = new SpannableString(message);
                        fromSelf = false;
                    }
                    if (!fromSelf) {
                        // 点击修改者，跳转主页
                        int modifyNickLength = modifyNickname.length();
                        final OnClickSpan highlightClickSpan = new OnClickSpan(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchemeJumpUtil.openUrl(context, DeepLinkBuilder.getUserHomepageUrl(talker.getUid()));
                            }
                        });
                        // With a 4-char nickname the link, underline removal and colour cover [0,
                        // 6).
                        spannableString.setSpan(highlightClickSpan, 0, modifyNickLength + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new NoUnderlineSpan(), 0, modifyNickLength + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_4D77D0)), 0, modifyNickLength + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // 高亮直播间名字
                    spannableString.setSpan(new ForegroundColorSpan(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_4D77D0)), message.length() - modifyRoomName.length() - 2, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return spannableString;
                }
            }
            break;
            case DataChatSystemMsgContent.TYPE_CHANGE_ROOM_BACKGROUND: {
                long modifyTalkerId = talker.getUid();
                // A change by the signed-in user returns a plain string with no spans.
                if (ServiceHub.getInstance().getAccountService().getUid() == modifyTalkerId) {
                    // 修改了自己直播间的背景
                    return AppContextHolder.getInstance().getContext().getString(R.string.modify_chat_room_background_self);
                } else {
                    String modifyNickname = talker.getNickname();
                    // 修改了他人直播间的背景
                    if (!TextUtils.isEmpty(modifyNickname)) {
                        int modifyNickLength = modifyNickname.length();
                        SpannableString spannableString = new SpannableString(
                                String.format(AppContextHolder.getInstance().getContext().getString(R.string.modify_chat_room_background_other),
                                        modifyNickname));
                        final OnClickSpan highlightClickSpan = new OnClickSpan(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchemeJumpUtil.openUrl(context, DeepLinkBuilder.getUserHomepageUrl(talker.getUid()));
                            }
                        });
                        int secondNumber;
                        int lastNumber;
                        // With a 3-char nickname the main app branch covers [0, 5) and the other
                        // covers [7, 10).
                        if (FeatureFlags.isMainApp) {
                            secondNumber = 0;
                            lastNumber = modifyNickLength + 2;
                        } else {
                            secondNumber = 7;
                            lastNumber = modifyNickLength + 7;
                        }
                        spannableString.setSpan(highlightClickSpan, secondNumber, lastNumber, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new NoUnderlineSpan(), secondNumber, lastNumber, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ForegroundColorSpan(AppContextHolder.getInstance().getContext().getResources().getColor(R.color.color_4D77D0)), secondNumber, lastNumber, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        return spannableString;
                    }
                }
            }
            break;
            // Automatic and manual dissolution share one message.
            case DataChatSystemMsgContent.TYPE_AUTO_DISSOLUTION_ROOM:
            case DataChatSystemMsgContent.TYPE_HUMAN_DISSOLUTION_ROOM: {
                return AppContextHolder.getInstance().getContext().getString(R.string.chat_room_be_disslutioned);
            }
            case DataChatSystemMsgContent.TYPE_CHAT_ROOM_BANNED: {
                // The ban and lift-ban messages read strings through the holder's context, not
                // AppContextHolder.
                return context.getString(R.string.chat_manager_open_banned);
            }
            case DataChatSystemMsgContent.TYPE_CHAT_ROOM_LIFT_BAN: {
                return context.getString(R.string.chat_manager_close_ban);
            }
            case DataChatSystemMsgContent.TYPE_CHAT_ROOM_SYN_ONLOOKERS: {
                // This type yields empty text on the plain view.
                return "";
            }
            default:
                // Every type not listed above, including those handled by the card binders, gets
                // the unsupported-message string here.
                return context.getString(R.string.unspprot_chat_msg);
        }

        // Reached only through a break, i.e. when a case's required name or room name was empty.
        return "";
    }

    /**
     * 设置脱壳匹配度
     */
    private void setMatchValueImage(ImageView ivMatchSuccess, int matchValue) {
        // Picks the first bucket whose limit the value is below; 85 is not below 80 but is below
        // 90, so it gets the _80 icon, and 99 or more gets _99.
        int imgId;
        if (matchValue < matchLevelLimit30) {
            imgId = R.drawable.im_icon_match_value_20;
        } else if (matchValue < matchLevelLimit60) {
            imgId = R.drawable.im_icon_match_value_30;
        } else if (matchValue < matchLevelLimit80) {
            imgId = R.drawable.im_icon_match_value_60;
        } else if (matchValue < matchLevelLimit90) {
            imgId = R.drawable.im_icon_match_value_80;
        } else if (matchValue < matchLevelLimit95) {
            imgId = R.drawable.im_icon_match_value_90;
        } else if (matchValue < matchLevelLimit99) {
            imgId = R.drawable.im_icon_match_value_95;
        } else {
            imgId = R.drawable.im_icon_match_value_99;
        }
        ivMatchSuccess.setImageResource(imgId);
    }

    private void trackClick(String page, String event) {
        // Every event is built with the given page and event name, type "1" and the conversation
        // page name, then committed at once.
        AnalyticsManager.getInstance().builder(page, event)
                .setType("1")
                .setPageName(conversationTag)
                .commit();
    }
}
