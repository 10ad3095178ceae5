/*
 * Supplies profile-area pieces to other modules through PersonModule. These include a grid of
 * eight entry tiles, fragment and presenter factories, a dynamic-panel height and page launchers.
 * Most methods construct one object or start one activity. The dynamic fragment factory keeps the
 * fragment it last created so getPresenter can reach it. Several methods are no-ops or return
 * fixed values: null factories, a false flag and a bundle key.
 */
package com.solrino.kilanovel.app.bridge;

import android.content.Context;
import android.util.DisplayMetrics;

import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.app.PersonModule;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.PersonGridSectionItem;
import com.solrino.base.bean.data.PersonGridSectionModel;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.gsylibrarysource.video.base.GSYVideoPlayer;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.main.MainActivity;
import com.solrino.kilanovel.user.profile.PersonDynamicFragment;
import com.solrino.kilanovel.user.profile.PersonalTabFragment;
import com.solrino.kilanovel.user.profile.ProfileFavoritePresenter;
import com.solrino.kilanovel.user.profile.ProfileGroupPresenter;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.person.widget.LiveWorksLane;
import com.solrino.person.widget.UserCardWidget;

import java.util.ArrayList;

/**
 * 个人中心 cross-module 能力适配器。
 */
public class ProfileBridge implements PersonModule {

    /**
     * 构建个人中心宫格入口模型。
     */
    @Override
    public PersonGridSectionModel buildPersonGridModel(Context context) {
        // The capacity of 8 matches the eight tiles added below. The four layout numbers that
        // follow go into the model unchanged.
        ArrayList<PersonGridSectionItem> gridLayoutSection = new ArrayList<>(8);
        int glMinWidth = 13;
        int gridGap = 40;
        float offset = 0.0F;
        int glMaxHeight = 80;

        // Each tile pairs a label, an icon and a target string. The target is a DeepLinkBuilder
        // link, a literal kilanovel scheme link, or, for sign-in, the marker HANDLE_SIGN.
        PersonGridSectionItem offlineDownloadTab = new PersonGridSectionItem(
                context.getString(R.string.my_download_des),
                R.drawable.kl_button_me_download,
                DeepLinkBuilder.buildMyDownloadUrl());
        // setBuryEvent takes two event names, either of which may be null. Watch record sets only
        // the first, and gashapon sets only the second.
        offlineDownloadTab.setBuryEvent("click_my_download", "click_myresume_mydownload");

        PersonGridSectionItem watchRecordTab = new PersonGridSectionItem(
                context.getString(R.string.fragment_me_play_history),
                R.drawable.kl_button_me_watch_record,
                DeepLinkBuilder.buildWatchRecordUrl());
        watchRecordTab.setBuryEvent("click_play_history", null);

        PersonGridSectionItem buyListTab = new PersonGridSectionItem(
                context.getString(R.string.my_buy),
                R.drawable.kl_button_me_buy,
                DeepLinkBuilder.buildMyPurchaseUrl());
        buyListTab.setBuryEvent("click_my_buy_list", null);

        // This label is a literal string, not a resource. The link embeds the uid read from the
        // account service when the grid is built, so a model built before an account change keeps
        // the old uid.
        PersonGridSectionItem collectionTab = new PersonGridSectionItem(
                "我的收藏",
                R.drawable.kl_button_me_collection,
                DeepLinkBuilder.buildCollectionUrl(ServiceHub.getInstance().getAccountService().getUid()));
        collectionTab.setBuryEvent("click_my_collection", null);

        PersonGridSectionItem groupTab = new PersonGridSectionItem(
                context.getString(R.string.my_group),
                R.drawable.kl_button_me_group,
                DeepLinkBuilder.buildMyGroupListUrl(0));
        groupTab.setBuryEvent("profile_mygroup", "profile_mygroup");

        PersonGridSectionItem activityCenterTab = new PersonGridSectionItem(
                context.getString(R.string.activity_center),
                R.drawable.kl_button_me_activity_center,
                "kilanovel://activitylist");
        activityCenterTab.setBuryEvent("click_activity_center", null);

        PersonGridSectionItem signInTab = new PersonGridSectionItem(
                context.getString(R.string.daily_sign_in),
                R.drawable.kl_button_me_day_sign_in,
                "HANDLE_SIGN");
        signInTab.setBuryEvent("click_checkin", null);

        PersonGridSectionItem gashaponTab = new PersonGridSectionItem(
                context.getString(R.string.backpack_gashapon),
                R.drawable.kl_button_me_twist,
                "kilanovel://twicegashapon");
        gashaponTab.setBuryEvent(null, "click_pro_niudan");

        // Display order differs from construction order: collection comes first, then watch
        // record, download, purchases, groups, activity center, sign-in and gashapon.
        gridLayoutSection.add(collectionTab);
        gridLayoutSection.add(watchRecordTab);
        gridLayoutSection.add(offlineDownloadTab);
        gridLayoutSection.add(buyListTab);
        gridLayoutSection.add(groupTab);
        gridLayoutSection.add(activityCenterTab);
        gridLayoutSection.add(signInTab);
        gridLayoutSection.add(gashaponTab);

        return new PersonGridSectionModel(gridLayoutSection,
                4,
                glMinWidth,
                gridGap, offset,
                glMaxHeight);
    }

    @Override
    public BaseFragment createPersonalTabFragment(String sourcePage, int type, long uid, String videoUrl) {
        return PersonalTabFragment.newInstance(sourcePage, type, uid, videoUrl);
    }

    @Override
    public DynamicFragmentFactory createDynamicFragmentFactory() {
        return new DynamicFragmentFactory() {

            // Holds the last fragment from createFragment, and each new call replaces it.
            // getPresenter returns null until createFragment has run once, and afterwards returns
            // that fragment's getAudioManager.
            PersonDynamicFragment dynamicFragment;

            @Override
            public BaseFragment createFragment(boolean isCreatorMode, String sourcePage, int type, long uid, String videoUrl) {
                dynamicFragment = PersonDynamicFragment.newInstance(isCreatorMode,
                        sourcePage,
                        type,
                        uid,
                        videoUrl);
                return dynamicFragment;
            }

            @Override
            public BaseMvpPage<DataHomeUser> getPresenter() {
                if (dynamicFragment != null) {
                    return dynamicFragment.getAudioManager();
                }
                return null;
            }
        };
    }

    // 屏幕高度（dp）的 80%，无 context 时为 570
    @Override
    public int computeDynamicHeight(Context screenHeight) {
        // Example: 2400 height pixels at density 3 is 800 dp, and 800 × 0.8 gives 640. The int
        // cast truncates any fraction.
        int height = 570;

        if (screenHeight != null) {

            float screenHeight2;

            DisplayMetrics localDisplayMetrics = screenHeight.getResources().getDisplayMetrics();
            screenHeight2 = localDisplayMetrics.heightPixels;
            float density = localDisplayMetrics.density;

            double rate = 0.8;
            height = (int) (screenHeight2 / density * rate);

        }

        return height;
    }

    /** The live works row of another user's profile. */
    @Override
    public BaseMvpPage createLivePage(BaseActivity activity, long userId, String requestPage) {
        return new LiveWorksLane(activity, false, userId, requestPage);
    }

    /** Another user's card, with the guest's follow and message controls. */
    @Override
    public BaseMvpPage createUserCardPage(BaseActivity activity, long userId, String requestPage) {
        return UserCardWidget.newInstance(activity, requestPage, false, userId);
    }

    @Override
    public BaseMvpPage<DataHomeUser> createOtherProfilePresenter(BaseActivity activity, long userId, String sourcePage) {
        return new ProfileGroupPresenter(activity, userId, sourcePage);
    }

    @Override
    public BaseMvpPage<DataHomeUser> createDynamicProfilePresenter(BaseActivity activity, long userId, String sourcePage) {
        return new ProfileFavoritePresenter(activity, sourcePage, userId);
    }

    @Override
    public void ignoreProfileEvent() {

    }

    @Override
    public void releaseVideoPlayer() {
        // Releases every video player, with a label string naming where the release came from.
        GSYVideoPlayer.releaseAllVideos("UserOtherProfileFragment onDestroyView");
    }

    @Override
    public void openMainFromProfile(Context mainView, boolean flag) {
        MainActivity.launchExitApp(mainView, flag);
    }

    // 跳转他人主页
    @Override
    public void openOtherProfileFromProfile(Context context, long uid) {
        UserOtherProfileActivity.start(context, uid);
    }

    @Override
    public void ignoreAdvEvent(DataAdv adv, int advWidth, int advHeight, String type) {

    }

    /**
     * Both factory getters return null, so callers must handle having no footer or tab factory.
     */
    @Override
    public ProfileFooterFactory nullProfileFooterFactory() {
        return null;
    }

    @Override
    public ProfileTabFactory nullDynamicTabFactory() {
        return null;
    }

    @Override
    public boolean isProfileFlagOff() {
        // Always false, whatever the state.
        return false;
    }

    @Override
    public String getBizTypeKey() {
        // Returns the fixed key bundle_biz_type for callers to use as a Bundle key.
        return "bundle_biz_type";
    }

}
