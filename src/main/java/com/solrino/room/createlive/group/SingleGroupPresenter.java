/*
 * Single-select implementation of GroupBindView: one row showing the chosen tag's name, or a
 * placeholder, that opens SingleChooseGroupDialog when tapped. The dialog reads the tag list and
 * the current choice through the callback methods. It reports the pick through onTagChosen, which
 * stores the tag and refreshes the name. onDataUpdated restores a tag remembered in ConfigStore if
 * it is still on offer.
 */
package com.solrino.room.createlive.group;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.room.R;
import com.solrino.room.manager.ConfigKey;
import com.solrino.room.manager.ConfigStore;
import com.solrino.room.network.data.DataGroupBindList;

import java.util.List;

/**
 * 绑定标签选择器（单选项的实现）.
 */

public class SingleGroupPresenter extends BaseMvpPage<DataGroupBindList>
        implements GroupBindView, SingleChooseGroupDialog.SingleChooseCallback {

    private TextView mNameView;
    private SingleChooseGroupDialog mDialog;
    private DataTag mSelectedTag;

    public SingleGroupPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_live_choose_group_single, null);
        // Hidden until data arrives or setVisible shows it.
        view.setVisibility(View.GONE);
        mNameView = (TextView) view.findViewById(R.id.name_tv);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                init();
            }
        });
        return view;
    }

    @Override
    public void onDataUpdated() {
        rootView.setVisibility(View.VISIBLE);
        // Restores only when a tag with the same id is still in the list, and keeps the stored
        // object rather than the list entry; otherwise any current choice stays. data must be set
        // here, as getTagList is called on it unguarded.
        DataTag lastSelected = ConfigStore.get(ConfigKey.GROUP_SINGLE_LAST_TIME_SELECTED, DataTag.class);
        List<DataTag> tagList = data.getTagList();
        if (lastSelected != null && tagList != null) {
            int size = tagList.size();
            int id = lastSelected.getId();
            for (int i = 0; i < size; i++) {
                DataTag dataTag = tagList.get(i);
                if (dataTag != null && dataTag.getId() == id) {
                    mSelectedTag = lastSelected;
                    break;
                }
            }
        }
        refreshName();
    }

    private void init() {
        if (mDialog == null) {
            mDialog = new SingleChooseGroupDialog();
        }
        mDialog.setCallback(this);
        // One dialog instance is reused, and the callback is set again before each show.
        mDialog.show(activity.getSupportFragmentManager(), MultiChooseGroupDialog.class.getName());
    }

    @Override
    public String getSelectedIds() {
        // Example: a chosen tag with id 12 gives "12"; no choice gives "".
        return mSelectedTag != null ? String.valueOf(mSelectedTag.getId()) : "";
    }

    @Override
    public void setPresetTags(List<DataTag> presetTags) {
        // 在单选的情况下，不进行预置标签.
    }

    @Override
    public boolean isTagListEmpty() {
        return data == null || data.getTagList() == null || data.getTagList().size() <= 0;
    }

    @Override
    public void setVisible(boolean visible) {
        if (rootView != null) {
            rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onRelease() {

    }

    @Override
    public List<DataTag> getAllTags() {
        return data != null ? data.getTagList() : null;
    }

    @Override
    public DataTag getSelectedTag() {
        return mSelectedTag;
    }

    @Override
    public void onTagChosen(DataTag tag) {
        mSelectedTag = tag;
        refreshName();
    }

    private void refreshName() {
        // Skips when the view has not been created yet.
        if (mNameView == null) {
            return;
        }
        if (mSelectedTag != null) {
            mNameView.setText(mSelectedTag.getName());
        } else {
            mNameView.setText(R.string.room_bind_group);
        }
    }
}
