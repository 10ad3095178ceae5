/*
 * Hosts a three-tab screen that lists a group's parties and lets the user create new ones. Callers
 * launch it through start with a group id and, optionally, a starting tab. onCreateExecute stores
 * these before handing off to the base tab container, whose hooks supply the titles, one
 * CommunityManageFragment per title, and a bottom create bar. Creating a party first passes a
 * server permission check, then opens CreatePartyActivity. A successful create or edit result
 * comes back here, jumps to the first tab, refreshes it and shows a confirmation dialog.
 */
package com.solrino.kilanovel.communitygroup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.network.PartyApi;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.TabContainerActivity;

import java.util.ArrayList;

public class CommunityManageActivity extends TabContainerActivity {

    /**
     * Request code for editing an existing party; onActivityResult handles it the same way as the
     * create code 20.
     */
    public static final int REQUEST_CODE_EDIT_PARTY = 10;
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_TAB_INDEX = "tabIndex";
    private int groupId;
    private int tabIndex;

    public static void start(Context context, int groupId) {
        Intent intent = new Intent(context, CommunityManageActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        context.startActivity(intent);
    }


    public static void start(Context context, int groupId, int tabIndex) {
        Intent intent = new Intent(context, CommunityManageActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_TAB_INDEX, tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle intentParams) {
        // The extras are copied into fields before delegating to the base class, because
        // createFragments, getDefaultTabIndex and the create bar all read groupId and tabIndex. A
        // missing group id reads as 0, which disables creation.
        Bundle bundle = getData();
        this.groupId = bundle.getInt(KEY_GROUP_ID);
        this.tabIndex = bundle.getInt(KEY_TAB_INDEX, 0);
        super.onCreateExecute(intentParams);
    }

    @Override
    protected View getBottomView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_my_group_bottom, null);
        TextView tvCreateGroup = view.findViewById(R.id.tv_create_group);
        tvCreateGroup.setText(getString(R.string.manage_create_activity));
        // The whole bottom view is clickable, but with a group id of 0 or less, such as when the
        // extra was absent, the click does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupId > 0) {
                    createParty();
                }
            }
        });
        //需要为创建派对预留显示空间
        if (viewPager.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // The pager gets a 12dp top margin and a 68dp bottom margin so its pages end above the
            // create bar; this only happens when the pager sits in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            layoutParams.setMargins(0, com.solrino.gsylibrarysource.utils.PlayerDensityUtils.dip2px(this, 12), 0, com.solrino.gsylibrarysource.utils.PlayerDensityUtils.dip2px(this, 68));
            viewPager.setLayoutParams(layoutParams);
        }
        return view;
    }

    private void createParty() {
        // Only a successful permission response opens the create page, and it uses request code 20
        // so the result comes back to onActivityResult; on failure the throwable's text is
        // toasted.
        PartyApi.getInstance().checkCreatePartyPermission(getPageName(), groupId, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData data) {
                //跳转到创建派对页面
                CreatePartyActivity.startNewParty(CommunityManageActivity.this, 20, groupId);
            }

            @Override
            public void failure(Throwable throwable) {
                showToast(throwable.toString());
            }
        });
    }

    @Override
    protected void initCustomViews() {
        titleBar.setShowLeft(0);
        titleBar.setLayoutBackgroundResource(R.color.transparent);
        titleBar.setTiteTextView(getString(R.string.activity_manager));
    }

    @Override
    protected float getTabTextSize() {
        return 15.0f;
    }

    /**
     * 默认标签选中
     */
    @Override
    protected int getDefaultTabIndex() {
        // With no titles yet the requested index is returned unchecked; once titles exist, an
        // out-of-range index is reset to 0, so a tabIndex of 5 or -1 with three tabs yields 0.
        if (titles == null) {
            return tabIndex;
        } else {
            if (tabIndex < 0 || tabIndex >= titles.length) {
                tabIndex = 0;
            }
        }
        return tabIndex;
    }

    @Override
    protected String[] getTabTitles() {
        // Also stores the array in the shared titles field that createFragments and
        // getDefaultTabIndex rely on, so this must run before them.
        titles = new String[3];
        titles[0] = getResources().getString(R.string.activity_status_no_start);
        titles[1] = getResources().getString(R.string.activity_status_in_progress);
        titles[2] = getResources().getString(R.string.activity_status_finished);
        return titles;
    }

    @Override
    protected ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> list = new ArrayList<>();
        if (titles != null) {
            // Tab i gets type i + 1, so the three tabs load types 1, 2 and 3; if titles is still
            // null the list is empty.
            for (int i = 0; i < titles.length; i++) {
                list.add(CommunityManageFragment.newInstance(i + 1, groupId));
            }
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Both the edit code and the literal 20 from createParty count here; canceled results
            // are ignored.
            if (requestCode == REQUEST_CODE_EDIT_PARTY || requestCode == 20) {
                viewPager.setCurrentItem(0, true);
                tabGroup.check(0);
                CommunityManageFragment fragment = getCurrentFragment();
                if (fragment != null) {
                    fragment.refreshPartyList();
                }
                new ConfirmDialog(this)
                        .hideCancelButton()
                        .setConfirmText(getString(R.string.i_know))
                        .setContentRes(R.string.activity_create_success_dialog_message)
                        .setContentTextColor(getResources().getColor(R.color.color_989A9B))
                        .setContentGravity(3)
                        .setTitleText(getString(R.string.activity_publish_success))
                        .show();
            }
        }
    }

    private CommunityManageFragment getCurrentFragment() {
        // Returns null unless currentIndex lies within the fragment list and that entry is a
        // CommunityManageFragment, so callers must null-check.
        if (fragments != null && fragments.size() > 0
                && currentIndex >= 0 && currentIndex < fragments.size()
                && fragments.get(currentIndex) instanceof CommunityManageFragment) {
            return (CommunityManageFragment) fragments.get(currentIndex);
        }
        return null;
    }
}
