/*
 * Shows a paged ranking of contributors for one tag, with a header holding the page title, a rule
 * link and a user row with rank and exp. start packs the type, tag id and title into an Intent,
 * and onViewCreated reads them back before building the header, because the title and the user row
 * depend on them. loadData and onLoadMore go through the presenter's refresh and loadMore.
 * onDataLoaded replaces or appends rows depending on the presenter's page number. Follow changes
 * from the event bus update the matching row, and item clicks open profiles, live rooms, videos,
 * novels or comment pages.
 */
package com.solrino.kilanovel.ippage.contributor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.ContributorRespDetailInfo;
import com.solrino.base.bean.data.ContributorRespDetailInfoList;
import com.solrino.base.bean.data.DataAudioResp;
import com.solrino.base.bean.data.DataImgTxtResp;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.log.AppLogger;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.JumpUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.gsylibrarysource.transition.AudioPlayerManager;
import com.solrino.group.comment.CommentActivity;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.dialog.RuleDialogHelper;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.video.BlackFeedActivityForSingle;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.reading.NovelReaderLauncher;
import com.solrino.videolist.player.VideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class ContributorListActvity extends BaseListMVPActivity implements ContributorListView {

    private static final String LOG_TAG = "ContributorListActvity";

    public static final String ANALYTICS_TAG = "Android_ContributorListActvity";

    /**
     * These keys are read back in readIntentExtras. The tag id uses the literal key "tag_id" in
     * both places, so the two must change together.
     */
    public final static String EXTRA_TITLE = "intent_key_title";
    public final static String EXTRA_CONTRIBUTION_TYPE = "contribution_type";

    /**
     * These values line up with ContributorGalleryView's TYPE_IP_CONTRIBUTOR, TYPE_COSER and
     * TYPE_TALENT, so that view's normalized type arrives here unchanged.
     */
    public static final int TYPE_WEEK_RANK = 1;
    public static final int TYPE_COSER = 2;
    public static final int TYPE_TALENT = 3;

    private TitleBar titleBar;
    private AvatarImageView headerAvatar;
    private TextView rankText;
    private TextView expText;
    /**
     * initHeaderView hides this row for every type except TYPE_WEEK_RANK. onDataLoaded then sets
     * its visibility from whether the loaded page carries a user, whatever the type.
     */
    private RelativeLayout myContributionLayout;

    @Override
    protected BaseRecyclerAdapter createBaseAdapter() {
        return createListAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createContributorPresenter();
    }

    private String title;
    private int tagId;
    /**
     * Null until a loaded page supplies a non-empty URL. Later pages with an empty URL keep the
     * earlier value, and the rule dialog gets whatever is stored at click time.
     */
    private String rulePageUrl;

    /**
     * This default applies only when the extra is absent; readIntentExtras overwrites it before
     * the header is built.
     */
    private int contributionType = TYPE_WEEK_RANK;

    /**
     * Any type value is accepted. Values other than 1 to 3 get the default week-list title and a
     * hidden user row.
     */
    public static final void start(Context context, int contributionType, int tagId, String title) {
        Intent intent = new Intent();
        intent.setClass(context, ContributorListActvity.class);
        intent.putExtra(EXTRA_CONTRIBUTION_TYPE, contributionType);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra("tag_id", tagId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        
    }

    /**
     * A missing tag id reads as 0 and a missing title as null.
     */
    private void readIntentExtras() {
        Bundle bundleExtra = getBundleExtras();
        contributionType = bundleExtra.getInt(EXTRA_CONTRIBUTION_TYPE, TYPE_WEEK_RANK);
        tagId = bundleExtra.getInt("tag_id", 0);
        title = bundleExtra.getString(EXTRA_TITLE);
    }


    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // The extras must be read before initHeaderView, since the title text and the user row's
        // visibility switch on contributionType and title.
        readIntentExtras();
        initHeaderView();
        // Adds a blank footer view 20 pixels tall after the rows.
        addFooterView(new View(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
        ((ContributorListAdapter) getAdapter()).setItemClickListener(itemClickListener);

    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_contribution_list_header, null, false);
        titleBar = headerView.findViewById(R.id.title_bar);

        headerAvatar = headerView.findViewById(R.id.iv_header);
        rankText = headerView.findViewById(R.id.tv_rank);
        expText = headerView.findViewById(R.id.tv_contributor_exp_value);
        myContributionLayout = headerView.findViewById(R.id.rl_my_contribution);

        // Example: TYPE_COSER with title "X" formats coser_list_title with "X" and hides the user
        // row; with an empty title it falls back to cos_list_title. TYPE_TALENT ignores the title.
        switch (contributionType) {
            case TYPE_WEEK_RANK:
                if (!TextUtils.isEmpty(title)) {
                    titleBar.titleView.setText(String.format(getResources().getString(R.string.contributor_list_title), title));
                } else {
                    titleBar.titleView.setText(R.string.contribute_week_list);
                }

                break;
            case TYPE_COSER:
                if (!TextUtils.isEmpty(title)) {
                    titleBar.titleView.setText(String.format(getResources().getString(R.string.coser_list_title), title));
                } else {
                    titleBar.titleView.setText(R.string.cos_list_title);
                }
                myContributionLayout.setVisibility(View.GONE);
                break;
            case TYPE_TALENT:
                titleBar.titleView.setText(R.string.talent_list_title);
                myContributionLayout.setVisibility(View.GONE);
                break;
            default:
                titleBar.titleView.setText(R.string.contribute_week_list);
                myContributionLayout.setVisibility(View.GONE);
        }

        titleBar.rightTextView.setText(R.string.rule_text);

        titleBar.rightTextView.setVisibility(View.VISIBLE);

        // The rule link is shown from the start, so a tap before any page has supplied rulePageUrl
        // passes null to the dialog.
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RuleDialogHelper.showRule(ContributorListActvity.this, rulePageUrl);
            }
        });

        addHeaderView(headerView);
    }

    /**
     * These protected factories let a subclass swap the adapter or presenter. Other methods here
     * cast to ContributorListAdapter and ContributorListPresenter, so replacements must extend
     * them.
     */
    protected ContributorListAdapter createListAdapter() {
        return new ContributorListAdapter();
    }

    protected ContributorListPresenter createContributorPresenter() {
        return new ContributorListPresenter();
    }

    @Override
    protected BaseListView getViewCallback() {
        return this;
    }

    @Override
    public void onLoadStart() {

    }

    /**
     * onDataLoaded tells a refresh from a load-more only by the presenter's page number, not by
     * which of these methods started the request.
     */
    @Override
    public void onLoadMore() {
        ((ContributorListPresenter) getPresenter()).loadMore();
    }

    @Override
    public void loadData() {
        ((ContributorListPresenter) getPresenter()).refresh();
    }

    @Override
    public void onDataLoaded(ContributorRespDetailInfoList loadedData) {
        // The refresh is finished first on every outcome, including a null result.
        finishRefresh();
        int pagecode = ((ContributorListPresenter) getPresenter()).getPageNo();
        // A null result on page 1 clears the rows and shows the empty view. On a later page it
        // leaves the rows and the load-more state as they were.
        if (loadedData == null) {
            if (pagecode == 1) {
                ((ContributorListAdapter) getAdapter()).clearData();
                showEmptyView(true);
            }
        } else {
            // The user row is set again on every page that arrives, so a later page without a user
            // hides it.
            if (loadedData.getUserResp() != null) {
                myContributionLayout.setVisibility(View.VISIBLE);
                headerAvatar.setData(loadedData.getUserResp());
                // The rank is colored with color_FF8383, and the exp value goes through
                // formatCount.
                rankText.setText(
                        DensityUtils.colorText(loadedData.getRank(), getResources().getColor(R.color.color_FF8383)));
                expText.setText(CountFormatUtils.formatCount(loadedData.getExp()));
            } else {
                myContributionLayout.setVisibility(View.GONE);
            }
            String rulePageUrl = loadedData.getRulePageUrl();
            if (!TextUtils.isEmpty(rulePageUrl)) {
                this.rulePageUrl = rulePageUrl;
            }

            List<ContributorRespDetailInfo> dataList = loadedData.getList();
            // A null or empty list turns off load more. On page 1 this means there are no rows, so
            // it clears them, shows the empty view and returns. On a later page it falls through
            // with that list.
            if (!(dataList != null && !dataList.isEmpty())) {
                setLoadMoreEnable(false);
                if (pagecode == 1) {
                    ((ContributorListAdapter) getAdapter()).clearData();
                    showEmptyView(true);
                    return;
                }
            } else {
                setLoadMoreEnable(true);
            }

            showEmptyView(false);
            // Example: page 1 with 10 rows replaces whatever was shown, while page 2 with 10 rows
            // appends them after the first 10.
            if (((ContributorListPresenter) getPresenter()).getPageNo() == 1) {
                ((ContributorListAdapter) getAdapter()).setData(dataList);
            } else {
                ((ContributorListAdapter) getAdapter()).addData(dataList);
            }
        }
    }

    @Override
    public int getTagId() {
        return tagId;
    }

    @Override
    public int getContributionType() {
        return contributionType;
    }

    /**
     * Returning true opts this activity into event-bus handling, through which onEventMainThread
     * receives FollowChangeEvent.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Finds the first row whose user id equals the event's user id, sets that user's followed flag
     * and redraws only that row with a payload of true. Later rows for the same user are not
     * updated. The method returns early on a null event or a destroyed activity, and any exception
     * is printed and swallowed.
     */
    public void onEventMainThread(FollowChangeEvent event) {
        try {
            if (event == null) {
                return;
            }

            if (isDestoryed()) {
                return;
            }
            int count = ((ContributorListAdapter) getAdapter()).getItemCount();
            int position = -1;
            for (int i = 0; i < count; i++) {
                ContributorRespDetailInfo info = ((ContributorListAdapter) getAdapter()).getItem(i);
                if (info != null && info.getUserResp() != null && info.getUserResp().getId() == event.getUserId()) {
                    position = i;
                    break;
                }
            }

            if (position >= 0) {
                ContributorRespDetailInfo info = ((ContributorListAdapter) getAdapter()).getItem(position);
                if (info != null && info.getUserResp() != null) {
                    info.getUserResp().setFollowed(event.isFollowed());
                }
                ((ContributorListAdapter) getAdapter()).notifyItemChanged(position, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Set on the adapter in onViewCreated; each callback opens a different destination for the
     * content of the tapped row.
     */
    private ContributorItemClickListener itemClickListener = new ContributorItemClickListener() {
        @Override
        public void onUserClick(View view, DataLogin userInfo) {
            if (userInfo != null) {
                UserOtherProfileActivity.launch(ContributorListActvity.this, userInfo.getId());
            }
        }

        @Override
        public void onLiveItemClick(View view, int position, TimelineItemResp timelineItemResp) {
            // A null item, or one without a room, only logs and opens nothing.
            if (timelineItemResp == null) {
                AppLogger.log(LOG_TAG, "onLiveItemClick111");
                return;
            }

            DataLiveRoomInfo live = timelineItemResp.getRoomResp();
            if (live != null) {
                //跳转直播间
                ((ContributorListPresenter) getPresenter()).enterLiveRoom(live.getRoomId());

            } else {
                AppLogger.log(LOG_TAG, "onLiveItemClick222");
            }
        }

        @Override
        public void onVideoItemClick(View view, int position, TimelineItemResp timelineItemResp) {
            if (timelineItemResp == null) {
                AppLogger.log(LOG_TAG, "onVideoItemClick111");
                return;
            }

            // Collects the row's dynamic items of item type 12 into videoList. It then clears the
            // shared audio and video players before starting the single-video feed page.
            if (timelineItemResp.getVideoResp() != null) {
                //跳转动态视频

                try {
                    List<TimelineItemResp> videoList = new ArrayList<>();
                    // position indexes getDataList directly. An out-of-range position or a null
                    // getDynamic throws, the catch below swallows it, and the video page does not
                    // open.
                    ContributorRespDetailInfo info = ((ContributorListAdapter) getAdapter()).getDataList().get(position);
                    List<TimelineItemResp> timelineItemRespList = new ArrayList<>(info.getDynamic());
                    int currentPos = 0;
                    for (int i = 0; i < timelineItemRespList.size(); i++) {
                        TimelineItemResp itemResp = timelineItemRespList.get(i);
                        if (itemResp != null && itemResp.getItemType() == 12) {
                            videoList.add(itemResp);
                            if (itemResp.getVideoResId() == timelineItemResp.getVideoResId()) {
                                currentPos = currentPos + 1;
                            } else {
                                currentPos = currentPos + 1;
                            }
                        }
                    }
                    // reset the current players before opening the video page
                    AudioPlayerManager.getInstance().setPlayer((StandardGSYVideoPlayer) null);
                    VideoPlayerManager.getInstance().bindPlayer(null, 0);

                    // Without a user on the item, the scene is built with user id 0.
                    DataLogin userInfo = timelineItemResp.getUserRespFromChild();
                    long userId = 0;
                    if (userInfo != null) {
                        userId = userInfo.getId();
                    }

                    // The scene number follows the list type: TYPE_WEEK_RANK gives 17, TYPE_COSER
                    // 18, TYPE_TALENT 19, and any other type 17.
                    int tagScene;
                    if (contributionType == TYPE_WEEK_RANK) {
                        tagScene = 17;
                    } else if (contributionType == TYPE_COSER) {
                        tagScene = 18;
                    } else if (contributionType == TYPE_TALENT) {
                        tagScene = 19;
                    } else {
                        tagScene = 17;
                    }
                    DataLocalBlackScene scene = DataLocalBlackScene.Builder.with().setBlackAssociatedId(userId).setPageNo(1).setScene(tagScene).build();
                    BlackFeedActivityForSingle.start(ContributorListActvity.this, timelineItemResp, -99, scene);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppLogger.log(LOG_TAG, "onVideoItemClick2222");
            }
        }

        @Override
        public void onNovelItemClick(View view, int position, TimelineItemResp timelineItemResp) {
            if (timelineItemResp == null) {
                AppLogger.log(LOG_TAG, "onNovelItemClick111");
                return;
            }

            long currentChapterId = 0;
            DataNovelDetailWithUserInfo novelResp = null;
            // Item type 8 carries the novel directly and opens it at chapter 0. Type 23 carries a
            // chapter and opens its novel at that chapter id. Any other type, or a chapter without
            // a novel, only logs.
            if (timelineItemResp.getItemType() == 8) {
                novelResp = timelineItemResp.getNovelResp();
            } else if (timelineItemResp.getItemType() == 23) {
                ChaptersBean chapterResp = timelineItemResp.getChapterResp();
                if (chapterResp != null) {
                    currentChapterId = chapterResp.getChapterId();
                    novelResp = chapterResp.getNovelResp();
                }
            }
            // A novel of type 2 with a non-empty activity jump URL opens that URL; every other
            // novel opens in the reader.
            if (novelResp == null) {
                AppLogger.log(LOG_TAG, "onNovelItemClick222");
            } else {
                //跳转动态文本
                if (novelResp.getNovelType() == 2
                        && !TextUtils.isEmpty(novelResp.getActivityJumpUrl())) {
                    JumpUtils.openUrl(ContributorListActvity.this, novelResp.getActivityJumpUrl());
                } else if (novelResp != null) {
                    NovelReaderLauncher.openNovelAtChapter(ContributorListActvity.this, novelResp.getNovelType(),
                            novelResp.getNovelId(), currentChapterId,
                            false);
                }
            }
        }

        @Override
        public void onImageTextItemClick(View view, int position, TimelineItemResp timelineItemResp) {
            // timelineItemResp must be non-null here. Without an image-text payload nothing opens;
            // otherwise CommentActivity gets 10 as its first argument and the item id both
            // directly and in the bundle under extraId.
            DataImgTxtResp info = timelineItemResp.getImgTxtResp();

            if (info != null) {
                Bundle args = new Bundle();
                args.putLong("extraId", info.getId());
                CommentActivity.start(ContributorListActvity.this, 10,
                        info.getUid(), info.getId(), timelineItemResp.getItemType(), info.getId(),
                        timelineItemResp.getItemType(), 1,
                        getString(R.string.tv_image_detail_title), 140, args);
            }
        }

        @Override
        public void onAudioItemClick(View view, int position, TimelineItemResp timelineItemResp) {
            // Works like the image-text click, but for audio with 9 as the first CommentActivity
            // argument. It reuses the image-detail title string.
            DataAudioResp info = timelineItemResp.getAudioResp();

            if (info != null) {
                Bundle args = new Bundle();
                args.putLong("extraId", info.getId());
                CommentActivity.start(ContributorListActvity.this, 9,
                        info.getUid(), info.getId(), timelineItemResp.getItemType(), info.getId(),
                        timelineItemResp.getItemType(), 1,
                        getString(R.string.tv_image_detail_title), 140, args);
            }
        }
    };

    /**
     * Callbacks passed to the list adapter through setItemClickListener. onVideoItemClick uses
     * position as an index into the adapter's data list.
     */
    interface ContributorItemClickListener {

        void onUserClick(View view, DataLogin userInfo);

        void onLiveItemClick(View view, int position, TimelineItemResp timelineItemResp);

        void onVideoItemClick(View view, int position, TimelineItemResp timelineItemResp);

        void onNovelItemClick(View view, int position, TimelineItemResp timelineItemResp);

        void onImageTextItemClick(View view, int position, TimelineItemResp timelineItemResp);

        void onAudioItemClick(View view, int position, TimelineItemResp timelineItemResp);
    }

    /**
     * Only TYPE_WEEK_RANK and TYPE_TALENT have a page id; TYPE_COSER and any other type return
     * null.
     */
    @Override
    public String getCurrentPageId() {
        if (contributionType == TYPE_WEEK_RANK) {
            return "rank_group_contributor";
        } else if (contributionType == TYPE_TALENT) {
            return "rank_talent";
        } else {
            return null;
        }
    }
}
