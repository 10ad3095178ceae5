/*
 * Ranking hub tab that shows three top-3 cards (diamond, intelligent and guard group) and text
 * entries for novel and anchor leaderboards. onCreateViewExecute inflates the layout, styles the
 * cards in initViews and then binds clicks. Each entry opens its leaderboard screen with a type
 * code, and most entries also send an analytics event tagged with the "rank_center" page id. The
 * presenter created through createRankPresenter fills the cards through the three show methods.
 * Each of these methods hides its whole card when given null or an empty list.
 */
package com.solrino.kilanovel.tabhome.rank;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataAnchorsRank;
import com.solrino.base.bean.data.DataConfiguration;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.kilanovel.ippage.contributor.ContributorListActvity;
import com.solrino.base.bean.data.ContributorRespDetailInfo;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabhome.anchorrank.HomeAnchorRankActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.ranklist.NovelLeaderBoardActivity;
import com.solrino.room.guard.GuardGroupRankingFragment;

import java.util.List;

/**
 * 排行榜tab页面.
 *
 */
public class RankListFragment extends BaseMVPFragment implements View.OnClickListener ,RankListView {
    /**
     * Card for anchor ranks; it is filled by showAnchorRanks and opens the anchor rank screen.
     */
    private RankTop3View diamondRank;
    /**
     * Card for contributor ranks; it is filled by showContributorRanks.
     */
    private RankTop3View intelligentRank;
    /**
     * Card for fan group ranks; it is filled by showFansGroupRanks.
     */
    private RankTop3View guardGroupRank;
    /**
     * Container for the novel leaderboard entries; it is visible only when the configuration
     * switch is on.
     */
    private View novelArea;
    public static void start(Context context) {
        Bundle args = new Bundle();
        // Opens this fragment inside ContainerActivity with an empty argument bundle.
        ContainerActivity.startFragment(context, RankListFragment.class, args);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to a protected factory so a subclass can supply a different RankTabPresenter.
        return createRankPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView must be assigned here, because bindClickListeners looks up the text entries
        // through it.
        mRootView = inflater.inflate(R.layout.fragment_rank_list, container, false);
        // The card fields must be set before bindClickListeners puts listeners on them.
        initViews(mRootView);
        bindClickListeners();
        return mRootView;
    }

    private void bindClickListeners() {
        diamondRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 is the same code the daily anchor entry uses in onClick.
                HomeAnchorRankActivity.start(getContext(), 1);
                trackClick("click_listcenter_kelalist");
            }
        });
        intelligentRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到达人列表
                ContributorListActvity.start(getActivity(),3,0,"");
                trackClick("click_listcenter_darenlist");
            }
        });
        guardGroupRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到应援列表
                GuardGroupRankingFragment.start(getContext());
                trackClick("click_listcenter_yingyuanlist");
            }
        });
        // The plain text entries share this fragment's onClick, which tells them apart by view id.
        mRootView.findViewById(R.id.tv_novel_week).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_novel_new).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_novel_new_man).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_novel_feed).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_novel_hardworking).setOnClickListener(this);

        mRootView.findViewById(R.id.tv_anchor_hour).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_anchor_daily).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_anchor_weekly).setOnClickListener(this);
    }

    private void trackClick(String eventKey) {
        // Every event goes to the "default" channel with event type "1" and this page's id,
        // "rank_center".
        AnalyticsManager.getInstance().builder("default", eventKey)
                .setEventType("1")
                .setCurrentPageId(getCurrentPageId())
                .commit();
    }

    private void initViews(View rootView) {
        diamondRank = rootView.findViewById(R.id.rt_diamond);
        intelligentRank = rootView.findViewById(R.id.rt_intelligent);
        guardGroupRank = rootView.findViewById(R.id.rt_guard_group);
        novelArea = rootView.findViewById(R.id.cl_novel);

        // Each card gets its background, header icon, bottom strip, score icon and title in one
        // call.
        diamondRank.setStyle(
                R.drawable.bg_rank_list_diamond,
                R.drawable.icon_rank_list_diamond,
                R.drawable.rect_4dff8383_lt9_lb9,
                R.drawable.icon_rank_list_diamond_small,
                R.string.rank_list_diamond
        );
        intelligentRank.setStyle(
                R.drawable.bg_rank_list_intelligent,
                R.drawable.icon_rank_list_intelligent,
                R.drawable.rect_4dffce32_lt9_lb9,
                R.drawable.icon_rank_list_exp_small,
                R.string.rank_list_intelligent
        );
        guardGroupRank.setStyle(
                R.drawable.bg_rank_list_guard_group,
                R.drawable.icon_rank_list_guard_group,
                R.drawable.rect_4dae8de1_lt9_lb9,
                R.drawable.icon_rank_list_group_small_new,
                R.string.rank_list_guard_group
        );

        // A null configuration, such as one that is not loaded yet, hides the novel area just as a
        // false switch does.
        DataConfiguration dataConfiguration = LoginInfoManager.getInstance().getDataConfiguration();

        if(dataConfiguration != null && dataConfiguration.isNovelRanklistSwitch()){
            novelArea.setVisibility(View.VISIBLE);
        }else {
            novelArea.setVisibility(View.GONE);
        }
    }

    protected RankTabPresenter createRankPresenter() {
        // Returns a new presenter on each call; createPresenter is the only caller shown.
        return new RankTabPresenter();
    }


    @Override
    public void onClick(View v) {
        // Novel entries map to leaderboard types: weekly 1, latest 2, paying 3, newcomer 4 and
        // frequent updates 5. Anchor entries map hourly to 0, daily to 1 and weekly to 2, and they
        // send no analytics event.
        switch (v.getId()) {
            case R.id.tv_novel_week:
                NovelLeaderBoardActivity.start(getContext(),1);
                trackClick("click_listcenter_novellist_weekly");
                break;
            case R.id.tv_novel_new:
                NovelLeaderBoardActivity.start(getContext(),2);
                trackClick("click_listcenter_novellist_latest");
                break;
            case R.id.tv_novel_new_man:
                NovelLeaderBoardActivity.start(getContext(),4);
                trackClick("click_listcenter_novellist_newhand");
                break;
            case R.id.tv_novel_feed:
                NovelLeaderBoardActivity.start(getContext(),3);
                trackClick("click_listcenter_novellist_payment");
                break;
            case R.id.tv_novel_hardworking:
                NovelLeaderBoardActivity.start(getContext(),5);
                trackClick("click_listcenter_novellist_moreupdate");
                break;
            case R.id.tv_anchor_hour:
                HomeAnchorRankActivity.start(getContext(), 0);
                break;
            case R.id.tv_anchor_daily:
                HomeAnchorRankActivity.start(getContext(), 1);
                break;
            case R.id.tv_anchor_weekly:
                HomeAnchorRankActivity.start(getContext(), 2);
                break;
            default:
                break;
        }
    }

    @Override
    public void showAnchorRanks(List<DataAnchorsRank> anchorRanks) {
        // A null or empty list hides the whole card instead of showing an empty one.
        if(anchorRanks != null && anchorRanks.size() != 0){
            diamondRank.setVisibility(View.VISIBLE);
            // The anonymous adapter takes the score from getRankScore and the name from
            // getNickName; RankTop3View formats the score for display.
            diamondRank.setData(new RankTop3View.RankDataAdapter<DataAnchorsRank>(anchorRanks) {
                @Override
                public long getScore(DataAnchorsRank dataAnchorsRank) {
                    return dataAnchorsRank.getRankScore();
                }

                @Override
                public String getName(DataAnchorsRank dataAnchorsRank) {
                    return dataAnchorsRank.getNickName();
                }
            });
        }else{
            diamondRank.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContributorRanks(List<ContributorRespDetailInfo> contributorRankList) {
        if(contributorRankList != null && contributorRankList.size() != 0){
            intelligentRank.setVisibility(View.VISIBLE);
            intelligentRank.setData(new RankTop3View.RankDataAdapter<ContributorRespDetailInfo>(contributorRankList) {

                @Override
                public long getScore(ContributorRespDetailInfo item) {
                    // The contributor's exp value is used as the displayed score.
                    return item.getExp();
                }

                @Override
                public String getName(ContributorRespDetailInfo item) {
                    DataLogin userResp = item.getUserResp();
                    // When no user record is attached, the literal text "null" is shown as the
                    // name.
                    return userResp == null ? "null" : userResp.getNickname();
                }
            });
        }else {
            intelligentRank.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFansGroupRanks(List<FansGroupResp> fansGroupRespList) {
        if (fansGroupRespList != null && fansGroupRespList.size() != 0) {
            guardGroupRank.setVisibility(View.VISIBLE);
            guardGroupRank.setData(new RankTop3View.RankDataAdapter<FansGroupResp>(fansGroupRespList) {

                @Override
                public long getScore(FansGroupResp item) {
                    // Fan groups are ranked by member count.
                    return item.getMemberCount();
                }

                @Override
                public String getName(FansGroupResp item) {
                    DataLogin userResp = item.getUserResp();
                    return userResp == null ? "null" : userResp.getNickname();
                }
            });
        } else {
            guardGroupRank.setVisibility(View.GONE);
        }
    }

    @Override
    public String getCurrentPageId() {
        // Page id that trackClick attaches to every analytics event.
        return "rank_center";
    }
}
