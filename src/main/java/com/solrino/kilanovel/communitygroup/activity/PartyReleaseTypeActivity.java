/*
 * Shows the release types a party may publish, marks which start selected, and returns the chosen
 * types to the page that opened it. start() puts the caller's current selection into the intent
 * under RELEASE_TYPE_LIST_KEY. onViewCreated sets up the title bar and a header and asks the
 * presenter for the types. setReleaseTypes marks items selected by matching ids against that
 * intent list, or selects all of them when the list is empty or absent, and then fills the
 * adapter. The "complete" button sends the adapter's selection back with RESULT_OK under the same
 * key.
 */
package com.solrino.kilanovel.communitygroup.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataPartyInfo;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.BaseListMVPActivity;
import com.solrino.base.utils.ToastUtil;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 派对发布页-允许发布的内容activity
 *
 */
public class PartyReleaseTypeActivity
        extends BaseListMVPActivity implements ReleaseTypeView {
    /**
     * One key serves both ways: the preselection in the start intent and the result extra, so
     * callers read the result with this key too.
     */
    public static final String RELEASE_TYPE_LIST_KEY = "tag_releaseTypeList";


    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Activity activity, int requestCode, List<DataPartyInfo.ReleaseType> list) {
        Intent intent = new Intent(activity, PartyReleaseTypeActivity.class);
        // The cast throws ClassCastException if the passed list's class is not Serializable.
        // setReleaseTypes reads this extra back to decide which types start selected.
        intent.putExtra(RELEASE_TYPE_LIST_KEY , (Serializable) list);
        activity.startActivityForResult(intent, requestCode);
    }

    protected ReleaseTypeAdapter newAdapter() {
        return new ReleaseTypeAdapter();
    }

    protected ReleaseTypePresenter newPresenter() {
        return new ReleaseTypePresenter();
    }

    @Override
    protected BaseListView getUI() {
        return this;
    }


    /**
     * Left empty because initTitleBar turns refresh off; the whole list arrives through one call
     * to setReleaseTypes.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Left empty because initTitleBar turns load-more off.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onViewCreated() {
        initTitleBar();
    }

    protected void initTitleBar() {
        setRefreshEnable(false);
        setLoadMoreEnable(false);
        titleBar.setRightTextColor(R.color.color_27292B);
        titleBar.setRightTextView(getString(R.string.complete));
        titleBar.setShowRight(View.VISIBLE);
        //设置标题
        titleBar.setTiteTextView(getString(R.string.allow_publish_content));
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListAdapter() != null) {
                    // A result is sent only when at least one type is selected, so the caller
                    // never gets an empty list back. A null or empty selection keeps the page open
                    // and shows a toast.
                    if (((ReleaseTypeAdapter) getListAdapter()).getSelectedList() != null
                            && ((ReleaseTypeAdapter) getListAdapter()).getSelectedList().size() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra(RELEASE_TYPE_LIST_KEY,
                                (Serializable) ((ReleaseTypeAdapter) getListAdapter()).getSelectedList());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.show(getString(R.string.activity_choose_publish_type_null_toast));
                    }
                }
            }
        });
        // Adds a plain TextView header with 12dp left, top and right margins before the request is
        // made.
        if (getListAdapter() != null) {
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtils.dip2px(this, 12), DensityUtils.dip2px(this, 12), DensityUtils.dip2px(this, 12), 0);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(15);
            textView.setTextColor(getResources().getColor(R.color.color_27292B));
            textView.setText(getString(R.string.activity_publish_type_title));
            ((ReleaseTypeAdapter) getListAdapter()).addHeaderView(textView);
        }
        ((ReleaseTypePresenter) getListPresenter()).requestReleaseTypes();

    }

    @Override
    public void setReleaseTypes(List<DataPartyInfo.ReleaseType> list) {
        // A null or empty response shows the empty view and leaves the adapter untouched.
        if (getListAdapter() != null && list != null && list.size() > 0) {
            // With no intent, the items go to the adapter with whatever select state they arrived
            // with.
            if (getIntent() != null) {
                if (getIntent().getSerializableExtra(RELEASE_TYPE_LIST_KEY) != null && getIntent().getSerializableExtra(RELEASE_TYPE_LIST_KEY) instanceof List) {
                    List<DataPartyInfo.ReleaseType> chooseList = (List<DataPartyInfo.ReleaseType>) getIntent().getSerializableExtra(RELEASE_TYPE_LIST_KEY);
                    // Matches by id. For example, an incoming selection with ids {2,5} and fetched
                    // ids {1,2,3,5} marks 2 and 5 as selected. Items 1 and 3 keep their incoming
                    // state.
                    if (chooseList.size() > 0){
                        for (DataPartyInfo.ReleaseType releaseType:list) {
                            for (DataPartyInfo.ReleaseType inner:chooseList) {
                                if (inner.getId() == releaseType.getId()){
                                    releaseType.setSelect(true);
                                }
                            }
                        }
                    }else {
                        // An empty incoming list is treated like no list, so every type starts
                        // selected.
                        for (DataPartyInfo.ReleaseType releaseType:list) {
                            releaseType.setSelect(true);
                        }
                    }
                }else {
                    // No list, or an extra that is not a List, also selects every type.
                    for (DataPartyInfo.ReleaseType releaseType:list) {
                        releaseType.setSelect(true);
                    }
                }
            }
            ((ReleaseTypeAdapter) getListAdapter()).setItems(list);
        } else {
            showEmptyView(true);
        }
    }
}
