/*
 * Builds the header row of the novel detail list: cover, type badge, author block, statistic
 * chips, origin category, a collect button, and two tag lists for labels and the author's honors.
 * bindData stores the user and novel and trims the labels to five. createViewHolder captures the
 * parent Context and builds the holder, whose constructor wires the collect button from the novel
 * already bound, so bindData has to run first. bindViewHolder fills the views from the stored
 * novel and user, and onEvent keeps the user's follow flag in step with FollowChangeEvent. The two
 * inner providers read the same labels and loginUser fields.
 */
package com.solrino.novel.read.details.items;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.UidValidator;
import com.solrino.base.view.CVIconViewGroup;
import com.solrino.base.view.GuardGradeView;
import com.solrino.base.view.TextAggregationView;
import com.solrino.base.view.UserInfoCombineLayout;
import com.solrino.base.view.favorite.FavoriteButton;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.base.view.tag.SingleTagView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.R;
import com.solrino.novel.read.holder.NovelDetailHolder;
import com.solrino.novel.read.medal.MedalIconHelper;
import com.solrino.novel.read.view.NovelShowListLayout;
import com.solrino.novel.reading.ScreenUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 小说详情页的头部图文信息
 */
public class DetailHeaderInfoItem implements DetailItem {

    private final String tag = "NovelDetailItemHeaderInfo";
    /**
     * Upper bound on the labels kept by bindData; a list of 8 labels is cut to its first 5.
     */
    private final int maxLabelCount = 5;
    private DataLogin loginUser;
    /**
     * Novel shown by this row. The holder constructor, bindViewHolder and the collect callback all
     * read it, and the callback also updates it.
     */
    private DataNovelDetailWithUserInfo novelDetail;
    private List<DataCategoryLabel> labels;
    /**
     * Set from the parent in createViewHolder and then used by binding, the holders and both
     * providers; it is null until a holder has been created.
     */
    private Context context;
    private AttentionButton.AttentionChangeListener attentionListener;
    private RewardClickListener rewardClickListener;
    private UserInfoCombineLayout.CombineCallback combineCallback;
    /**
     * Icons for the four statistic chips, in the order read, comment, like, collect;
     * bindViewHolder uses indexes 0 to 3.
     */
    private int[] statIcons = new int[]{
            R.drawable.du_icon_cover_top_read,
            R.drawable.du_icon_cover_top_comment,
            R.drawable.du_icon_cover_top_comment_fabulous_n,
            R.drawable.du_icon_cover_top_comment_collection_n};

    @Override
    public Integer getViewType() {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // This must run before the holder is built, because the HeaderViewHolder constructor reads
        // this field to compute itemSpacing.
        context = parent.getContext();
        View contentView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_novel_detail_header_info, parent, false);
        return new HeaderViewHolder(contentView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder hp, int position) {
        if (hp instanceof HeaderViewHolder) {
            // bindData must have set novelDetail before binding; the empty cover drawable is
            // passed to the loader as the placeholder.
            ImageLoader.loadImage(context, novelDetail.getCoverPicUrl(), ((HeaderViewHolder) hp).coverImage, R.drawable.fictions_cover_empty);
            ((HeaderViewHolder) hp).voiceSignView.setVisibility(novelDetail.getNovelDubCount() > 0 ? View.VISIBLE : View.GONE);
            // Novel type 3 gets a badge with the avg icon and text; any other type hides the
            // badge.
            if (3 == novelDetail.getNovelType()) {
                ((HeaderViewHolder) hp).typeText.setVisibility(View.VISIBLE);
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_novel_symbol_avg);
                // setCompoundDrawables draws a drawable within its own bounds, so they are set to
                // its minimum size first; a newly loaded drawable has empty bounds and would not
                // show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HeaderViewHolder) hp).typeText.setCompoundDrawables(drawable, null, null, null);
                ((HeaderViewHolder) hp).typeText.setText(context.getString(R.string.novel_create_avg));
            } else {
                ((HeaderViewHolder) hp).typeText.setVisibility(View.GONE);
            }
            // Without a user the method stops here, so the author block, statistic chips and
            // category text keep whatever they showed before.
            if (loginUser == null)
                return;
            ((HeaderViewHolder) hp).userInfoLayout.setCombineLayoutCallBack(this.combineCallback);
            ((HeaderViewHolder) hp).userInfoLayout.setUserInfo(loginUser, attentionListener);
            ((HeaderViewHolder) hp).userInfoLayout.setExtraInfoVisible(false);
            // Hides the follow button when UidValidator reports the author's uid as the logged-in
            // user, so the current account is not offered a follow of itself.
            if (UidValidator.isLoginUser(loginUser.getUid())) {
                ((HeaderViewHolder) hp).userInfoLayout.setAttentionVisible(false);
            } else {
                ((HeaderViewHolder) hp).userInfoLayout.setAttentionVisible(true);
            }

            ((HeaderViewHolder) hp).aggregationView.removeAllViews();

            // After the aggregation view is cleared, chips are appended in the order read,
            // comment, like, collect; the total view count is cast to int before formatting.
            TextAggregationView.TextGroup readNumGroup = new TextAggregationView.TextGroup(
                    NumberFormatUtils.formatCount((int) novelDetail.getTotalViewCount()),
                    context.getString(R.string.noval_detail_txt_read), statIcons[0], R.drawable.bg_corner_20_color_33ccc);
            ((HeaderViewHolder) hp).aggregationView.setGroupText(readNumGroup, null);

            {
                // 评论
                if (novelDetail.getCommentCount() > 0) {
                    // The comment chip is added only for a positive count, so a novel with zero
                    // comments shows three chips instead of four.
                    TextAggregationView.TextGroup commentGroup = new TextAggregationView.TextGroup(
                            NumberFormatUtils.formatCount(novelDetail.getCommentCount()),
                            this.context.getString(R.string.noval_detail_txt_comment), statIcons[1], R.drawable.bg_corner_20_color_33ccc);
                    ((HeaderViewHolder) hp).aggregationView.setGroupText(commentGroup, null);
                }
            }

            // 点赞

            TextAggregationView.TextGroup likeGroup = new TextAggregationView.TextGroup(
                    NumberFormatUtils.formatCount(novelDetail.getLikeCount()),
                    context.getString(R.string.noval_detail_txt_like), statIcons[2], R.drawable.bg_corner_20_color_33ccc);
            ((HeaderViewHolder) hp).aggregationView.setGroupText(likeGroup, null);

            // 收藏
            TextAggregationView.TextGroup collectGroup = new TextAggregationView.TextGroup(
                    NumberFormatUtils.formatCount(novelDetail.getCollectCount()),
                    context.getString(R.string.noval_detail_txt_collect), statIcons[3], R.drawable.bg_corner_20_color_33ccc);
            ((HeaderViewHolder) hp).aggregationView.setGroupText(collectGroup, null);
            // 2dp gap between the category icon and its text, e.g. 4px at a density of 2.
            int padding = DensityUtils.dip2px(context, 2);
            // The flags are checked in the order original, colleagues, other, and the first true
            // one decides the icon and text; if none is set, the category text is hidden.
            if (novelDetail.isOriginalNovel()) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.kl_icon_control_original);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HeaderViewHolder) hp).categoryText.setCompoundDrawables(drawable, null, null, null);
                ((HeaderViewHolder) hp).categoryText.setCompoundDrawablePadding(padding);
                ((HeaderViewHolder) hp).categoryText.setText(context.getString(R.string.original_novel));
            } else if (novelDetail.isColleaguesNovel()) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.kl_icon_control_colleagues);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HeaderViewHolder) hp).categoryText.setCompoundDrawables(drawable, null, null, null);
                ((HeaderViewHolder) hp).categoryText.setCompoundDrawablePadding(padding);
                ((HeaderViewHolder) hp).categoryText.setText(context.getString(R.string.colleagues_novel));
            } else if (novelDetail.isOtherNovel()) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.kl_icon_control_else);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HeaderViewHolder) hp).categoryText.setCompoundDrawables(drawable, null, null, null);
                ((HeaderViewHolder) hp).categoryText.setCompoundDrawablePadding(padding);
                ((HeaderViewHolder) hp).categoryText.setText(context.getString(R.string.else_novel));
            } else {
                ((HeaderViewHolder) hp).categoryText.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public void onEvent(Object event) {
        // Only FollowChangeEvent is handled. It updates the stored user so the next bind shows the
        // new follow state, and it is dropped when no user is bound.
        if (event instanceof FollowChangeEvent) {
            if (null != loginUser) {
                loginUser.setFollowed(((FollowChangeEvent) event).isFollowed());
            }
        }
    }

    public void setAttentionListener(AttentionButton.AttentionChangeListener attentionListener) {
        this.attentionListener = attentionListener;
    }

    /**
     * Must be called before createViewHolder for the collect button to be wired to this novel.
     * With a null detail, labels is not reset and keeps the list from the previous call.
     */
    public void bindData(DataLogin loginUser, DataNovelDetailWithUserInfo detail) {
        this.loginUser = loginUser;
        this.novelDetail = detail;
        if (null != novelDetail) {
            labels = novelDetail.getAllLabelRespList();
        }
        // subList returns a view over the first five elements of the novel's own list, not a copy.
        if (labels != null && labels.size() > maxLabelCount)
            labels = labels.subList(0, maxLabelCount);
    }

    public void setRewardClickListener(RewardClickListener rewardClickListener) {
        this.rewardClickListener = rewardClickListener;
    }

    public void setCombineCallback(UserInfoCombineLayout.CombineCallback combineCallback) {
        this.combineCallback = combineCallback;
    }

    /**
     * Does nothing for a null group. Otherwise it raises the text view above its siblings, sets
     * the name and fills the background, which must be a GradientDrawable or the cast throws.
     */
    private void bindGroupText(TextView textView, DataGroup novelLabelInfo) {
        if (null == novelLabelInfo)
            return;
        String name = novelLabelInfo.getName();
        textView.bringToFront();
        textView.setText(name);
        MedalIconHelper.parseAssistColor(novelLabelInfo);
        ((GradientDrawable) textView.getBackground()).setColor(MedalIconHelper.parseAssistColor(novelLabelInfo));
    }

    /**
     * Callback for taps on the reward text. It is set through setRewardClickListener and may be
     * absent.
     */
    public interface RewardClickListener {
        void onRewardClick();
    }

    /**
     * Views are looked up once per inflated row. The label and rank lists get their providers
     * here, and the other views get their data in bindViewHolder.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView typeText;
        private CVIconViewGroup voiceSignView;
        private FavoriteButton collectButton;
        private TextView rewardText;
        private NovelShowListLayout labelList;
        private NovelShowListLayout rankList;
        private TextAggregationView aggregationView;
        private UserInfoCombineLayout userInfoLayout;
        private TextView categoryText;

        /**
         * 5dp converted to pixels, used as the bottom gap under each label tag.
         */
        private int itemSpacing;

        private HeaderViewHolder(View rootView) {
            super(rootView);

            typeText = rootView.findViewById(R.id.tv_novel_type);
            coverImage = rootView.findViewById(R.id.iv_novel_cover);
            voiceSignView = rootView.findViewById(R.id.icon_voice_sign);
            collectButton = rootView.findViewById(R.id.view_collect);
            rewardText = rootView.findViewById(R.id.tv_reward);

            // Uses the outer item's context field, which createViewHolder assigns just before
            // constructing this holder.
            itemSpacing =  ScreenUtils.dp2px(context, 5);

            rewardText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the tap does nothing.
                    if (null != rewardClickListener)
                        rewardClickListener.onRewardClick();
                }
            });

            labelList = rootView.findViewById(R.id.rv_group_tags);
            labelList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    outRect.bottom = itemSpacing;
                }
            });

            labelList.setLayoutAndProvider(new LinearLayoutManager(rootView.getContext()), new LabelTagsAdapter());


            rankList = rootView.findViewById(R.id.rv_rank_tags);
            rankList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Unlike the label list, this 5 is a raw pixel value and is not converted from
                    // dp.
                    outRect.bottom = 5;
                }
            });

            rankList.setLayoutAndProvider(new LinearLayoutManager(rootView.getContext()), new RankTagsAdapter());
            rankList.setInflatFromEnd();
            userInfoLayout = rootView.findViewById(R.id.userInfoCombineLayout);
            aggregationView = (TextAggregationView) rootView.findViewById(R.id.tx_aggregation_view);
            categoryText = (TextView) rootView.findViewById(R.id.tv_novel_category);

            // Runs once per holder, so the collect button is wired with the novel bound at
            // creation time; binding a different novel later does not rewire it.
            bindCollect();
        }

        /**
         * Skipped when no novel has been bound yet, leaving the collect button without data.
         */
        private void bindCollect() {
            if (null != novelDetail) {
                collectButton.bindCollectData("novel_favorite_btn.json", novelDetail.getNovelId(), novelDetail.getBizType(),
                        novelDetail.isCollected(), new FavoriteButton.FavoriteCallback() {
                            @Override
                            public void onCollectResult(boolean collected, boolean success) {
                                if (collectButton.getContext()==null)
                                {
                                    return;
                                }
                                novelDetail.setCollected(collected);
                                // The count is adjusted locally by one in the direction of the new
                                // state, e.g. 10 becomes 11 on collect and 9 on cancel.
                                novelDetail.setCollectCount(collected ? novelDetail.getCollectCount() + 1 : novelDetail.getCollectCount() - 1);
                                // Posting a holder of the updated detail on the default EventBus
                                // lets other subscribers pick up the new collected flag and count.
                                EventBus.getDefault().post(new NovelDetailHolder(novelDetail.getDataNovelDetail()));
                                HashMap<String, String> statMap = new HashMap<>();
                                // The extra analytics data carries the current account uid and the
                                // novel id as strings.
                                statMap.put("user", String.valueOf(ServiceHub.getInstance().getAccountService().getUid()));
                                statMap.put("novel", String.valueOf(novelDetail.getNovelId()));
                                // The key first chooses collect or cancel, then avg or plain novel
                                // by testing type 3, which gives four possible keys; the current
                                // page uses the same type test.
                                String eventKey = collected ? (novelDetail.getNovelType() == 3 ?
                                        "click_avg_detail_collect_novel_0" : "click_novel_detail_collect_novel_0")
                                        : (novelDetail.getNovelType() == 3 ?
                                        "click_avg_detail_cancelcollect_novel_0" : "click_novel_detail_cancelcollect_novel_0");
                                AnalyticsManager.getInstance().buildEvent("default", eventKey).setEventType("1")
                                        .setCurrentPage(novelDetail.getNovelType() == 3 ? "avg_read" : "novel_detail")
                                        .setSourcePage(AnalyticsHelper.getSourcePage(context)).setExtraData(statMap).report();
                            }

                            @Override
                            public void onCollectClick(boolean collect) {
                            }

                            @Override
                            public String getPageName() {
                                // The same page name is passed to the favorite button for every
                                // novel.
                                return "Android_NovelDetailsActivity";
                            }
                        });
            }
        }
    }

    /**
     * Supplies label tags from the labels field, which holds at most five entries after bindData.
     */
    private class LabelTagsAdapter implements NovelShowListLayout.ItemProvider {

        @Override
        public int getLayoutId() {
            return R.layout.view_tags_detail_group;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binds only when a novel and a non-empty label list are present; otherwise the tag
            // view is left as it was.
            if (holder instanceof LabelTagViewHolder && null != novelDetail && null != labels && labels.size() > 0) {
                DataCategoryLabel summaryLabel = labels.get(position);
                ((LabelTagViewHolder) holder).labelView.setLabelInfo(summaryLabel);
            }
        }

        @Override
        public int getCount() {
            return labels == null ? 0 : labels.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for any position outside 0 to size minus one, e.g. position 5 in a list
            // of 5, and also when no novel or labels are bound.
            if(null == novelDetail || position < 0 || null == labels || position > labels.size()-1){
                return null;
            }
            return labels.get(position);
        }

        @Override
        public NovelShowListLayout.ItemViewHolder createViewHolder(View itemView) {
            return new LabelTagViewHolder(itemView);
        }

        class LabelTagViewHolder extends NovelShowListLayout.ItemViewHolder {

            private SingleTagView labelView;

            public LabelTagViewHolder(View itemView) {
                super(itemView);
                labelView = (SingleTagView) itemView.findViewById(R.id.tv_group);
            }
        }
    }

    /**
     * Supplies honor badges from the author's honor list on loginUser; getCount returns 0 when
     * either the user or the list is null.
     */
    private class RankTagsAdapter implements NovelShowListLayout.ItemProvider {

        @Override
        public int getLayoutId() {
            return R.layout.view_tags_detail_rank;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // This is read before the holder check and depends on getCount having bounded the
            // position, so it runs only when the user and the list exist.
            final UserHonorResp honor = loginUser.getUserHonorRespList().get(position);
            // Letter spacing is 0 for a four-character name; otherwise it is 0.2 plus 0.1 per
            // character short of four, so 2 characters give 0.4, 3 give 0.3, 5 give 0.1 and 6 give
            // 0.
            if (null != honor && holder instanceof RankTagViewHolder) {
                ((RankTagViewHolder)holder).rankView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the honor's link URL through the scheme helper, using the item's
                        // context.
                        SchemeJumpUtil.openUrl(context, honor.getLinkUrl());
                    }
                });
                ((RankTagViewHolder)holder).rankView.setIcons(MedalIconHelper.getIconsByType(honor.getType()))
                        .setNameLetterSpacing(honor.getName().length()-4 == 0?0:0.2f + (4-honor.getName().length())*0.1f)
                        .setGradeColor(MedalIconHelper.getColorByType(honor.getStyleId()))
                        .setRankTextSize(11f)
                        .setRankAndName(honor.getPresentRank(), honor.getName())
                        .setContentPadding(ScreenUtils.dp2px(context, 10), ScreenUtils.dp2px(context, 6), ScreenUtils.dp2px(context, 6), ScreenUtils.dp2px(context, 5))
                        .setNameTextSize(11f)
                        .setIconMargin(0, 0, 0, 0);

            }

        }

        @Override
        public int getCount() {
            return null == loginUser || null == loginUser.getUserHonorRespList() ? 0 : loginUser.getUserHonorRespList().size();
        }

        @Override
        public Object getItem(int position) {
            return loginUser.getUserHonorRespList().get(position);
        }

        @Override
        public NovelShowListLayout.ItemViewHolder createViewHolder(View itemView) {
            return new RankTagViewHolder(itemView);
        }

        class RankTagViewHolder extends NovelShowListLayout.ItemViewHolder {
            private GuardGradeView rankView;

            public RankTagViewHolder(View itemView) {
                super(itemView);
                rankView = (GuardGradeView)itemView.findViewById(R.id.join_rank_view);
            }
        }
    }
}
