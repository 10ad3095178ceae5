/*
 * Multi-select implementation of GroupBindView: a wrapping row of chips backed by
 * ChooseGroupAdapter, with MultiChooseGroupDialog for adding more. The adapter and layout manager
 * are built lazily by init, from onDataUpdated or setPresetTags, whichever runs first. Tapping a
 * chip's delete icon removes it, and tapping the add chip opens the dialog. The dialog reads all
 * tags from the loaded data and the current selection from the adapter, then writes the new
 * selection back through applySelectedTags.
 */
package com.solrino.room.createlive.group;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemChildClickListener;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.network.data.DataGroupBindList;

import java.util.List;

/**
 * 可能选择的标签数量是多个.
 */

public class MultiGroupPresenter extends BaseMvpPage<DataGroupBindList>
        implements GroupBindView, MultiChooseGroupDialog.MultiChooseCallback {

    private RecyclerView mRecyclerView;
    private ChooseGroupAdapter mAdapter;
    private MultiChooseGroupDialog mMultiDialog;

    public MultiGroupPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        mRecyclerView = new RecyclerView(activity);
        // Hidden until data or presets arrive.
        mRecyclerView.setVisibility(View.GONE);
        int dp6 = DensityUtils.dip2px(activity, 6);
        int dp2 = DensityUtils.dip2px(activity, 2);
        mRecyclerView.setPadding(dp6, 0, dp6, dp2);
        return mRecyclerView;
    }

    @Override
    public void onDataUpdated() {
        if (mAdapter == null) {
            init();
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        // The add chip only appears once data has loaded, even if presets were shown earlier.
        mAdapter.setAddEnabled(true);
        mAdapter.notifyDataSetChanged();
    }

    private void init() {
        // Flexbox with wrapping lays the chips out in rows that break onto a new line as each
        // fills.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(activity);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.STRETCH);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new ChooseGroupAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.right_iv) {
                    mAdapter.removeAndDeselectAt(position);
                } else if (viewId == R.id.add_more_group) {
                    showMultiDialog();
                }
            }
        });
    }

    private void showMultiDialog() {
        // One dialog instance is reused, and the callback is set again on every show.
        if (mMultiDialog == null) {
            mMultiDialog = new MultiChooseGroupDialog();
        }
        mMultiDialog.setCallback(this);
        mMultiDialog.show(activity.getSupportFragmentManager(),
                MultiChooseGroupDialog.class.getName());
    }

    @Override
    public void setPresetTags(List<DataTag> presetTags) {
        if (mAdapter == null) {
            init();
        }
        mAdapter.setPresetTags(presetTags);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getSelectedIds() {
        // Gives null before any adapter exists, unlike the single-select version, which gives an
        // empty string.
        return mAdapter != null ? mAdapter.getSelectedIds() : null;
    }

    @Override
    public void setVisible(boolean show) {
        if (show) {
            // Showing is skipped while the adapter has no rows, so an empty strip stays hidden.
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public List<DataTag> getAllTags() {
        return data != null ? data.getTagList() : null;
    }

    @Override
    public List<DataTag> getCheckedTags() {
        // Hands the dialog the adapter's own list, which excludes presets when both presets and
        // selections exist.
        return mAdapter != null ? mAdapter.getSelectedTags() : null;
    }

    @Override
    public void applySelectedTags(List<DataTag> selectedTags) {
        if (mAdapter != null) {
            mAdapter.setSelectedTags(selectedTags);
        }
    }

    @Override
    public boolean isTagListEmpty() {
        return data == null || data.getTagList() == null || data.getTagList().size() <= 0;
    }

    @Override
    public DataTag getSelectedTag() {
        // Multi-select has no single chosen tag.
        return null;
    }

    @Override
    protected void onRelease() {

    }
}
