/*
 * Hosts two tabs of MyGroupFragment lists for a user: index 0 holds the joined groups and index 1
 * the managed ones, matching TAB_JOIN and TAB_MANAGE. start passes the uid, the starting tab and
 * whether the user is the viewer; onCreateExecute stores them. isMyself then picks the title, the
 * tab titles and the fragment mode. The tab strip's margins are set after the base setup.
 */
package com.solrino.kilanovel.communitygroup.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.solrino.base.BaseFragment;
import com.solrino.kilanovel.app.TabContainerActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.kilanovel.R;

import java.util.ArrayList;

public class MyGroupActivity extends TabContainerActivity {

    private static final String TAG = "Android_MyGroupActivity";

    public static final int TAB_JOIN = 0;

    public static final int TAB_MANAGE = 1;

    private static final String KEY_UID = "uid";

    private static final String KEY_TAB_INDEX = "tab_index";
    private static final String KEY_IS_MYSELF = "isMyself";

    private long uid;

    private int tabIndex;

    private boolean isMyself;

    /**
     * 启动
     *
     * @param context
     * @param tabIndex 0为加入的群，1为管理的群
     */
    public static void start(Context context, long uid, int tabIndex, boolean isMyself) {
        Intent intent = new Intent(context, MyGroupActivity.class);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_TAB_INDEX, tabIndex);
        intent.putExtra(KEY_IS_MYSELF, isMyself);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // The extras are stored before super.onCreateExecute, so any override it reaches already
        // sees them. Missing extras give uid 0, tab 0 and isMyself false.
        if (null != getIntent()) {
            uid = getIntent().getLongExtra(KEY_UID, 0);
            tabIndex = getIntent().getIntExtra(KEY_TAB_INDEX, 0);
            isMyself = getIntent().getBooleanExtra(KEY_IS_MYSELF, false);
        }
        super.onCreateExecute(savedInstanceState);
        // The cast expects tabGroup's layout params to be RelativeLayout params. The margins are
        // 12dp on top and 20dp below, converted to pixels for the screen density.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabGroup.getLayoutParams();
        layoutParams.setMargins(0, DensityUtils.dp2px(this, 12.0F), 0, DensityUtils.dp2px(this, 20.0F));
        tabGroup.setLayoutParams(layoutParams);
    }

    @Override
    protected void initCustomViews() {
        if (isMyself) {
            titleBar.setTiteTextView(getString(R.string.my_group));
        } else {
            titleBar.setTiteTextView(getString(R.string.others_group));
        }
        titleBar.setShowLeft(View.VISIBLE);
    }

    /**
     * Returns the caller's starting tab without any range check.
     */
    @Override
    protected int getDefaultTabIndex() {
        return tabIndex;
    }

    @Override
    protected String[] getTabTitles() {
        if (isMyself) {
            // Titles follow the order of createFragments: index 0 joined, index 1 managed.
            return new String[]{getString(R.string.my_group_join), getString(R.string.my_group_management)};
        } else {
            return new String[]{getString(R.string.others_group_join), getString(R.string.others_group_management)};
        }
    }

    @Override
    protected ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> fragmentArrayList = new ArrayList<>();
        // The loop index is also the fragment's list type, so fragment 0 loads joined groups and
        // fragment 1 managed ones, in line with the tab titles.
        for (int i = 0; i < 2; i++) {
            MyGroupFragment fragment = MyGroupFragment.newInstance(i, uid, isMyself);
            fragmentArrayList.add(fragment);
        }
        return fragmentArrayList;
    }

    @Override
    public String getCurrentPageId() {
        return "mygroup_list";
    }

}
