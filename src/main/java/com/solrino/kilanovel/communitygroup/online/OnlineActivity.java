/*
 * Opens a full-screen panel of a group's online content and switches the fragments shown inside
 * it. The static launch methods pack a start-fragment code, the group id, join state, fans-group
 * flag and an id into one bundle stored under BUNDLE_EXTRA. onCreate reads that bundle back, picks
 * the first fragment from the code and passes it the same bundle as its arguments. Fragments then
 * move forward through showFragment, which records a back stack, and back through goBack, which
 * pops that stack or finishes the activity. Launch and finish each set a pair of transition
 * animations.
 */
package com.solrino.kilanovel.communitygroup.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.kilanovel.R;
import com.solrino.group.groupdetail.GroupDetailsActivity;
import com.solrino.kilanovel.communitygroup.group.GroupInfoProvider;
import com.solrino.kilanovel.communitygroup.online.chat.OnlineChatFragment;
import com.solrino.kilanovel.communitygroup.online.main.OnlineFragment;
import com.solrino.kilanovel.communitygroup.online.operation.OnlineLiveFragment;
import com.solrino.kilanovel.communitygroup.online.user.OnlineMemberFragment;

public class OnlineActivity extends BaseActivity implements com.solrino.analytics.page.PageIdProvider, GroupInfoProvider, PageIdProvider {
    /**
     * The bundle keys are public so fragments built from this bundle can read the same values from
     * their arguments, as the online fragments do with GROUP_ID.
     */
    public static final String BUNDLE_EXTRA = "bundle_extra";
    public static final String GROUP_ID = "group_id";
    public static final String IS_JOIN = "is_join";
    public static final String IS_FANS_GROUP = "is_fans_group";
    public static final String IDOU_ID = "idou_id";

    /**
     * Codes stored under START_FRAGMENT; onCreate maps each one to the fragment shown first, and
     * any other value matches no case.
     */
    private static final int FRAGMENT_MAIN = 1;
    private static final int FRAGMENT_CHAT = 2;
    private static final int FRAGMENT_LIVE = 3;
    private static final int FRAGMENT_MEMBER = 4;
    private static final String START_FRAGMENT = "start_fragment";

    /**
     * Assigned in onCreate and used by showFragment and goBack, so those two must only run after
     * onCreate.
     */
    private FragmentManager fragmentManager;

    /**
     * 从相应fragment启动在线页相关fragment界面
     */
    private static void launchWithFragment(Activity activity, int groupId, int startFragment) {
        // Passes false for join state and fans group and 0 for the id, so only the group and the
        // start fragment vary.
        launchInternal(activity, groupId, false, startFragment, false, 0);
    }

    /**
     * 从相应fragment启动在线页相关fragment界面，此时需要判断是否已加入群聊
     */
    private static void launchWithJoinState(Activity activity, int groupId, boolean isJoin, int startFragment) {
        // Like launchWithFragment but forwards the caller's join state; the fans-group flag stays
        // false and the id stays 0.
        launchInternal(activity, groupId, isJoin, startFragment, false, 0);
    }

    /**
     * 启动在线页
     *
     * @param isFansGroup 是否为粉丝群
     * @param idouId      爱逗形象ID
     */
    private static void launchInternal(Activity activity, int groupId, boolean isJoin, int startFragment, boolean isFansGroup, long idouId) {
        // Example: launchChatFragment(activity, 7, true) arrives with startFragment 2, so the
        // bundle holds start_fragment 2, group_id 7, is_join true, is_fans_group false and idou_id
        // 0, and onCreate later shows OnlineChatFragment.
        Intent intent = new Intent(activity, OnlineActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(START_FRAGMENT, startFragment);
        bundle.putInt(GROUP_ID, groupId);
        bundle.putBoolean(IS_JOIN, isJoin);
        bundle.putBoolean(IS_FANS_GROUP, isFansGroup);
        bundle.putLong(IDOU_ID, idouId);
        // The source page id is added only when the launching activity reports one; otherwise
        // getSourcePageName later returns null.
        if (activity instanceof com.solrino.analytics.page.PageIdProvider) {
            intent.putExtra("key_source_page", ((com.solrino.analytics.page.PageIdProvider) activity).getUxaPageId());
        }
        intent.putExtra(BUNDLE_EXTRA, bundle);
        activity.startActivity(intent);
        // Called right after startActivity so the new activity uses these animations instead of
        // the default transition.
        activity.overridePendingTransition(R.anim.online_bottom_in, R.anim.online_bottom_silent);
    }


    public static void launchFromGroupDetails(GroupDetailsActivity activity, int groupId) {
        launchWithFragment(activity, groupId, FRAGMENT_MEMBER);
    }

    public static void launchMainFragment(Activity activity, int groupId, boolean isJoin, boolean isFansGroup, long idouId) {
        launchInternal(activity, groupId, isJoin, FRAGMENT_MAIN, isFansGroup, idouId);
    }

    public static void launchChatFragment(Activity activity, int groupId, boolean isJoin) {
        launchWithJoinState(activity, groupId, isJoin, FRAGMENT_CHAT);
    }

    public static void launchLiveFragment(Activity activity, int groupId, boolean isJoin, boolean isFansGroup, long idouId) {
        launchInternal(activity, groupId, isJoin, FRAGMENT_LIVE, isFansGroup, idouId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);
        Window window = getWindow();
        if (window != null) {
            // Sizes the window to fill the screen whatever size the theme would otherwise give it.
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        Intent intent = getIntent();

        Bundle bundle = intent.getBundleExtra(BUNDLE_EXTRA);
        // A missing key reads as 0, which no case matches.
        int startFragment = bundle.getInt(START_FRAGMENT);
        BaseFragment initialFragment = null;
        switch (startFragment) {
            case FRAGMENT_MAIN:
                initialFragment = OnlineFragment.newInstance(bundle);
                break;
            case FRAGMENT_CHAT:
                initialFragment = OnlineChatFragment.newInstance(bundle);
                break;
            case FRAGMENT_LIVE:
                initialFragment = OnlineLiveFragment.newInstance(bundle);
                break;
            case FRAGMENT_MEMBER:
                initialFragment = OnlineMemberFragment.newInstance(bundle);
                break;
            default:
                break;
        }
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On recreation the fragment manager restores the earlier fragments itself, so adding
        // initialFragment again would stack a second copy over the restored one.
        if (savedInstanceState == null) {
            transaction.add(R.id.container, initialFragment);
            transaction.commit();
        }
        View topView = findViewById(R.id.view_top);
        // Tapping the top view closes the whole activity, whichever fragment is showing.
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    /**
     * fragment之间的控制器
     */
    public void showFragment(Fragment fragment) {
        // Replaces rather than adds, and records the change on the back stack so goBack can bring
        // back the previous fragment.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void goBack() {
        // With nothing on the stack the initial fragment is showing, so going back closes the
        // activity.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            closeActivity();
        } else {
            fragmentManager.popBackStack();
        }
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public void finish() {
        // Overridden so every close path, including closeActivity and goBack, plays the exit
        // animation pair.
        super.finish();
        overridePendingTransition(R.anim.online_bottom_silent, R.anim.online_bottom_out);
    }

    /**
     * 获取群组id
     */
    @Override
    public int getGroupId() {
        // Returns 0 when the intent, the bundle or the key is missing.
        Intent i = getIntent();
        if (i != null) {
            Bundle bundle = i.getBundleExtra(OnlineActivity.BUNDLE_EXTRA);
            if (bundle != null) {
                return bundle.getInt(GROUP_ID, 0);
            }
        }
        return 0;
    }

    @Override
    public DataGroup getGroupData() {
        return null;
    }

    @Override
    public String getCurrentPageId() {
        return "group_online_list";
    }

    @Override
    public String getPageId() {
        // Delegates so both page id interfaces report group_online_list.
        return getCurrentPageId();
    }

    @Override
    public String getSourcePageName() {
        return getIntent().getStringExtra("key_source_page");
    }
}
