/*
 * Binds the footer shown after a chapter in the reading screen: author info and follow button, tip
 * total, comment, like and collect counts, the end-of-chapter status line and a horizontal
 * recommendation list. Most taps are not handled here but routed to the ReadNovelActivity passed
 * in, which serves as the click listener. The tip icon and the like animation forward to their
 * containers with performClick, so the activity sees one view per action. Each bind method touches
 * its own group of views, and the recommendation adapter it fills is created once in the
 * constructor.
 */
package com.solrino.novel.read;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataNovelInfo;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.OnSparkEventListener;
import com.solrino.base.view.ShakeImageViewButton;
import com.solrino.base.view.SparkButton;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.CenterImageSpan;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;
import com.solrino.novel.read.feed.FeedEntry;

import java.util.HashMap;
import java.util.List;

public class ReadNovelBottomViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    private ReadNovelActivity readActivity;

    private AvatarImageView authorAvatar;
    private final TextView authorName;
    private UserIdentificationInfoLayout authorIdentifyLayout;

    private final AttentionButton followButton;
    private final TextView authorIntro;
    private TextView rewardText;
    private View feedAuthorContainer;
    private ImageView feedAuthorIcon;
    private TextView commentNumText;
    private View commentContainer;
    private TextView likeNumText;
    private SparkButton likeButton;
    private View likeContainer;
    private final TextView collectNumText;
    private final View collectContainer;
    private final ShakeImageViewButton collectButton;
    private TextView beContinuedText;
    private View endRecommendLayout;
    private TextView changeRecommendText;
    private ImageView changeRecommendIcon;
    private RecyclerView recommendList;
    /**
     * Created in initRecommendList; bindRecommendNovels reads it back from the list's adapter.
     */
    private NovelRecommendAdapter recommendAdapter;
    /**
     * Null until bindRecommendNovels gets a non-empty list; the adapter's click handler forwards
     * novel taps to it.
     */
    private NovelDialogAdapter.DialogActionListener recommendListener;

    public ReadNovelBottomViewHolder(ReadNovelActivity activity, View itemView) {
        super(itemView);
        context = itemView.getContext();
        authorAvatar = itemView.findViewById(R.id.civ_author_headimg);
        authorName = itemView.findViewById(R.id.tv_author_name);
        authorIdentifyLayout = itemView.findViewById(R.id.ul_user_identification);
        followButton = itemView.findViewById(R.id.atv_novel_follow);
        authorIntro = itemView.findViewById(R.id.tv_author_intro);
        rewardText = itemView.findViewById(R.id.tv_feed_count);
        feedAuthorContainer = itemView.findViewById(R.id.lly_feed_author_container);
        feedAuthorIcon = itemView.findViewById(R.id.iv_feed_author);
        commentNumText = itemView.findViewById(R.id.tv_chapter_comment_num);
        commentContainer = itemView.findViewById(R.id.rl_chapter_comment_container);
        likeNumText = itemView.findViewById(R.id.tv_chapter_like_num);
        likeButton = itemView.findViewById(R.id.iv_chapter_like_icon);
        likeContainer = itemView.findViewById(R.id.rl_chapter_like_container);
        collectButton = itemView.findViewById(R.id.iv_chapter_collection);
        collectNumText = itemView.findViewById(R.id.tv_chapter_collect_num);
        collectContainer = itemView.findViewById(R.id.rl_novel_collect_container);
        beContinuedText = itemView.findViewById(R.id.tv_be_continued);
        endRecommendLayout = itemView.findViewById(R.id.layout_novel_end_recommend);
        changeRecommendText = itemView.findViewById(R.id.tv_change_novel_recommend);
        changeRecommendIcon = itemView.findViewById(R.id.iv_change_novel_recommend);
        recommendList = itemView.findViewById(R.id.novel_recommend_list);

        // Tapping the icon acts as a tap on its container, so the activity handles both through
        // the container's click.
        feedAuthorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedAuthorContainer.performClick();
            }
        });
        // Toggling the spark like button triggers the like container's click, so the like action
        // reaches the activity once; the animation callbacks do nothing.
        likeButton.setEventListener(new OnSparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                likeContainer.performClick();
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {
            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {
            }
        });

        // The activity is one shared click listener for all these views and has to tell them apart
        // by view; the follow button and identification layout get their own handlers instead.
        feedAuthorContainer.setOnClickListener(activity);
        commentContainer.setOnClickListener(activity);
        likeContainer.setOnClickListener(activity);
        authorAvatar.setOnClickListener(activity);
        authorName.setOnClickListener(activity);
        authorIntro.setOnClickListener(activity);
        collectContainer.setOnClickListener(activity);
        changeRecommendText.setOnClickListener(activity);
        changeRecommendIcon.setOnClickListener(activity);

        // Level, guardian and medal taps open deep links built from the tapped value; the
        // identification tap does nothing.
        authorIdentifyLayout.setOnUserIdentificationClickListener(new UserIdentificationInfoLayout.UserIdentificationClickListener() {
            @Override
            public void onUserLevelClick(long level) {
                SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildUserLevelCenterUrl(level));
            }

            @Override
            public void onGuardianLevelClick(long guardianLevel) {
                SchemeJumpUtil.openUrl(context, DeepLinkBuilder.buildGuardianGroupUrl(guardianLevel));
            }

            @Override
            public void onIdentifyClick() {
            }

            @Override
            public void onMedalClick(Context context, DataLogin userInfoBean) {
                // The parameter named context shadows the field, so the holder's own context is
                // named explicitly.
                SchemeJumpUtil.openUrl(ReadNovelBottomViewHolder.this.context, DeepLinkBuilder.buildUserMedalListUrl(userInfoBean.getUid(), userInfoBean.getNickname()));
            }
        });

        // Kept for bindBottomTip, which needs the activity to check whether it is destroyed and to
        // show the favorite guide.
        readActivity = activity;
        initRecommendList();
    }

    /**
     * Horizontal list of end-of-book recommendations, with a 10dp gap between items; it is built
     * once here and only filled with data in bindRecommendNovels.
     */
    private void initRecommendList() {
        LinearLayoutManager recommendHotLayoutManger = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recommendList.setLayoutManager(recommendHotLayoutManger);
        recommendList.setFocusable(false);
        recommendAdapter = new NovelRecommendAdapter(NovelRecommendAdapter.STYLE_END_RECOMMEND, context);
        // The listener is read at click time, so a listener set later through bindRecommendNovels still
        // receives clicks; before that, clicks are dropped.
        recommendAdapter.setOnItemClickListener(new NovelRecommendAdapter.OnNovelClickListener() {
            @Override
            public void onNovelClick(DataNovelInfo novel) {
                if (recommendListener != null) {
                    recommendListener.onNovelInfoClick(novel);
                }
            }
        });
        recommendList.setAdapter(recommendAdapter);
        recommendList.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dp2px(context, 10), 0));
    }

    public void bindReadCallback(final FeedEntry feed, final long dynamicId) {
        // A missing entry, inner feed or owner returns before any view changes, so the footer
        // keeps whatever an earlier bind showed.
        if (feed == null || feed.feed == null) {
            return;
        }
        final DataLogin owner = feed.feed.getOwner();
        if (owner == null) {
            return;
        }
        authorAvatar.setData(owner);
        authorName.setText(owner.getNickname());
        authorIdentifyLayout.setUserInfo(owner);
        followButton.setBizType(String.valueOf(feed.feed.getBizType()));
        followButton.bindUser(owner.getUid(), new AttentionButton.AttentionChangeListener() {
            @Override
            public void onFollowChanged(boolean isFollowed, boolean isLocalData) {
                // Reported only for changes flagged as local; the event name is picked from
                // isFollowed, with the owner's uid and dynamicId as extras.
                if (isLocalData) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("user", String.valueOf(owner.getUid()));
                    map.put("dynamic", String.valueOf(dynamicId));
                    AnalyticsManager.getInstance().builder("relation", isFollowed ? "unfollow_click" : "follow_click").setExtra(map).setSource("1").setPage("novel_read").report();
                }
            }

            @Override
            public void onFollowResult(boolean isFollowed) {

            }

            // The feed entry's label is given as the request page.
            @Override
            public String getRequestPage() {
                return feed.label;
            }
        });

        followButton.setClickCallback(new AttentionButton.ClickCallback() {
            @Override
            public void onFollowClick(AttentionButton view, boolean isFollow) {
                if (owner != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("user", String.valueOf(owner.getUid()));
                    map.put("dynamic", String.valueOf(dynamicId));
                    AnalyticsManager.getInstance().builder("relation", isFollow ? "click_novel_read_bottom_follow" : "click_novel_read_bottom_unfollow").setExtra(map).setSource("1").setPage("novel_read").setSourcePageId(AnalyticsHelper.getSourcePageId2(context)).report();
                }
            }
        });
        // Called only after biz type, user and both callbacks are set on the button.
        followButton.refresh();

        if (!TextUtils.isEmpty(owner.getIntroduction())) {
            authorIntro.setText(owner.getIntroduction());
        }

        // With tips the text is count, two spaces, then the reward label; the count is colored and
        // the first space is replaced by the icon span. The offsets count back from the end, which
        // fits a two-character label: for a count "128" the text has 7 characters, color covers
        // indexes 0 to 2 and the icon sits at index 3.
        long tipAmount = feed.feed.getTipAmount();
        if (tipAmount > 0) {
            Drawable d = this.itemView.getContext().getResources().getDrawable(R.drawable.kl_icon_z);
            // Drawables start with empty bounds; the span gets the icon at its intrinsic size.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            CenterImageSpan span = new CenterImageSpan(d);
            String tip = NumberFormatUtils.formatCount(tipAmount) + "  " + rewardText.getContext().getString(R.string.noval_detail_icon_reward);
            SpannableString sp = new SpannableString(tip);
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FB5D51)), 0, tip.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(span, tip.length() - 4, tip.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//空格占位置，imagespan替换
            // The icon uses level 2 when there are tips and level 1 otherwise.
            feedAuthorIcon.setImageLevel(2);
            // With a two-character label, a count of five or more characters gives a length of 9
            // or more and the 13sp size.
            if (sp.length() > 8) {
                rewardText.setTextSize(13);
            } else {
                rewardText.setTextSize(14);
            }
            rewardText.setText(sp);
        } else {
            rewardText.setText(rewardText.getContext().getString(R.string.noval_detail_icon_reward));
            feedAuthorIcon.setImageLevel(1);
        }
    }

    /**
     * A likedFlag of exactly 1 checks the like button; any other value unchecks it.
     */
    public void bindCounts(int commentCount, int likeCount, int likedFlag) {
        // For both counts a value below 1 shows the bare label; otherwise the formatted count
        // fills the format string and its first count-length characters get the color, so the
        // string must begin with the number. For example, a count formatted as "35" colors
        // characters 0 and 1.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_FB5D51));
        //评论
        if (commentCount < 1) {
            commentNumText.setText(R.string.novel_comment);
        } else {
            String commentNumDesc = NumberFormatUtils.formatCount(commentCount);
            String commentStr = String.format(context.getString(R.string.novel_chapter_comment), commentNumDesc);
            SpannableString spannableString = new SpannableString(commentStr);
            spannableString.setSpan(colorSpan, 0, commentNumDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentNumText.setText(spannableString);
        }
        //点赞
        likeButton.setChecked(likedFlag == 1);
        // Same label-or-colored-count rule as the comment count above.
        if (likeCount < 1) {
            likeNumText.setText(R.string.novel_like);
        } else {
            String likeNumDesc = NumberFormatUtils.formatCount(likeCount);
            String likeStr = String.format(context.getString(R.string.novel_chapter_like), likeNumDesc);
            SpannableString spannableString = new SpannableString(likeStr);
            spannableString.setSpan(colorSpan, 0, likeNumDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            likeNumText.setText(spannableString);
        }
    }

    /**
     * When isHaveChapter is false both branches show the be-continued text; when it is true,
     * isSerialEnd picks the wait-for-update text and otherwise the chapter-finished text.
     */
    public void bindAudioState(boolean isSerialEnd, boolean isHaveChapter) {
        if (isSerialEnd) {
            if (isHaveChapter) {
                beContinuedText.setText(R.string.end_read_wait_update);
            } else {
                beContinuedText.setText(R.string.novel_be_continued);
            }
        } else {
            if (isHaveChapter) {
                beContinuedText.setText(R.string.current_chapter_has_finished);
            } else {
                beContinuedText.setText(R.string.novel_be_continued);
            }

        }
    }

    /**
     * The collect count follows the same label-or-colored-count rule as bindCounts, and the
     * collect icon switches between its selected and normal drawables.
     */
    public void bindBottomTip(int collectCount, boolean collected) {
        if (collectCount < 1) {
            collectNumText.setText(R.string.common_collection);
        } else {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_FB5D51));
            String favouriteNum = NumberFormatUtils.formatCount(collectCount);
            String favouriteStr = String.format(context.getString(R.string.novel_chapter_collect), favouriteNum);
            SpannableString spannableString = new SpannableString(favouriteStr);
            spannableString.setSpan(colorSpan, 0, favouriteNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            collectNumText.setText(spannableString);
        }
        collectButton.setImageResource(collected ? R.drawable.du_icon_novel_content_collection_s : R.drawable.du_icon_novel_content_collection_n);
        // While the stored is_first_read_novel flag is true, which is the default when it is
        // unset, every call asks a live activity to show the favorite guide at the collect button;
        // this method never writes the flag.
        if ((Boolean) SpUtils.get(context, "is_first_read_novel", true)) {
            if (!readActivity.isDestoryed()) {
                readActivity.showFavoriteGuide(collectButton);
            }
        }
    }

    /**
     * An empty or null list hides the recommendation block and returns without storing the
     * listener, so an earlier listener keeps receiving taps.
     */
    public void bindRecommendNovels(boolean marginBottom, List<DataNovelInfo> data, NovelDialogAdapter.DialogActionListener listener) {
        if (data == null || data.size() == 0) {
            endRecommendLayout.setVisibility(View.GONE);
            return;
        }
        // The cast needs the block's parent to be a LinearLayout; marginBottom sets a 20dp bottom
        // margin, and false sets it to zero.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) endRecommendLayout.getLayoutParams();
        if (marginBottom) {
            params.bottomMargin = DensityUtils.dp2px(context, 20);
        } else {
            params.bottomMargin = 0;
        }
        endRecommendLayout.setLayoutParams(params);
        // Stored before the data is set, so taps on the new items reach this listener.
        recommendListener = listener;
        // The list still holds the adapter created in initRecommendList; the block is shown and
        // filled only if an adapter is present.
        recommendAdapter = ((NovelRecommendAdapter) recommendList.getAdapter());
        if (recommendAdapter != null) {
            endRecommendLayout.setVisibility(View.VISIBLE);
            recommendAdapter.setData(data);
        }
    }
}
