/*
 * Dialog that lets a user add parties to a group, up to a limit that also counts the parties the
 * group already has. It builds a PartySelectAdapter and a GroupPartyPresenter, listens to the
 * adapter's check events and enforces the limit. It drives the presenter to page in parties and to
 * submit the choice. A successful save passes the selection to SelectCallback and closes the
 * dialog; a failed one re-enables the OK button so the user can retry.
 */
package com.solrino.group.groupdetail.groupmanager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseListMVPDialogFragment;
import com.solrino.group.R;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

public class SelectActivitysDialogFragment extends BaseListMVPDialogFragment implements PartySelectView,
        PartySelectAdapter.PartySelectListener {

    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_MAX_SELECT_COUNT = "max_select_count";
    private static final String KEY_HAS_SELECT_COUNT = "has_select_count";
    private long groupId;
    /**
     * Default used until onViewReady reads the arguments bundle. newInstance always supplies a
     * value for it.
     */
    private int maxSelectCount = 5;
    /**
     * Parties the group already has. This count is added to the current selection for both the
     * limit check and the count text.
     */
    private int hasSelectCount;
    private TextView descText;
    private TextView okButton;
    private SelectCallback selectListener;
    /**
     * Optional preloaded parties handed to the presenter. They must be set before onViewReady, or
     * the presenter loads page one from the network.
     */
    private List<DataPartyInfo> selectedParties;


    public static SelectActivitysDialogFragment newInstance(long groupId, int maxSelectCount, int hasSelectCount) {
        Bundle args = new Bundle();
        args.putLong(KEY_GROUP_ID, groupId);
        args.putInt(KEY_MAX_SELECT_COUNT, maxSelectCount);
        args.putInt(KEY_HAS_SELECT_COUNT, hasSelectCount);
        SelectActivitysDialogFragment instance = new SelectActivitysDialogFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void onViewReady(ViewGroup contentView, Bundle savedInstanceState) {
        super.onViewReady(contentView, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            groupId = arguments.getLong(KEY_GROUP_ID);
            maxSelectCount = arguments.getInt(KEY_MAX_SELECT_COUNT);
            hasSelectCount = arguments.getInt(KEY_HAS_SELECT_COUNT);
        }
        // Rounds the top corners by 9dp. The root is made transparent and the swipe layout white
        // so the rounded shape shows.
        int radius = DensityUtils.dip2px(getContext(), 9.0F);
        rootView.setTopLeftRadius(radius);
        rootView.setTopRightRadius(radius);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        swipeLayout.setBackgroundColor(Color.WHITE);
        // The header must exist before updateCountText runs, because that method writes to
        // descText and okButton.
        initHeaderView();
        // Pull-to-refresh is off, so paging happens only through load-more.
        setRefreshEnabled(false);
        ((GroupPartyPresenter) getPresenter()).setupParties(groupId, selectedParties);
        ((GroupPartyPresenter) getPresenter()).showOrLoadParties();
        ((PartySelectAdapter) getAdapter()).setSelectListener(this);
        // The first text shows hasSelectCount out of maxSelectCount and leaves OK disabled, since
        // nothing new is selected yet.
        updateCountText(0);
    }

    private void initHeaderView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.group_layout_select_acticity_header, null);
        descText = v.findViewById(R.id.tv_select_activity_des);
        okButton = v.findViewById(R.id.tv_select_activity_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DataPartyInfo> selectedParties = ((PartySelectAdapter) getAdapter()).getSelectedParties();
                ((GroupPartyPresenter) getPresenter()).commitSelectedParties(selectedParties);
                // Disabling the button stops repeat submissions while the request is in flight;
                // onPartiesSaved(false) turns it back on.
                okButton.setEnabled(false);
            }
        });
        addTopView(v);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sizes the dialog to the full screen width and 361dp tall, with a 0.3 dim behind it.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(DensityUtils.getScreenWidth(getContext()), DensityUtils.dip2px(getContext(), 361.0F));
            window.setDimAmount(0.3f);
        }

    }

    /**
     * Call this before the view is ready. A null or empty list makes the presenter load from the
     * network instead.
     */
    public void setSelectedParties(List<DataPartyInfo> selectedParties) {
        this.selectedParties = selectedParties;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createPartyAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createPartyPresenter();
    }

    /**
     * These factories can be overridden, but the casts in this class require the results to remain
     * PartySelectAdapter and GroupPartyPresenter types.
     */
    protected PartySelectAdapter createPartyAdapter() {
        return new PartySelectAdapter();
    }

    protected GroupPartyPresenter createPartyPresenter() {
        return new GroupPartyPresenter();
    }

    @Override
    public void onLoadMore() {
        ((GroupPartyPresenter) getPresenter()).loadParties();
    }

    @Override
    public void showParties(List<DataPartyInfo> parties) {
        ((PartySelectAdapter) getAdapter()).setData(parties);
    }

    @Override
    public void onPartiesSaved(boolean succeed) {
        if (succeed) {
            if (selectListener != null) {
                List<DataPartyInfo> selectedParties = ((PartySelectAdapter) getAdapter()).getSelectedParties();
                selectListener.onSelected(selectedParties);
            }
            dismissAllowingStateLoss();
        } else {
            okButton.setEnabled(true);
        }
    }

    @Override
    public void onItemCheckChanged(int position, boolean isSelected) {
        // Unchecking is always allowed: it sends false as the payload so the adapter clears the
        // item.
        if (isSelected) {
            getAdapter().notifyItemChanged(position, false);
        } else {
            List<DataPartyInfo> selectedParties = ((PartySelectAdapter) getAdapter()).getSelectedParties();
            // The limit counts both new and existing parties. Example: with a maximum of 5 and 3
            // existing, 2 selected gives 2 + 3 = 5, which hits the limit and shows a toast. With 1
            // selected, 4 < 5, so the item is checked.
            if (selectedParties.size() + hasSelectCount >= maxSelectCount) {
                showToast(String.format(getString(R.string.group_most_add_activity), maxSelectCount));
            } else {
                getAdapter().notifyItemChanged(position, true);
            }
        }
    }

    @Override
    public void onSelectedCountChanged(int selectedCount) {
        updateCountText(selectedCount);
    }

    private void updateCountText(int selectedCount) {
        descText.setText(String.format(getString(R.string.group_select_activity_des),
                selectedCount + hasSelectCount, maxSelectCount));
        // OK is enabled only while at least one new party is chosen, and the dimmer color marks
        // the disabled state.
        if (selectedCount > 0) {
            okButton.setEnabled(true);
            okButton.setTextColor(getResources().getColor(R.color.color_FF8383));
        } else {
            okButton.setEnabled(false);
            okButton.setTextColor(getResources().getColor(R.color.color_66FF8383));
        }
    }

    public void setSelectListener(SelectCallback selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Refresh is turned off in onViewReady, so there is nothing to do here.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * The fragment itself serves as the presenter's list view.
     */
    @Override
    protected BaseListView createView() {
        return this;
    }

    public interface SelectCallback {
        void onSelected(List<DataPartyInfo> selectedParties);
    }
}
