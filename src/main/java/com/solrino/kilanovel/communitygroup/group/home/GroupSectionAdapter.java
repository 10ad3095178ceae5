/*
 * Builds the group home page as a vertical list of sections. Each section is a horizontal
 * SlidingListView backed by its own GroupListAdapter. There can also be a create-group button row,
 * depending on getExtraItemCount, which both getItemCount and getItemViewType consult.
 * onCreateViewHolder builds either the button or an empty sliding list with a group-click
 * listener. onBindViewHolder later fills that nested adapter with the section's groups, picks its
 * mode and title, and wires the title click. Tapping a group caches its cover in GroupAnimHelper,
 * opens the group detail and reports an analytics event.
 */
package com.solrino.kilanovel.communitygroup.group.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseViewHolder;
import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.data.DataHomeGroupList;
import com.solrino.common.DialogHelper;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.UrlUtils;
import com.solrino.group.anim.GroupAnimHelper;
import com.solrino.kilanovel.communitygroup.group.CreateGroupActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.communitygroup.group.GroupListActivity;
import com.solrino.kilanovel.communitygroup.group.GroupListAdapter;
import com.solrino.kilanovel.communitygroup.group.MyGroupActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.view.ippage.SlidingListView;
import com.solrino.library.utils.display.DensityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页的 holder-recycler
 *
 */
public class GroupSectionAdapter extends BaseRecyclerAdapter<DataHomeGroupList> {

    /**
     * This view type is returned by getItemViewType for the button position and is matched again
     * in onCreateViewHolder.
     */
    private int createButtonViewType = 100;
    /**
     * Read only while binding, so a change through setFirstItemRounded affects rows bound after
     * it.
     */
    private boolean firstItemRounded;

    public GroupSectionAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        // The button is built only for an Activity context, because its click handler needs an
        // Activity for the page id, the limit dialog and starting CreateGroupActivity. Any other
        // context falls through to a sliding list.
        if (viewType == createButtonViewType && context instanceof Activity) {
            return new BaseViewHolder(createButtonView((Activity) context));
        }

        // Each holder gets its own nested adapter, and the listener below captures it, so a click
        // position resolves against that section's groups.
        final GroupListAdapter groupListAdapter = new GroupListAdapter(context);

        groupListAdapter.setListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                DataGroupInfo item = groupListAdapter.getGroupInfo(position);
                if (item != null) {
                    // The cached cover is looked up by group id: GIF covers use a cached file path
                    // and other covers a cached bitmap. When nothing is cached, GroupAnimHelper is
                    // left unchanged. This happens before openGroupDetail is called.
                    if (UrlUtils.isGif(item.getCoverPicUrl())) {
                        String cacheCoverPath = groupListAdapter.getCachedCoverPath(item.getId());
                        if (!TextUtils.isEmpty(cacheCoverPath)) {
                            GroupAnimHelper.getInstance().setCoverPath(cacheCoverPath);
                        }
                    } else {
                        Bitmap cacheCover = groupListAdapter.getCachedBitmap(item.getId());
                        if (cacheCover != null) {
                            GroupAnimHelper.getInstance().setCoverBitmap(cacheCover);
                        }
                    }

                    // The cover view of the tapped row is passed along with the group id.
                    ServiceHub.getInstance().getGroupModule().openGroupDetail(view.getContext(),
                            item.getId(), view.findViewById(R.id.iv_group_cover));

                    reportGroupClick(view, item);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        SlidingListView listView = new SlidingListView(context, groupListAdapter);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 8dp bottom margin separates consecutive sections.
        layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(context, 8f));
        listView.setLayoutParams(layoutParams);

        return new BaseViewHolder(listView);
    }

    /**
     * 创建群组按钮view
     */
    private View createButtonView(final Activity activity) {
        TextView createBtView = new TextView(activity);
        // lp is attached here and its margins are assigned just below. Because it is the same
        // object, those margins still apply at layout: 44dp tall, 40dp above, 35dp below and 12dp
        // on each side.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(activity,44f));
        createBtView.setLayoutParams(lp);

        int ms = DensityUtils.dp2px(activity,12f);
        lp.topMargin = DensityUtils.dp2px(activity,40f);
        lp.bottomMargin = DensityUtils.dp2px(activity,35f);
        lp.rightMargin = ms;
        lp.leftMargin = ms;

        createBtView.setBackgroundResource(R.drawable.selector_btn_bg_pink_sixdp);
        createBtView.setGravity(Gravity.CENTER);
        createBtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the limit check, so the event is sent even when
                // creation is then refused.
                AnalyticsManager.getInstance()
                        .builder("default", "group_discovery_create")
                        .setCurrentPageId(AnalyticsHelper.getPageId(activity))
                        .setType("1").report();
                // CreateGroupActivity is started only when checkLimit returns true.
                if (DialogHelper.checkLimit(activity, HomeGroupFragment.analyticsPageName, activity.getString(R.string.create_group_limit), 18)) {
                    CreateGroupActivity.start(activity);
                }
            }
        });
        createBtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        createBtView.setTextColor(Color.WHITE);
        createBtView.setText(R.string.title_create_group);
        return createBtView;
    }

    /**
     * Sends the group id as a string in the extra data, with the page id taken from the clicked
     * row's context.
     */
    private void reportGroupClick(View itemView, DataGroupInfo groupInfo) {
        Map<String, String> mapExtra = new HashMap<>();
        mapExtra.put("group", String.valueOf(groupInfo.getId()));
        String pageId = AnalyticsHelper.getPageId(itemView.getContext());
        AnalyticsManager.getInstance()
                .builder("default", "group_discovery_click_group")
                .setCurrentPageId(pageId)
                .setType("1")
                .setExtraData(mapExtra).report();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Only sliding-list rows carry section data; button rows need no binding.
        if (holder.itemView instanceof SlidingListView) {
            final DataHomeGroupList section = getItem(position);
            if (section == null) {
                return;
            }

            // Both branches set a background because rows are recycled. Only position 0 gets the
            // rounded drawable, and only while firstItemRounded is set.
            if (firstItemRounded && position == 0) {
                holder.itemView.setBackgroundResource(R.drawable.rect_ffffff_c6);
            } else {
                holder.itemView.setBackgroundResource(R.color.white);
            }

            final Context context = holder.itemView.getContext();
            BaseRecyclerAdapter adapter = ((SlidingListView) holder.itemView).getBaseRecyclerViewAdapter();
            // A section of type 1 puts the nested adapter into mode 1001, and any other type into
            // mode 1000, before its groups are loaded with setData2.
            if (adapter instanceof GroupListAdapter) {
                GroupListAdapter groupListAdapter = (GroupListAdapter) adapter;
                if (section.getType() == 1) {
                    groupListAdapter.setMode(1001);
                } else {
                    groupListAdapter.setMode(1000);
                }
                groupListAdapter.setData2(section.getGroupRespList());
            }
            ((SlidingListView) holder.itemView).setTitleContent(section.getClassificationPicUrl(),
                    section.getClassificationName(), section.getTotalCount());
            ((SlidingListView) holder.itemView).setSlidingListClickListener(new SlidingListView.SlidingListClickListener() {
                @Override
                public void onTitleClick() {
                    // The listener is replaced on every bind, so it captures the current section.
                    // Type 1 opens MyGroupActivity for the logged-in uid, and any other type opens
                    // GroupListActivity for that classification.
                    if (section.getType() == 1) {
                        MyGroupActivity.start(context, LoginInfoManager.getInstance().getUid(), 0, true);
                    } else {
                        GroupListActivity.start(context, section.getType(), section.getClassificationId(), 0,section.getClassificationName());
                    }
                }

            });
        }
    }

    public void setFirstItemRounded(boolean rounded) {
        this.firstItemRounded = rounded;
    }

    @Override
    public int getItemCount() {
        // With an extra count of 0 this equals the data count.
        return super.getItemCount() + getExtraItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int extra = getExtraItemCount();
        // For example, with 3 sections and 1 extra, the count is 4 and position 3 gets the button
        // type. With 0 sections and 1 extra, position 0 matches 1 − 1, but the position > 0 test
        // keeps it the base type.
        if (extra > 0 && position > 0 && position == getItemCount() - extra) {
            return createButtonViewType;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * Returns 0, so getItemCount equals the data count and getItemViewType always returns the base
     * type.
     */
    private int getExtraItemCount() {
        return 0;
    }
}
