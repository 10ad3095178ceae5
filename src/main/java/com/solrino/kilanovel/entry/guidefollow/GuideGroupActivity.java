/*
 * Shows a three-column grid of groups for a new user to choose from. It pre-selects up to the
 * first three groups of each fresh list. The presenter reads class ids from the start intent,
 * loads the first page into the grid and appends more pages on scroll. The bottom button hands the
 * comma-joined ids of the selected groups to the presenter's removeGroup, and the presenter's
 * onGroupRemoved callback then opens the first main tab. The skip, bottom, back-icon and system
 * back actions each log a "register" analytics event that carries the selected ids.
 */
package com.solrino.kilanovel.entry.guidefollow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.communitygroup.group.GroupListAdapter;
import com.solrino.kilanovel.communitygroup.group.GroupListAdapter.GroupFeederViewHolder;
import com.solrino.kilanovel.main.MainActivity;

import java.util.HashMap;
import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * 引导关注小组
 */

public class GuideGroupActivity extends BaseMVPActivity implements View.OnClickListener, GuideGroupView,
        XRecyclerView.LoadingListener {

    public static final String TAG = "Android_GuideGroupActivity";

    private GroupSelectAdapter adapter;

    private XRecyclerView recyclerView;

    /**
     * The class ids may be null: the test screen passes null when it is skipped at the first
     * question. The source page id goes under "key_source_page" for analytics.
     */
    public static void start(Context context, int[] classIds, String sourcePageId) {
        Intent intent = new Intent(context, GuideGroupActivity.class);
        intent.putExtra("CLASS_IDS", classIds);
        intent.putExtra("key_source_page", sourcePageId);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public String getCurrentPageId() {
        return "newuser_choose_group";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }


    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views. Class ids are read from the
        // intent before the first page is requested. The adapter exists before reloadFirstPage, so
        // showGroups can never reach a null adapter.
        setContentView(R.layout.activity_guide_group);
        ((GuideGroupPresenter) getPresenter()).readClassIds(getIntent());
        initViews();
        ((GuideGroupPresenter) getPresenter()).reloadFirstPage();
    }

    private void initViews() {
        recyclerView = (XRecyclerView) findViewById(R.id.rv_card);
        // Three columns per row. setGroups pre-selects exactly one row's worth of groups.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new GroupSelectAdapter(this);
        recyclerView.setAdapter(adapter);
        // With pull-to-refresh off, only the load-more listener drives paging from the list
        // itself.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(this);
        findViewById(R.id.tv_skip).setOnClickListener(this);
        findViewById(R.id.btn_bottom).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void showGroups(List<DataGroupInfo> groups) {
        // setGroups also resets the selection to the first groups of the new list.
        adapter.setGroups(groups);
    }

    @Override
    public void appendGroups(List<DataGroupInfo> groups) {
        // Appended groups start unselected: selection is only seeded in setGroups and toggled by
        // clicks.
        adapter.addAll(groups);
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        recyclerView.setNoMore(noMoreData);
    }

    public void showEmptyView() {
    }

    @Override
    public void showEmptyState() {
        // Only stops the list's loading indicator; no empty placeholder is shown.
        recyclerView.refreshComplete();
    }

    public void refreshGroups() {
        ((GuideGroupPresenter) getPresenter()).loadGroups();
    }

    @Override
    public void onRefresh() {
        ((GuideGroupPresenter) getPresenter()).reloadFirstPage();
    }

    /** The next page of groups. */
    @Override
    public void onLoadMore() {
        refreshGroups();
    }

    @Override
    public void onGroupRemoved(String classIds) {
        // The argument is ignored. The first main tab is opened, but this activity is not finished
        // here.
        MainActivity.launchTab(this, false, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_skip) {
            // Skip ignores the selection for navigation and only reports it in the analytics
            // event.
            skipToMain();
            trackEvent(adapter.getSelectedIds(), "skip_choose_group");
        } else if (id == R.id.btn_bottom) {
            // Null when nothing is selected; trackEvent then sends no group extra.
            String groupIds = adapter.getSelectedIds();
            ((GuideGroupPresenter) getPresenter()).removeGroup(groupIds);
            trackEvent(groupIds, "choose_group");
        } else if (id == R.id.iv_back) {
            // Guarded so a second tap while finishing does not call finish again.
            if(!isFinishing()){
                finish();
            }
            trackEvent(adapter.getSelectedIds(), "click_group_back");
        }
    }

    private void skipToMain() {
        MainActivity.launchTab(this, false, 0);
        if(!isFinishing()){
            finish();
        }
    }

    @Override
    protected void backToHome() {
    }

    /**
     * Keeps the selection as a map from list position to group id. It registers itself as its own
     * item listener, so taps arrive in onItemClick.
     */
    private static class GroupSelectAdapter extends GroupListAdapter implements OnItemEventListener {

        public static final String NOTIFY_SELECTED = "notify_selected";
        /**
         * SparseArray keeps its keys sorted, so getSelectedIds lists ids in grid order, not in tap
         * order.
         */
        private SparseArray<Integer> selectedPositions = new SparseArray<>();
        /**
         * Reset to 3 on every setGroups; it is the number of groups pre-selected.
         */
        private int groupLimit = 3;

        public GroupSelectAdapter(Context context) {
            super(context, 1000);
            setListener(this);
        }

        @Override
        public void setGroups(List<DataGroupInfo> groups) {
            if(groups != null){
                // Cleared first so positions from an earlier list cannot mark the wrong groups.
                selectedPositions.clear();
                groupLimit = 3;
                // Example: with 2 groups, positions 0 and 1 are selected; with 10 groups,
                // positions 0, 1 and 2 are.
                int selectedCount = Math.min(groups.size(), groupLimit);
                for(int i = 0; i < selectedCount; i ++){
                    DataGroupInfo group = groups.get(i);
                    // A null group is skipped, so fewer than three may start selected.
                    if(group != null){
                        selectedPositions.put(i, group.getId());
                    }
                }
                items.clear();
                items.addAll(groups);
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Only group rows get the count label and selection overlay; other holder types keep
            // the base binding.
            if(holder instanceof GroupFeederViewHolder){
                GroupFeederViewHolder feederViewHolder = (GroupFeederViewHolder)holder;
                DataGroupInfo selectedGroup = items.get(position);
                if(selectedGroup == null){
                    return;
                }
                long count = selectedGroup.getMemberCount();
                // Example: a count of 0 hides the tag. A positive count shows the formatted number
                // followed by the group's friend title.
                if (count > 0) {
                    feederViewHolder.recommendTagLayout.setVisibility(View.VISIBLE);
                    String memberCount = NumberFormatUtils.formatCount(count);
                    String memberCountLabel = memberCount + selectedGroup.getFriendTitle();
                    feederViewHolder.recommendTagText.setText(memberCountLabel);
                } else {
                    feederViewHolder.recommendTagLayout.setVisibility(View.GONE);
                }
                // A full bind shows the static tick with no animation, so recycled rows never
                // replay it.
                Integer selectedId = selectedPositions.get(position);
                if(selectedId != null){
                    feederViewHolder.selectCoverContainer.setVisibility(View.VISIBLE);
                    feederViewHolder.tickView.setImageResource(R.drawable.icon_tick_07);
                    feederViewHolder.tickView.setVisibility(View.VISIBLE);
                }else{
                    feederViewHolder.selectCoverContainer.setVisibility(View.GONE);
                    feederViewHolder.tickView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected int getItemLayoutRes() {
            return R.layout.layout_guide_groups_item;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // A String payload (NOTIFY_SELECTED from onItemClick) means only the selection
            // changed. A newly selected row animates, and a deselected row hides its overlay. Any
            // other payload falls back to a full bind.
            if (!payloads.isEmpty() && payloads.get(0) instanceof String) {
                if(holder instanceof GroupFeederViewHolder){
                    GroupFeederViewHolder groupFeederViewHolder = (GroupFeederViewHolder)holder;
                    Integer selectedId = selectedPositions.get(position);
                    if(selectedId != null){
                        playSelectAnimation(groupFeederViewHolder);
                    }else{
                        groupFeederViewHolder.selectCoverContainer.setVisibility(View.GONE);
                        groupFeederViewHolder.tickView.setVisibility(View.GONE);
                    }
                }
            } else {
                onBindViewHolder(holder, position);
            }
        }

        private void playSelectAnimation(GroupFeederViewHolder holder){
            // The cover is made visible before scaling, so the pulse can be seen.
            holder.selectCoverContainer.setVisibility(View.VISIBLE);
            AnimatorSet coverAnimatorSet = new AnimatorSet();
            // Six scale keyframes over 500 ms, applied to both axes together. The last value is
            // 1.01, so the cover ends slightly enlarged.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(holder.selectCoverContainer, "scaleX",
                    0.97f, 0.99f, 1.01f, 1.03f, 1.02f, 1.01f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(holder.selectCoverContainer, "scaleY",
                    0.97f, 0.99f, 1.01f, 1.03f, 1.02f, 1.01f);
            coverAnimatorSet.playTogether(scaleX, scaleY);
            coverAnimatorSet.setDuration(500);
            coverAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The tick switches to the frame animation as the pulse starts. The cast
                    // requires anim_tick to be an AnimationDrawable.
                    holder.tickView.setVisibility(View.VISIBLE);
                    holder.tickView.setImageResource(R.drawable.anim_tick);
                    ((AnimationDrawable) holder.tickView.getDrawable()).start();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Ends on the same static tick that a full bind shows.
                    holder.tickView.setImageResource(R.drawable.icon_tick_07);
                }
            });
            coverAnimatorSet.start();
        }

        public String getSelectedIds(){
            // Returns null, not an empty string, when nothing is selected.
            if(selectedPositions.size() == 0) return null;
            StringBuilder sb = new StringBuilder();
            // Example: positions 0 and 2 holding ids 11 and 42 give "11,42".
            for(int i = 0; i < selectedPositions.size(); i ++){
                if(sb.length() != 0){
                    sb.append(",");
                }
                sb.append(selectedPositions.valueAt(i));
            }
            return sb.toString();
        }

        @Override
        public void onItemClick(View view, int position) {
            // A tap toggles the selection for this position.
            Integer selectedId = selectedPositions.get(position);
            if(selectedId == null){
                // Adding is refused with a toast once 30 groups are selected; deselecting is
                // always allowed.
                if(selectedPositions.size() >= 30){
                    ToastUtils.show(AppManager.getInstance().getContext()
                            .getString(R.string.guide_group_choose_max));
                    return;
                }else{
                    selectedPositions.put(position, items.get(position).getId());
                }
            }else{
                selectedPositions.remove(position);
            }
            // the list has a header, so the adapter position is shifted by one
            notifyItemChanged(position + 1, NOTIFY_SELECTED);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }

    }


    /**
     * Protected factory used by createPresenter, so a subclass can supply another presenter.
     */
    protected GuideGroupPresenter newPresenter(){
        return  new GuideGroupPresenter();
    }


    /**
     * Saved state is written by the presenter only.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ((GuideGroupPresenter) getPresenter()).onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Logged before super, while the adapter still holds the selection.
        trackEvent(adapter.getSelectedIds(), "click_group_back");
        super.onBackPressed();
    }

    /**
     * Sends a "register" event of type "1" with the current and source page ids. The group extra
     * is attached only when ids are non-empty.
     */
    private void trackEvent(String groupIds, String eventId){
        HashMap<String, String> extra = null;
        if(!TextUtils.isEmpty(groupIds)) {
            extra = new HashMap<>();
            extra.put("group", groupIds);
        }
        AnalyticsManager.getInstance().builder("register", eventId)
                .withType("1").withCurrentPage(getCurrentPageId()).withSourcePage(getSourcePageId())
                .withExtra(extra).build();
    }

}
