/*
 * Shows the guard-group leaderboard, with pages loaded by GuardGroupRankingPresenter. On the
 * first-page callback, showRanking creates a podium header once, fills it, and builds the rules
 * popup from the presenter's rule list. showRankingPage and showMoreRanking replace or append the
 * rows of the RankingAdapter. Clicks from both the podium and the rows reach this fragment through
 * OnPodiumClickListener: group clicks open the guardian group page, and user clicks open a profile
 * link. The title bar's rule icon toggles the popup, and the toggle does nothing until showRanking
 * has built it.
 */
package com.solrino.kilanovel.tabme.guard;

import com.solrino.room.guard.GuardianGroupActivity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrino.base.ContainerActivity;
import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataFansGroupLevelInfoResp;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.utils.CountFormatUtils;
import com.solrino.base.utils.ToastUtil;
import com.solrino.base.utils.UserProfileUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.GuardGradeView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.config.AppLinks;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.view.GuardGroupPodiumView;

import java.util.List;

/**
 * 守护值排行榜页面
 */

public class GuardGroupRankingFragment extends BaseListMVPFragment
        implements GuardGroupRankingView,GuardGroupPodiumView.OnPodiumClickListener{

    public static final String TAG = "GuardGroupRankingFragment";
    /**
     * Kept in a field because showRanking and the page callbacks use it directly, not only through
     * getAdapter.
     */
    private RankingAdapter adapter;
    private GuardGroupPodiumView podiumView;
    /**
     * Null until the first showRanking; toggleRulesPopup checks for that.
     */
    private PopupWindow mRulesPopup;
    private View mGuardRulesView;
    private ViewGroup mRulesContainer;
    private Animation alphaAnimate;

    @Override
    protected RankingAdapter onCreateAdapter() {
        return createAdapter();
    }

    @Override
    protected BasePresenter onCreatePresenter() {
        return createRankingPresenter();
    }


    public static final void openRanking(Context context) {
        ContainerActivity.start(context,GuardGroupRankingFragment.class, null);
    }

    @Override
    protected void initView(ViewGroup rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        titleBar.setTiteTextView(getString(R.string.title_guard_group_rank));
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightCompoundDrawables(0, 0, R.drawable.icon_guard_group_rule, 0);
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRulesPopup();
            }
        });
    }

    protected RankingAdapter createAdapter() {
        // Passing the fragment as listener routes row clicks to onGroupClick and onUserClick.
        adapter = new RankingAdapter(this);
        return adapter;
    }

    protected GuardGroupRankingPresenter createRankingPresenter() {
        return new GuardGroupRankingPresenter();
    }

    @Override
    protected BaseListView getListUI() {
        return this;
    }

    @Override
    public void showRanking(List<FansGroupResp> datas) {
        // The podium is created and added as a header only once; later calls only refresh its
        // data.
        if (podiumView == null){
            podiumView = new GuardGroupPodiumView(getContext(),this);
            adapter.addHeader(podiumView);
        }
        podiumView.setData(datas);
        // Each call builds a new popup and rules view, replacing the previous fields.
        showRulesPopup(((GuardGroupRankingPresenter)getPresenter()).getRuleList());
    }

    @Override
    public void showRankingPage(List<FansGroupResp> datas) {
        adapter.setData(datas);
    }

    @Override
    public void showMoreRanking(List<FansGroupResp> datas) {
        adapter.addAll(datas);
    }

    @Override
    public void onRefreshFinished() {
        // After each completed refresh, load-more is switched off.
        setLoadMoreEnabled(false);
    }

    @Override
    public void onLoadMore() {
        ((GuardGroupRankingPresenter)getPresenter()).loadNextPage();
    }

    @Override
    public void onRefresh() {
        ((GuardGroupRankingPresenter)getPresenter()).loadFirstPage();
    }

    @Override
    protected void initRefreshLayout(swipetoloadlayout.SwipeTrigger refreshLayout) {
        super.initRefreshLayout(refreshLayout);
    }

    @Override
    public void onGroupClick(long uid) {
        GuardianGroupActivity.startWithUid(getContext(),uid, 5);
    }

    @Override
    public void onUserClick(long uid) {
        // Profiles open through a user-page link rather than the guardian group screen.
        UserProfileUtils.open(getContext(), AppLinks.userPage(uid));
    }

    @Override
    public String getCurrentPageId() {
        return "rt_guard_group";
    }


    protected static class RankingAdapter extends BaseRecyclerAdapter<FansGroupResp>{

        private static final int ITEM_LAYOUT = R.layout.recyclerview_item_guard_group_ranking;
        private GuardGroupPodiumView.OnPodiumClickListener listener;

        public RankingAdapter(GuardGroupPodiumView.OnPodiumClickListener l){
            this.listener = l;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).
                    inflate(ITEM_LAYOUT, parent, false);
            return new RankingViewHolder(rootView);
        }

        @Override
        protected void bindClickListeners(RecyclerView.ViewHolder viewHolder, int i, int pos) {
            // A position of -1 has no data row to bind.
            if (pos == -1){
                return;
            }
            // Non-ranking holders, such as the podium header, are skipped.
            if (!(viewHolder instanceof RankingViewHolder)){
                return;
            }
            RankingViewHolder holder = (RankingViewHolder)viewHolder;
            FansGroupResp resp = dataList.get(pos);
            final DataLogin user = resp.getUserResp();
            // Owner-dependent views and their click handlers are set only when the group has a
            // user.
            if (user != null){
                holder.nameText.setText(user.getNickname());
                holder.avatarView.setData(user,true);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            // Tapping the row opens the owner's group, while tapping the name
                            // opens the owner's profile.
                            listener.onGroupClick(user.getUid());
                        }
                    }
                });
                holder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            listener.onUserClick(user.getUid());
                        }
                    }
                });
            }
            holder.rankNumText.setText(String.valueOf(resp.getRanking()));
            long totalIntimacy = resp.getTotalIntimacy();
            // Negative totals are clamped before formatting: -5 is shown as formatCount(0).
            if (totalIntimacy < 0){
                totalIntimacy = 0;
            }
            holder.intimacyText.setText(CountFormatUtils.formatCount(totalIntimacy));
            holder.identificationLayout.setUserInfo(user);
            if (resp.getMemberList() != null && resp.getMemberList().size() > 0){
                // Only the first member of the list is shown in the row.
                final DataLogin login = resp.getMemberList().get(0);
                // Stealth members get the avatar with false as its flag, no inner border, and a
                // toast on tap. Other members get a 3 dp border.
                if (login.isStealthState()){
                    holder.memberAvatarView.setData(login,false);
                    holder.memberAvatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtil.show(AppContext.getInstance().getAppResources().getString(R.string.invisible_enter_tip));
                        }
                    });
                    holder.memberAvatarView.setInnerBorderWidth(0);
                } else {
                    holder.memberAvatarView.setData(login,true);
                    holder.memberAvatarView.setInnerBorderWidth(DensityUtils.dip2px(AppContext.getInstance().getAppContext(),3));
                }
                holder.nicknameText.setText(login.getNickname());
                holder.nicknameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stealth state is read at click time, so the nickname tap shows the toast
                        // instead of opening the profile.
                        if (login.isStealthState()){
                            ToastUtil.show(AppContext.getInstance().getAppResources().getString(R.string.invisible_enter_tip));
                        } else {
                            if (listener != null){
                                listener.onUserClick(login.getUid());
                            }
                        }
                    }
                });
                DataFansGroupLevelInfoResp dataFansGroupLevelInfoResp = login.
                        getFansGroupLevelInfoResp();
                // The grade badge is drawn only when the member has level info. Its background and
                // colour come from the group's style id, and its label from the group name.
                if (dataFansGroupLevelInfoResp != null){
                    GuardStyle style = new GuardStyle(resp.getStyleId(),resp.getName());
                    holder.gradeView.setGradeBackground(style.getGradeResId()).setTextColorRes(style.getTxtColorId())
                            .setLevelAndName(dataFansGroupLevelInfoResp.getLevel(),resp.getName())
                            .setLevelTextSize(10f).setNameTextSize(10f);
                }
            }
            // The divider is hidden when i is the adapter's last index.
            if (i == getItemCount() - 1){
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private static class RankingViewHolder extends RecyclerView.ViewHolder{

       AvatarImageView avatarView;
       TextView  rankNumText;
       TextView  nameText;
       TextView  intimacyText;
       View dividerView;
       UserIdentificationInfoLayout identificationLayout;

       View memberLayout;
       GuardGradeView gradeView;
       AvatarImageView memberAvatarView;
       TextView nicknameText;

        public RankingViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarImageView)itemView.findViewById(R.id.iv_avatar);
            rankNumText = (TextView)itemView.findViewById(R.id.tv_rank_num);
            nameText = (TextView)itemView.findViewById(R.id.tv_name);
            intimacyText = (TextView)itemView.findViewById(R.id.tv_num);
            dividerView = itemView.findViewById(R.id.div_guard_ranking);
            identificationLayout = (UserIdentificationInfoLayout) itemView.findViewById(R.id.user_identification_info_layout);
            memberLayout = itemView.findViewById(R.id.ll_member);
            // The member views are looked up inside the ll_member container rather than the whole
            // row.
            gradeView = (GuardGradeView)memberLayout.findViewById(R.id.tv_badge);
            nicknameText = (TextView)memberLayout.findViewById(R.id.tv_nickname);
            memberAvatarView = (AvatarImageView)memberLayout.findViewById(R.id.iv_header);

        }
    }

    private void showRulesPopup(List<String> rules) {
        // The fade runs from 10% to full opacity over 256 ms and is restarted each time the popup
        // is shown.
        alphaAnimate = new AlphaAnimation(0.1F, 1.0F);
        alphaAnimate.setDuration(256);
        mGuardRulesView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_guard_intimacy_rules, null);
        mRulesContainer = (ViewGroup)mGuardRulesView.findViewById(R.id.ll_guard_ranking_rules);
        // Setting even a null listener makes the container clickable, so taps on it stay with it
        // and do not reach the space view that dismisses the popup.
        mRulesContainer.setOnClickListener(null);
        for (int i = 0; i < rules.size(); i++) {
            String rule = rules.get(i);
            View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_guard_intimacy_rule, null);
            final TextView index = (TextView) item.findViewById(R.id.iv_guard_rules_1);
            final TextView content = (TextView) item.findViewById(R.id.tv_des);
            // Rules are numbered from 1: ["a", "b"] produces rows "1 a" and "2 b".
            index.setText(String.valueOf(i + 1));
            content.setText(rule);
            mRulesContainer.addView(item);
        }
        // 88 out of 255 leaves the background mostly transparent.
        mGuardRulesView.getBackground().setAlpha(88);
        mRulesPopup = new PopupWindow(mGuardRulesView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT - titleBar.getHeight());
        // Tapping the space view closes the popup; the rules container does not.
        mGuardRulesView.findViewById(R.id.dialog_guard_rules_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRulesPopup.isShowing()) {
                    mRulesPopup.dismiss();
                }
            }
        });
    }

    private void toggleRulesPopup() {
        if (mRulesPopup == null) {
            return;
        }
        if (!mRulesPopup.isShowing()) {
            if (Build.VERSION.SDK_INT >= 24) {
                // from API 24 the popup height is set to the space below the title bar
                Rect visibleFrame = new Rect();
               titleBar.getGlobalVisibleRect(visibleFrame);
                // For example, a 1920 px tall screen with the title bar ending at 200 px gives a
                // popup height of 1720.
                int popupHeight = titleBar.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                mRulesPopup.setHeight(popupHeight);
                mRulesPopup.showAsDropDown(titleBar);
            } else {
                // Below API 24, the height given to the constructor is kept.
                mRulesPopup.showAsDropDown(titleBar);
            }
            mRulesContainer.startAnimation(alphaAnimate);
        } else {
            mRulesPopup.dismiss();
        }
    }
}
