/*
 * Shows one horizontal lane of search results (tags, live rooms or users) under a title that
 * carries the result count. createView inflates the lane and sets up a horizontal layout manager
 * and a spacing decoration. onDataUpdated then picks one bind method from the item type of the
 * shared data. Each bind method hides the whole lane when its response or list is missing or
 * empty. Otherwise it adds or removes a trailing "more" entry according to the response's more
 * flag, colors the tail of the title and hands the list to the adapter. After onRelease drops the
 * adapter, onDataUpdated does nothing.
 */
package com.solrino.person.search.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;
import com.solrino.base.bean.data.DataSearchResult;

import java.util.List;

public class ResultLaneWidget extends BaseMvpPage<DataSearchResult> {

    private static final String TAG = "ResultLaneWidget";

    private TextView titleView;
    private RecyclerView laneRecyclerView;

    /**
     * One span instance is reused for every title this widget binds, and its color is read once in
     * the constructor.
     */
    private ForegroundColorSpan highlightSpan;
    private BaseRecyclerAdapter adapter;

    public ResultLaneWidget(BaseActivity activity, BaseRecyclerAdapter adapter, ViewGroup parent) {
        super(activity, adapter, parent);
        highlightSpan = new ForegroundColorSpan(
                activity.getResources().getColor(R.color.black_989A9B));
    }

    @Override
    protected View createView() {
        // args is read by position: index 0 must be a BaseRecyclerAdapter and index 1 a ViewGroup,
        // or the casts throw.
        adapter = (BaseRecyclerAdapter) args[0];
        // The view is inflated with attachToRoot false, so the parent group only supplies layout
        // params.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.search_result_lane,
                (ViewGroup) args[1], false);
        titleView = itemView.findViewById(R.id.title_tv);
        laneRecyclerView = itemView.findViewById(R.id.lane_rev);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false);
        laneRecyclerView.setLayoutManager(layoutManager);
        // The count check stops a second decoration from stacking its offsets if this runs again
        // on the same RecyclerView.
        if (laneRecyclerView.getItemDecorationCount() == 0) {
            laneRecyclerView.addItemDecoration(new LaneSpacingDecoration(activity, adapter));
        }
        return itemView;
    }

    @Override
    public void onDataUpdated() {
        // Nothing is bound after onRelease has cleared the adapter, or while the span is not yet
        // set.
        if (adapter == null || highlightSpan == null) {
            return;
        }

        // The adapter is attached on the first update only; later updates just replace its data
        // through setData2.
        if (laneRecyclerView.getAdapter() == null) {
            laneRecyclerView.setAdapter(adapter);
        }

        // Only one lane type is bound. An item type that matches none of the three leaves the
        // views as they were.
        if (data.isItemTypeLaneGroup()) {
            bindTagLane();
        } else if (data.isItemTypeLaneLive()) {
            bindRoomLane();
        } else if (data.isItemTypeLaneUser()) {
            bindUserLane();
        }
    }

    private void bindUserLane() {
        DataSearchResult.LaneUserResp respBean = data.getLaneUserResp();
        if (respBean == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        List<DataLogin> itemList = respBean.getUserRespList();
        if (itemList == null || itemList.size() == 0) {
            rootView.setVisibility(View.GONE);
            return;
        }

        // an item with id -555 stands for the trailing "more" entry
        int lastDataPosition = itemList.size() - 1;
        // Worked example: three users with isMore true become four items ending in a new -555
        // entry. A list that already ends in -555 gets no second one, and with isMore false that
        // entry is removed again. A null last item skips both branches.
        DataLogin lastDataLogin = itemList.get(lastDataPosition);
        if (respBean.isMore()) {
            if (lastDataLogin != null && lastDataLogin.getId() != -555L) {
                DataLogin more = new DataLogin();
                more.setId(-555L);
                itemList.add(more);
            }
        } else {
            if (lastDataLogin != null && lastDataLogin.getId() == -555L) {
                itemList.remove(lastDataPosition);
            }
        }

        rootView.setVisibility(View.VISIBLE);
        long count = respBean.getCount();
        String userCount = ResourceUtils.format(activity.getString(R.string.search_result_about_user),
                count);
        SpannableString spannableString = new SpannableString(userCount);
        // The count is formatted into the string resource, then the span colors from character
        // offset 4 to the end. SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the end take the
        // same color.
        spannableString.setSpan(highlightSpan, 4, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleView.setText(spannableString);
        // Data is set after the sentinel step, so the "more" entry sits at the last adapter
        // position, the one the spacing decoration treats specially.
        adapter.setData2(itemList);
    }

    private void bindRoomLane() {
        DataSearchResult.LaneRoomResp respBean = data.getLaneRoomResp();
        if (respBean == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        List<DataLiveRoomInfo> itemList = respBean.getRoomRespList();
        if (itemList == null || itemList.size() == 0) {
            rootView.setVisibility(View.GONE);
            return;
        }

        // an item with room id -777 stands for the trailing "more" entry
        int lastDataPosition = itemList.size() - 1;

        // Same sentinel rule as the user lane, keyed on room id: five rooms with isMore true
        // become six, the last with room id -777.
        DataLiveRoomInfo lastDataLogin = itemList.get(lastDataPosition);
        if (respBean.isMore()) {
            if (lastDataLogin != null
                    && lastDataLogin.getRoomId() != -777L) {
                DataLiveRoomInfo more = new DataLiveRoomInfo();
                more.setRoomId(-777L);
                itemList.add(more);
            }
        } else {
            if (lastDataLogin != null
                    && lastDataLogin.getRoomId() == -777L) {
                itemList.remove(lastDataPosition);
            }
        }

        rootView.setVisibility(View.VISIBLE);
        long count = respBean.getCount();
        String roomCount = ResourceUtils.format(activity.getString(R.string.search_result_about_room),
                count);
        SpannableString spannableString = new SpannableString(roomCount);
        // Unlike the user and tag lanes, the room title's colored span starts at offset 5.
        spannableString.setSpan(highlightSpan, 5, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleView.setText(spannableString);
        adapter.setData2(itemList);
    }

    private void bindTagLane() {
        DataSearchResult.LaneTagResp respBean = data.getLaneTagResp();
        if (respBean == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        List<DataGroup> itemList = respBean.getTagRespList();
        if (itemList == null || itemList.size() == 0) {
            rootView.setVisibility(View.GONE);
            return;
        }

        // an item with id -666 stands for the trailing "more" entry
        int lastDataPosition = itemList.size() - 1;
        // Same sentinel rule again, keyed on the int id -666 of a group.
        DataGroup lastDataGroup = itemList.get(lastDataPosition);
        if (respBean.isMore()) {
            if (lastDataGroup != null && lastDataGroup.getId() != -666) {
                DataGroup more = new DataGroup();
                more.setId(-666);
                itemList.add(more);
            }
        } else {
            if (lastDataGroup != null && lastDataGroup.getId() == -666) {
                itemList.remove(lastDataPosition);
            }
        }

        rootView.setVisibility(View.VISIBLE);
        long count = respBean.getCount();
        String groupCount = ResourceUtils.format(activity.getString(R.string.search_result_about_group),
                count);
        SpannableString spannableString = new SpannableString(groupCount);
        spannableString.setSpan(highlightSpan, 4, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleView.setText(spannableString);
        adapter.setData2(itemList);
    }

    @Override
    protected void onRelease() {
        // Clearing the adapter makes later onDataUpdated calls return early; the decoration keeps
        // its own reference.
        adapter = null;
    }

    /**
     * Adds right-hand spacing after each lane item, with a different width for the item at the
     * last adapter position.
     */
    public static class LaneSpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * The count is read on every layout pass, so the last-position check follows the adapter's
         * current size rather than one fixed at construction.
         */
        private BaseRecyclerAdapter adapter;
        private int endSpacing;
        private int spacing;

        public LaneSpacingDecoration(Context context, BaseRecyclerAdapter adapter) {
            this.adapter = adapter;
            endSpacing = DensityUtils.dp2px(context, 10);
            spacing = DensityUtils.dp2px(context, 12);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Worked example: with 4 items, itemCount becomes 3. The item at position 3 gets a 12
            // dp right offset and positions 0 to 2 get 10 dp. With no adapter the comparison value
            // is -1.
            int itemPosition = parent.getChildLayoutPosition(view);
            int itemCount = (adapter != null ? adapter.getItemCount() : 0) - 1;
            if (itemPosition == itemCount) {
                outRect.set(0, 0, spacing, 0);
            } else {
                outRect.set(0, 0, endSpacing, 0);
            }
        }
    }
}
