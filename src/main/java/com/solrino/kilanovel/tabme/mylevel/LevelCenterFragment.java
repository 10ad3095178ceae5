/*
 * Builds the level center screen for one user, given by the "uid" argument, and fills it from
 * callbacks that the presenter delivers through the LevelCenterView methods. Its views are bound
 * and set up for either the signed-in user's own page or another user's page before the level
 * center load starts. The own page shows new-user tasks, daily experience tasks, the gift-pack
 * bar, a member entry and up to three privilege slots. Another user's page hides those parts and
 * shows a privilege grid plus an entry to the viewer's own level center. EventBus events trigger
 * reloads of the gift pack or of the whole level data.
 */
package com.solrino.kilanovel.tabme.mylevel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.bean.data.DataLevelCenter;
import com.solrino.base.bean.data.DataLevelInfo;
import com.solrino.base.bean.data.DataNewUserTask;
import com.solrino.base.bean.data.DataPrivilegeInfo;
import com.solrino.base.bean.data.DataUserDailyMissionExp;
import com.solrino.base.bean.data.DataUserDailyMissionExpList;
import com.solrino.base.bean.data.GiftPackPoint;
import com.solrino.base.bean.data.UserDailyExpGiftPack;
import com.solrino.base.event.GuardGroupJoinedEvent;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.GradeHelper;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.UxinScrollView;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.kilanovel.tabme.member.MemberRightsFragment;
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.library.view.HorizontalProgressBar;
import com.solrino.library.view.HostPickerDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.novel.reading.ScreenUtils;
import com.solrino.person.event.GiftPackRefreshEvent;
import com.solrino.person.reward.RewardActivity;
import com.solrino.person.view.ExpGiftPackView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 等级中心
 */
public class LevelCenterFragment extends BaseMVPFragment
        implements
        View.OnClickListener,
        LevelCenterView,
        ExpGiftPackView.GiftPackListener {

    /**
     * Tag string; no code here reads it.
     */
    public static final String TAG = "Android_LevelCenterFragment";
    /**
     * Whose level center is shown; stays 0 when no "uid" argument is passed. isSelf compares it
     * with the signed-in uid, so every own-versus-other choice in this class follows from this
     * value.
     */
    private long userId;

    private TitleBar titleBar;
    private ImageView avatarIcon;
    private TextView userLevelTv;
    private HorizontalProgressBar levelProgressBar;
    private TextView levelValueDes;
    private TextView currentLevelValue;
    private TextView nextLevelValue;
    private LinearLayout newUserTaskLayout;
    private LinearLayout experienceTaskLayout;
    private UxinScrollView scrollView;
    private TextView todayExpValue;
    private View newUserTaskDes;
    private View experienceTaskDes, experienceTaskDiv;
    private ExpGiftPackView expGiftPackView;
    private ImageView lv1Icon, lv2Icon, lv3Icon;
    private TextView titleLv1, titleLv2, titleLv3;
    private TextView tvLv1, tvLv2, tvLv3;
    private View privilegeDiv, privilegeDes, privilegeContainer, privilegeReachTop;
    private ImageView headColourBar;
    private ImageView headPortraitBg;
    private TextView privilegeMoreTv;
    private FrameLayout levelCenterItemView;
    private FrameLayout levelCenterVipView;
    private RecyclerView privilegeRecycler;
    private PrivilegeAdapter privilegeAdapter;
    private TextView meLevelCenter;
    private View meLevelCenterDivider;
    private TextView expTipsTv;

    /**
     * New-user task icons by position: index i is used for the task stored under map key i + 1.
     * The order therefore has to match the keys 1 to 5 that showNewUserTasks reads.
     */
    private int[] gradeIcons = {R.drawable.grade_noob_watchlive, R.drawable.grade_noob_watchnovel,
            R.drawable.grade_noob_watchvideo, R.drawable.grade_noob_succession, R.drawable.grade_noob_graduate};

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, so a subclass can supply its own LevelCenterPresenter. The
        // casts elsewhere in this class expect that type.
        return newPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so root layout params from the XML are not
        // applied against the container.
        View root = View.inflate(getContext(), R.layout.fragment_level_center, null);
        // Must run before bindViews, because bindViews calls isSelf, which reads userId. With the
        // other order, every page would be set up as if userId were 0.
        readArguments();
        // All views are bound and set up for the page type before the load starts, so the show*
        // callbacks find their views ready.
        bindViews(root);
        ((LevelCenterPresenter) (getPresenter())).loadLevelCenter(userId);
        return root;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getLong("uid");
        }
    }

    /**
     * Factory for the presenter; createPresenter returns whatever this gives.
     */
    protected LevelCenterPresenter newPresenter() {
        return new LevelCenterPresenter();
    }

    /**
     * Looks up every view from the inflated root, then applies the own-page or other-user setup.
     * Most fields are non-null only after this runs.
     */
    private void bindViews(View root) {
        titleBar = root.findViewById(R.id.level_center_title);
        scrollView = root.findViewById(R.id.scroll_view);
        avatarIcon = root.findViewById(R.id.iv_user_avatar_icon);
        headColourBar = root.findViewById(R.id.head_colourbar_view);
        headPortraitBg = root.findViewById(R.id.headportrait_bg_view);

        userLevelTv = root.findViewById(R.id.tv_user_level);
        levelValueDes = root.findViewById(R.id.level_value_des);
        levelProgressBar = root.findViewById(R.id.user_level_pb);
        currentLevelValue = root.findViewById(R.id.current_level_value);
        nextLevelValue = root.findViewById(R.id.next_level_value);

        newUserTaskLayout = root.findViewById(R.id.task_new_user_layout);
        experienceTaskLayout = root.findViewById(R.id.task_experience_layout);
        todayExpValue = root.findViewById(R.id.today_exp_value);
        newUserTaskDes = root.findViewById(R.id.task_new_user_layout_des);
        experienceTaskDes = root.findViewById(R.id.task_experience_layout_des);
        experienceTaskDiv = root.findViewById(R.id.task_experience_layout_div);

        expGiftPackView = root.findViewById(R.id.view_user_exp_gift_pack);
        lv1Icon = root.findViewById(R.id.iv_lv_1);
        lv2Icon = root.findViewById(R.id.iv_lv_2);
        lv3Icon = root.findViewById(R.id.iv_lv_3);
        titleLv1 = root.findViewById(R.id.title_lv1);
        titleLv2 = root.findViewById(R.id.title_lv2);
        titleLv3 = root.findViewById(R.id.title_lv3);
        tvLv1 = root.findViewById(R.id.tv_lv_1);
        tvLv2 = root.findViewById(R.id.tv_lv_2);
        tvLv3 = root.findViewById(R.id.tv_lv_3);
        privilegeDiv = root.findViewById(R.id.privilage_div);
        privilegeDes = root.findViewById(R.id.privilage_des);
        privilegeContainer = root.findViewById(R.id.privilage_container);
        privilegeReachTop = root.findViewById(R.id.privliage_reach_top);
        privilegeMoreTv = root.findViewById(R.id.privilage_more_tv);

        // The title bar background alpha follows the vertical scroll offset, so the bar changes as
        // the header scrolls away.
        scrollView.setScrollViewListener(new UxinScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(UxinScrollView scrollView, int x, int y, int oldx, int oldy) {
                titleBar.setTitleBarBgAlphaByY(y);
            }
        });

        levelCenterItemView = root.findViewById(R.id.level_center_item_view);
        levelCenterVipView = root.findViewById(R.id.level_center_vip_view);
        privilegeRecycler = root.findViewById(R.id.rc_privilege);
        // The privilege grid has three columns; it is only made visible on another user's page.
        privilegeRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        meLevelCenter = root.findViewById(R.id.me_level_center);
        meLevelCenterDivider = root.findViewById(R.id.me_level_center_divider);
        expTipsTv = root.findViewById(R.id.tv_exp_tips);
        // Picks the title and visibility setup once here. showLevelCenter repeats some of the
        // privilege visibility choices when data arrives.
        if (isSelf()) {
            setupSelfTitle();
        } else {
            setupOtherUserTitle();
        }
    }

    /**
     * title设置为别人用户时
     */
    private void setupOtherUserTitle() {
        // Setup for another user's page. The right title action opens that user's profile, but
        // only for a positive userId. The member, pay, task and gift-pack sections are hidden, the
        // privilege grid replaces the three fixed slots, and the "my level center" entry is wired
        // to onClick.
        titleBar.setTiteTextView(getActivity().getString(R.string.other_level_center));
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightTextView(getActivity().getString(R.string.view_me_profile));
        titleBar.setRightOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // With no uid argument userId is 0, and the tap then does nothing.
                if(userId>0) {
                    UserOtherProfileActivity.launch(getActivity(),userId);
                }
            }
        });

        //隐藏 等级权益更多入口
        privilegeMoreTv.setVisibility(View.GONE);

        //隐藏 会员相关内容
        levelCenterItemView.setVisibility(View.GONE);
        levelCenterVipView.setVisibility(View.GONE);

        //隐藏 新手任务，经验获取
        newUserTaskDes.setVisibility(View.GONE);
        newUserTaskLayout.setVisibility(View.GONE);
        experienceTaskLayout.setVisibility(View.GONE);
        experienceTaskDes.setVisibility(View.GONE);
        experienceTaskDiv.setVisibility(View.GONE);

        privilegeContainer.setVisibility(View.GONE);
        privilegeRecycler.setVisibility(View.VISIBLE);

        meLevelCenter.setVisibility(View.VISIBLE);
        meLevelCenterDivider.setVisibility(View.VISIBLE);
        meLevelCenter.setOnClickListener(this);
        expGiftPackView.setVisibility(View.GONE);
    }

    /**
     * title设置为自己的时候
     */
    private void setupSelfTitle() {
        // Setup for the own page: the right title action is hidden, and the "more privileges" text
        // is wired to onClick. Nothing else is hidden here.
        titleBar.setTiteTextView(getActivity().getString(R.string.fast_upgrade));
        titleBar.setShowRight(View.GONE);
        privilegeMoreTv.setOnClickListener(this);
    }

    /**
     * Renders the level header, the two level labels, the progress bar and the privilege area from
     * one DataLevelCenter. Nothing but the avatar is shown when getLevelInfo() is null. Colours
     * and header images come from GradeHelper for the current level.
     */
    @Override
    public void showLevelCenter(DataLevelCenter data) {
        //用户头像
        ImageLoader.loadImageWith(this, data.getHeadPortraitUrl(), avatarIcon, R.drawable.pic_me_avatar);
        // All the level fields below come from this object; when it is absent the labels and
        // progress bar keep their previous content.
        DataLevelInfo dataLevelInfo = data.getLevelInfo();
        if (dataLevelInfo != null) {
            //基础信息
            userLevelTv.setText("Lv." + dataLevelInfo.getLevel());

            //当前等级
            String currentLevel = "Lv." + dataLevelInfo.getLevel() + "(" + NumberFormatUtils.formatNumber(dataLevelInfo.getThisExp()) + ")";
            SpannableString spanStr = new SpannableString(currentLevel);
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_989A9B));
            // Clamped to at least 1 so that log10 below gets no zero; level 0 then counts as a
            // one-digit level.
            int maxLevel = Math.max(dataLevelInfo.getLevel(), 1);
            // 着色范围为 "Lv."、等级数字和 "("
            int bracketIndex = (int) (Math.log10(maxLevel) + 3.0 + 1.0);
            spanStr.setSpan(blackSpan, 0, bracketIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            currentLevelValue.setText(spanStr);

            //下一等级
            String nextLevel = "Lv." + (dataLevelInfo.getLevel() + 1) + "(" + NumberFormatUtils.formatNumber(dataLevelInfo.getNextExp()) + ")";
            // Uses log10(level + 1) for the same reason, since this label shows the next level.
            // Level 9 gives log10(10) + 4 = 5, covering "Lv.10" in "Lv.10(…)".
            SpannableString nextLevelSpanStr = new SpannableString(nextLevel);
            nextLevelSpanStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_989A9B)), 0,
                    (int) (Math.log10(maxLevel + 1) + 3.0 + 1.0), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            nextLevelValue.setText(nextLevelSpanStr);

            //等级数值
            levelProgressBar.setMax(dataLevelInfo.getNextExp());
            levelProgressBar.setBackgroundColor(Color.parseColor("#E9E8E8"));
            // The bar runs from 0 to nextExp, with the current exp set as progress further down.
            // The label shows the raw exp count next to a string resource prefix.
            levelValueDes.setText(getString(R.string.current_exp_value) + NumberFormatUtils.formatNumber(dataLevelInfo.getExp()));
            // Another user's page shows the full privilege list in the grid; the own page uses the
            // fixed slots or the top-level panel, plus the member entry.
            if (!isSelf()) {
                //我的等级权益(别人)
                privilegeRecycler.setVisibility(View.VISIBLE);
                privilegeContainer.setVisibility(View.GONE);
                privilegeReachTop.setVisibility(View.GONE);
                showPrivilegeList(dataLevelInfo);
            } else {
                privilegeRecycler.setVisibility(View.GONE);
                // From level 200 up, the three slots are replaced by the reach-top panel.
                if (dataLevelInfo.getLevel() >= 200) {
                    //我的等级权益(自己)
                    privilegeContainer.setVisibility(View.GONE);
                    privilegeReachTop.setVisibility(View.VISIBLE);
                } else {
                    privilegeContainer.setVisibility(View.VISIBLE);
                    updatePrivilegeSection(dataLevelInfo);
                }
                showMemberEntry(dataLevelInfo);
            }

            headPortraitBg.setImageResource(GradeHelper.getInstance().getHeadBgRes(dataLevelInfo.getLevel()));
            headColourBar.setImageResource(GradeHelper.getInstance().getColourBarRes(dataLevelInfo.getLevel()));
            levelProgressBar
                    .setProgressColor(getActivity().getResources().getColor(GradeHelper.getInstance().getLevelColorRes(dataLevelInfo.getLevel())));
            levelValueDes.setTextColor(getActivity().getResources().getColor(GradeHelper.getInstance().getLevelColorRes(dataLevelInfo.getLevel())));
            // Set after setMax above, so the progress is measured against the new maximum.
            levelProgressBar.setProgress(dataLevelInfo.getExp());
        }

    }

    /**
     * 判断当前用户是否是会员
     * @return 是会员返回true; 反之返回false
     */
    public boolean isMember(){
        // Membership is read from the signed-in account, not from the viewed user; a userType
        // above 0 counts as member. A missing account or user info yields false.
        AccountInfo accountInfo = LoginInfoManager.getInstance().getAccount();
        return null != accountInfo
                && null != accountInfo.getUserInfo()
                && accountInfo.getUserInfo().getUserType() > 0;
    }

    /**
     * 判断当前用户是否是自己
     * @return 是自己返回true; 反之返回false
     */
    public boolean isSelf (){
        // True only when the signed-in uid equals userId; with no "uid" argument userId is 0.
        return LoginInfoManager.getInstance().getUid() == userId;
    }

    /**
     * Fills the three privilege slots on the own page according to the list size. Three entries
     * fill every slot. Two fill slots 1 and 2 and turn slot 3 into an "open more" tile. One fills
     * slot 1, turns slot 2 into the tile and hides slot 3. A null list, an empty one or one of any
     * other size hides the section with its divider and heading.
     */
    private void updatePrivilegeSection(DataLevelInfo dataLevelInfo) {
        List<DataPrivilegeInfo> privilegeInfos = dataLevelInfo.getLevelPrivilegeList();
        // Each branch checks the size exactly, so the bind helpers never read an index the list
        // does not have.
        if (privilegeInfos != null && privilegeInfos.size() == 3) {
            bindFirstPrivilege(privilegeInfos);
            bindSecondPrivilege(privilegeInfos);
            bindThirdPrivilege(privilegeInfos);
        } else if (privilegeInfos != null && privilegeInfos.size() == 2) {
            bindFirstPrivilege(privilegeInfos);
            bindSecondPrivilege(privilegeInfos);
            // The "open more" tile reuses slot 3: a local icon, a multi-line title and no level
            // text. bindThirdPrivilege restores single-line mode if a later call fills this slot
            // again.
            lv3Icon.setImageResource(R.drawable.grade_open_more);
            titleLv3.setSingleLine(false);
            titleLv3.setText(R.string.privilage_open_more);
            tvLv3.setVisibility(View.GONE);
        } else if (privilegeInfos != null && privilegeInfos.size() == 1) {
            bindFirstPrivilege(privilegeInfos);
            // Same tile in slot 2. Slot 3's icon, title and level text are hidden, and no branch
            // here makes them visible again.
            lv2Icon.setImageResource(R.drawable.grade_open_more);
            titleLv2.setSingleLine(false);
            titleLv2.setText(R.string.privilage_open_more);
            tvLv2.setVisibility(View.GONE);
            lv3Icon.setVisibility(View.GONE);
            titleLv3.setVisibility(View.GONE);
            titleLv3.setVisibility(View.GONE);
            tvLv3.setVisibility(View.GONE);
        } else {
            // Hides the whole section, including the divider and heading, so no empty heading is
            // left above it.
            privilegeContainer.setVisibility(View.GONE);
            privilegeDiv.setVisibility(View.GONE);
            privilegeDes.setVisibility(View.GONE);
        }
    }

    /**
     * Binds list entry 2 to slot 3: remote icon with a default image, single-line title, and the
     * level text formatted from privilege_text with two leading spaces.
     */
    private void bindThirdPrivilege(List<DataPrivilegeInfo> privilegeInfos) {
        ImageLoader.loadImage(privilegeInfos.get(2).getIconUrl(), lv3Icon, R.drawable.daily_task_default_img);
        titleLv3.setText(privilegeInfos.get(2).getPrivilegeText());
        titleLv3.setSingleLine(true);
        // The level is formatted into the privilege_text resource with Locale.CHINA, so digits are
        // formatted the same way whatever the device locale.
        tvLv3.setText(String.format(Locale.CHINA, "  " + getString(R.string.privilage_text), privilegeInfos.get(2).getLevel()));
    }

    /**
     * Binds list entry 0 to slot 1. Unlike slots 2 and 3, its level label is also coloured by that
     * entry's level, with a matching stroke and fill.
     */
    private void bindFirstPrivilege(List<DataPrivilegeInfo> privilegeInfos) {
        ImageLoader.loadImage(privilegeInfos.get(0).getIconUrl(), lv1Icon, R.drawable.daily_task_default_img);
        tvLv1.setText(String.format(Locale.CHINA, getString(R.string.privilage_text), privilegeInfos.get(0).getLevel()));
        titleLv1.setText(privilegeInfos.get(0).getPrivilegeText());
        titleLv1.setSingleLine(true);
        tvLv1.setTextColor(getActivity().getResources().getColor(GradeHelper.getInstance().getLevelColorRes(privilegeInfos.get(0).getLevel())));
        // The cast needs the label's background to be a GradientDrawable. The same drawable object
        // is changed in place, then set again.
        GradientDrawable background = (GradientDrawable) tvLv1.getBackground();
        background.setStroke(1, getActivity().getResources().getColor(GradeHelper.getInstance().getLevelColorRes(privilegeInfos.get(0).getLevel())));
        background.setColor(getActivity().getResources().getColor(GradeHelper.getInstance().getLevelBgColorRes(privilegeInfos.get(0).getLevel())));
        tvLv1.setBackgroundDrawable(background);
    }

    /**
     * Binds list entry 1 to slot 2, in the same form as slot 3 and with no level colours.
     */
    private void bindSecondPrivilege(List<DataPrivilegeInfo> privilegeInfos) {
        ImageLoader.loadImage(privilegeInfos.get(1).getIconUrl(), lv2Icon, R.drawable.daily_task_default_img);
        titleLv2.setText(privilegeInfos.get(1).getPrivilegeText());
        titleLv2.setSingleLine(true);
        tvLv2.setText(String.format(Locale.CHINA, "  " + getString(R.string.privilage_text), privilegeInfos.get(1).getLevel()));
    }

    /**
     * Rebuilds the new-user task list from tasks stored under keys 1 to 5. A missing key leaves
     * out that row, and any other keys are never read. The heading is shown only on the own page
     * with a non-empty map. Status 0 is not done, 1 is ready to claim, 2 is claimed. Type 1 to 3
     * rows jump elsewhere; type 4 and 5 rows claim directly.
     */
    @Override
    public void showNewUserTasks(Map<Integer, DataNewUserTask> map) {

        // A null map would throw here, so the presenter must pass at least an empty map.
        if (map.size() > 0 && isSelf()) {
            newUserTaskDes.setVisibility(View.VISIBLE);
        } else {
            newUserTaskDes.setVisibility(View.GONE);
        }
        int width = ScreenUtils.dip2px(getActivity(), 12);
        int height = ScreenUtils.dip2px(getActivity(), 10);
        // Old rows are removed first, so repeated calls rebuild the list rather than adding to it.
        newUserTaskLayout.removeAllViews();
        for (int i = 0; i < 5; i++) {
            DataNewUserTask task = map.get(i + 1);
            if (task != null) {
                View taskView = View.inflate(getActivity(), R.layout.task_new_user_item, null);
                ImageView icon = taskView.findViewById(R.id.icon);
                // The icon depends on the row position, not on the task type: key 3 always gets
                // gradeIcons[2].
                icon.setImageResource(gradeIcons[i]);
                TextView title = taskView.findViewById(R.id.title);
                TextView expIncrate = taskView.findViewById(R.id.exp_increate);
                TextView des = taskView.findViewById(R.id.des);
                // Only the fifth position hides its divider. If key 5 is absent, the last row
                // shown keeps its divider.
                if (i == 4) {
                    taskView.findViewById(R.id.item_divider).setVisibility(View.GONE);
                }
                TextView taskBtn = taskView.findViewById(R.id.task_btn);
                int taskStatus = task.getMissionStatus();
                // Only status 2 counts as done in the title; statuses 0 and 1 both show (0/1).
                if (taskStatus == 2) {
                    title.setText(task.getName() + "(1/1)");
                } else {
                    title.setText(task.getName() + "(0/1)");
                }
                String rewardDesc = task.getRewardDescription();
                expIncrate.setText(rewardDesc);
                des.setText(task.getMissionDescription());
                int taskType = task.getType();
                // The button look depends on status, and for status 0 also on type. Unfinished
                // type 4 and 5 tasks get a disabled "uncomplete" button. Unknown status or type
                // values keep the layout's default text.
                switch (taskStatus) {
                    case 0:
                        switch (taskType) {
                            case 1:
                                taskBtn.setText(getString(R.string.do_task_watch_live));
                                break;
                            case 2:
                                taskBtn.setText(getString(R.string.do_task_watch_novel));
                                break;
                            case 3:
                                taskBtn.setText(getString(R.string.do_task_watch_video));
                                break;
                            case 4:
                            case 5:
                                taskBtn.setText(getString(R.string.task_uncomplete));
                                taskBtn.setEnabled(false);
                                taskBtn.setBackgroundResource(R.drawable.round_rect_red_half);
                                break;
                        }
                        break;
                    case 1:
                        taskBtn.setText(getString(R.string.do_reward));
                        taskBtn.setBackgroundResource(R.drawable.user_task_btn_selector);
                        break;
                    case 2:
                        taskBtn.setText(getString(R.string.completed));
                        taskBtn.setEnabled(false);
                        taskBtn.setBackgroundResource(R.drawable.round_rect_gray);
                        break;
                }
                // The task rides on the button as its tag, so the shared click handler reads the
                // state the row was built with.
                taskBtn.setTag(task);
                taskBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status 1 claims the reward whatever the type. Otherwise types 1 to 3
                        // open the matching home tab, show a hint and finish this screen, while
                        // types 4 and 5 request a claim. The button, reward text, title view and
                        // name are passed along; onTaskClaimed takes the same values and marks the
                        // row done.
                        Object tag = v.getTag();
                        if (tag != null && tag instanceof DataNewUserTask) {
                            DataNewUserTask targetTask = (DataNewUserTask) tag;
                            int taskType = targetTask.getType();
                            int taskStatus = targetTask.getMissionStatus();
                            if (taskStatus == 1) {
                                //领取任务奖励
                                ((LevelCenterPresenter) (getPresenter())).claimNewUserTask(targetTask.getType(), (TextView) v, rewardDesc, title, task.getName());
                            } else {
                                switch (taskType) {
                                    case 1:
                                        openScheme("main_live");
                                        ToastUtils.showTip(getString(R.string.do_task_watch_live_prompt));
                                        break;
                                    case 2:
                                        openScheme("main_novel");
                                        ToastUtils.showTip(getString(R.string.do_task_watch_novel_prompt));
                                        break;
                                    case 3:
                                        openScheme("main_video");
                                        ToastUtils.showTip(getString(R.string.do_task_watch_video_prompt));
                                        break;
                                    case 4:
                                        ((LevelCenterPresenter) (getPresenter())).claimNewUserTask(targetTask.getType(), (TextView) v, rewardDesc, title, task.getName());
                                        break;
                                    case 5:
                                        ((LevelCenterPresenter) (getPresenter())).claimNewUserTask(targetTask.getType(), (TextView) v, rewardDesc, title, task.getName());
                                        break;
                                }
                            }
                        }

                    }
                });
                // Each row is full width with 12dp side margins and a 10dp top margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(width, height, width, 0);
                newUserTaskLayout.addView(taskView, params);
            }
        }
    }

    /**
     * Starts the home sub-tab deep link built for mainPage, then finishes the host activity so
     * that the tab is shown in its place.
     */
    private void openScheme(String mainPage) {
        Intent novelIntent = new Intent();
        novelIntent.setData(Uri.parse(DeepLinkBuilder.buildHomeSubtabUrl(mainPage)));
        startActivity(novelIntent);
        getActivity().finish();
    }

    /**
     * Rebuilds the daily experience task rows and shows today's earned exp. A null list object
     * leaves the rows as they were. The heading and divider are shown only on the own page and
     * only when at least one row was added. Every row has a fixed height of 68dp.
     */
    @Override
    public void showDailyMissionExp(DataUserDailyMissionExpList pxpList) {
        if (pxpList != null) {
            List<DataUserDailyMissionExp> dailyMissionExpList = pxpList.getDailyMissionExpList();
            UserDailyExpGiftPack userDailyExpGiftPackResp = pxpList.getUserDailyExpGiftPackResp();
            // Today's exp text changes only when the gift-pack part is present; otherwise the old
            // value stays.
            if (null != userDailyExpGiftPackResp) {
                todayExpValue.setText(NumberFormatUtils.formatNumber(userDailyExpGiftPackResp.getDailyInrExp()));
            }
            int count = dailyMissionExpList.size();
            int width = ScreenUtils.dip2px(getActivity(), 12);
            int height = ScreenUtils.dip2px(getActivity(), 10);
            int taskHeight = ScreenUtils.dip2px(getActivity(), 68);
            // Cleared before the loop, so a repeated call replaces the rows.
            experienceTaskLayout.removeAllViews();
            for (int i = 0; i < count; i++) {
                final DataUserDailyMissionExp mission = dailyMissionExpList.get(i);
                if (mission == null) {
                    return;
                } else if (mission.getBizType() == 100) {
                    return;
                }
                View taskView = View.inflate(getActivity(), R.layout.task_experience_item, null);
                ImageView icon = taskView.findViewById(R.id.icon);
                TextView title = taskView.findViewById(R.id.title);
                TextView des = taskView.findViewById(R.id.des);
                TextView current = taskView.findViewById(R.id.progress_current_txt);
                TextView total = taskView.findViewById(R.id.progress_total_txt);
                TextView operator = taskView.findViewById(R.id.divider);
                TextView jumpBtn = taskView.findViewById(R.id.jump_btn);
                ImageLoader.loadImage(mission.getIconUrl(), icon, R.drawable.daily_task_default_img);
                title.setText(mission.getBizName());
                des.setText(mission.getBizDesc());
                // A total count of 0 marks a task with no limit: the counters are hidden and the
                // separator view shows the "unlimited" text.
                if (mission.getTotalCount() == 0) {
                    operator.setText(getActivity().getString(R.string.unlimited));
                    current.setVisibility(View.GONE);
                    total.setVisibility(View.GONE);
                } else {
                    current.setVisibility(View.VISIBLE);
                    total.setVisibility(View.VISIBLE);
                    operator.setText("/");
                    current.setText(NumberFormatUtils.formatNumber(mission.getExpCount()));
                    total.setText(NumberFormatUtils.formatNumber(mission.getTotalCount()));
                }
                // Rows without a schema URL keep their space with an INVISIBLE button and get no
                // listener, so a reused row cannot keep an old click.
                if (!TextUtils.isEmpty(mission.getSchemaUrl())) {
                    jumpBtn.setVisibility(View.VISIBLE);
                    jumpBtn.setText(mission.getSchemaText());
                    jumpBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URL is checked again at click time. After opening it the screen
                            // is closed, and the click is then logged with the task's bizType.
                            if (!TextUtils.isEmpty(mission.getSchemaUrl())) {
                                SchemeJumpUtil.openUrl(getContext(), mission.getSchemaUrl());
                                getActivity().finish();
                            }
                            HashMap<String, String> map = new HashMap<>();
                            map.put("daily_task_id", String.valueOf(mission.getBizType()));
                            trackEvent("default", "click_tasklist_go", "1", map);
                        }
                    });
                } else {
                    jumpBtn.setVisibility(View.INVISIBLE);
                    jumpBtn.setOnClickListener(null);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, taskHeight);
                params.setMargins(width, 0, width, height);
                experienceTaskLayout.addView(taskView, params);
            }
            // Runs after the loop, so it sees every row that was added.
            if (experienceTaskLayout.getChildCount() > 0 && isSelf()) {
                experienceTaskDes.setVisibility(View.VISIBLE);
                experienceTaskDiv.setVisibility(View.VISIBLE);
            } else {
                experienceTaskDes.setVisibility(View.GONE);
                experienceTaskDiv.setVisibility(View.GONE);
            }
        }
        // Redraws the progress bar after the lists change, even when pxpList was null.
        levelProgressBar.invalidate();
    }

    /**
     * Shows a new-user task as claimed: the button matches a status 2 row (completed text, grey,
     * disabled), the title gets (1/1) added to the name, and the reward dialog opens.
     */
    @Override
    public void onTaskClaimed(TextView btn, String rewardDesc, TextView title, String defaultTitle) {
        btn.setText(AppManager.getInstance().getStringById(R.string.completed));
        btn.setBackgroundResource(R.drawable.round_rect_gray);
        btn.setEnabled(false);
        title.setText(defaultTitle + "(1/1)");
        showTaskSuccessDialog(getContext(), rewardDesc);
    }

    /**
     * Adds the member entry to its container after clearing it, so repeated calls leave one entry.
     * Members see the extra exp with no arrow. Non-members see a fixed text plus an arrow. A tap
     * opens the member rights page for the signed-in uid.
     */
    private void showMemberEntry(DataLevelInfo memberInfo) {
        levelCenterVipView.removeAllViews();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_level_center_item, null);
        ImageView itemImg = view.findViewById(R.id.iv_level_center_item);
        ImageView itemImgArrow = view.findViewById(R.id.iv_level_center_item_arrow);
        itemImgArrow.setVisibility(View.VISIBLE);
        itemImg.setImageResource(R.drawable.icon_level_center_member);
        TextView itemTitle = view.findViewById(R.id.tv_level_center_item);
        itemTitle.setText(getActivity().getString(R.string.member_accelerated_upgrade));
        TextView itemDes = view.findViewById(R.id.tv_level_center_item_des);
        // Membership comes from the signed-in account, which is the one shown here, since this is
        // only called on the own page.
        if (isMember()) {
            itemImgArrow.setVisibility(View.GONE);
            SpannableString msp = new SpannableString(getActivity().getString(R.string.member_additional_exp) + NumberFormatUtils.formatNumber(memberInfo.getExtraExp()));
            // The highlight starts at a fixed character offset, 11, so it depends on the length of
            // the member_additional_exp text in the current language.
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8383")), 11, msp.length(), 0);
            itemDes.setText(msp);
        } else {
            itemImgArrow.setVisibility(View.VISIBLE);
            SpannableString msp = new SpannableString(getActivity().getString(R.string.member_50_percent_additional_exp));
            // Fixed offsets again: from 7 up to two characters before the end of the resource
            // text, which ties the highlight to that string's layout.
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8383")), 7, msp.length() - 2, 0);
            itemDes.setText(msp);
        }
        // Opens MemberRightsFragment in ContainerActivity with the signed-in uid as "uid".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putLong("uid", LoginInfoManager.getInstance().getUid());
                ContainerActivity.startFragment(getContext(), MemberRightsFragment.class, bundle);

            }
        });
        levelCenterVipView.addView(view);
    }

    /**
     * Shows the pay benefit entry; its text marks the highlighted part with a pair of '|'
     * characters. The bars are removed from the shown text, and the part between them is coloured.
     */
    @Override
    public void showPayText(String payText) {
        levelCenterItemView.removeAllViews();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_level_center_item, null);
        ImageView itemImg = view.findViewById(R.id.iv_level_center_item);
        itemImg.setImageResource(R.drawable.icon_pay_weflare);
        TextView itemTitle = view.findViewById(R.id.tv_level_center_item);
        itemTitle.setText(getActivity().getString(R.string.paid_benefit));
        TextView itemDes = view.findViewById(R.id.tv_level_center_item_des);
        // replaceAll takes a regex, so the bar is escaped to match it literally.
        String patternEnd = payText.replaceAll("\\|", "");
        SpannableString msp = new SpannableString(patternEnd);
        // Offsets come from the text with the bars in it. "Get |20%| more" has bars at 4 and 8, so
        // the span is 4 to 7, which is exactly "20%" in the stripped "Get 20% more". The text
        // needs both bars: without them indexOf returns -1.
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8383")), payText.indexOf("|"), payText.lastIndexOf("|") - 1, 0);
        itemDes.setText(msp);
        levelCenterItemView.addView(view);
    }

    /**
     * Shows the reward dialog with "+" and the reward text, and an enlarge animation on its
     * content. A tap on the content closes it through a debounced listener. A 3-second timer
     * closes it if it is still open.
     */
    private void showTaskSuccessDialog(Context context, String rewardDesc) {
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_task_success, null);
        final HostPickerDialog dialog = new HostPickerDialog(context, R.style.signEverydayDialog);
        dialog.setCustomView(view);
        // A debounced listener, so quick repeated taps lead to a single dismiss call.
        view.findViewById(R.id.ll_dialog_sign_success).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        final View success = view.findViewById(R.id.rl_dialog_sign_success);
        final TextView exp = view.findViewById(R.id.tv_dialog_sign_success_exp_normal);
        exp.setText("+" + rewardDesc);
        success.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_dialog_enlarge_in));
        dialog.show();
        // Only onFinish matters; onTick does nothing, so the 1-second interval has no visible
        // effect.
        new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Dismisses only while the fragment is still added and the dialog showing; any
                // error from dismiss is caught and ignored.
                if (isAdded() && dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Throwable e) {
                    }
                }
            }
        }.start();
    }

    /**
     * Handles the two entries wired in setup: the "my level center" entry on another user's page
     * and the "more privileges" text on the own page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_level_center:
                Bundle bundle = new Bundle();
                // Opens a new level center for the signed-in user through getLoginData(), which
                // differs from the getUid() used elsewhere.
                bundle.putLong("uid", LoginInfoManager.getInstance().getLoginData().getUid());
                ContainerActivity.startFragment(getActivity(), LevelCenterFragment.class, bundle);
                break;
            case R.id.privilage_more_tv:
                // Opens the privilege details web page through WebNavigator.
                WebNavigator.open(getContext(), "https://app.example/forapp/liveshow");
                break;
        }
    }

    /**
     * Fills the privilege grid on another user's page. The adapter is created and attached on the
     * first call only; later calls just replace its data. A null list keeps the previous data.
     */
    private void showPrivilegeList(DataLevelInfo memberInfo) {
        if (null == privilegeAdapter) {
            privilegeAdapter = new PrivilegeAdapter(getActivity());
            // The grid sits inside the outer scroll view; nested scrolling is off, so the outer
            // view does the scrolling.
            privilegeRecycler.setNestedScrollingEnabled(false);
            privilegeRecycler.setAdapter(privilegeAdapter);
        }
        List<DataPrivilegeInfo> privilegeList = memberInfo.getLevelPrivilegeList();
        if (null != privilegeList) {
            privilegeAdapter.setData(privilegeList);
        }
    }

    /**
     * Binds the exp gift-pack bar only on the own page and only for non-null data, then registers
     * this fragment to receive its gift-pack clicks.
     */
    @Override
    public void showDailyGiftPack(UserDailyExpGiftPack userDailyExpGiftPack) {
        if (isSelf()) {
            if (null != userDailyExpGiftPack) {
                // Passes today's exp, the maximum exp, the gift-pack points, three button
                // drawables for the pack states, a track background and 0.1f.
                expGiftPackView.setGiftPackData(userDailyExpGiftPack.getDailyInrExp(), userDailyExpGiftPack.getMaxExp(),
                        userDailyExpGiftPack.getGiftPackRespList(), R.drawable.kl_button_me_experience_gift_bright_over,
                        R.drawable.kl_button_me_experience_gift_gray, R.drawable.kl_button_me_experience_gift_bright,
                        R.drawable.rect_dedede_c10, 0.1f);
                expGiftPackView.refreshView();
                expGiftPackView.setOnGiftPackListener(this);
            }
        }
    }

    /**
     * Tapping a gift pack: drawStatus 1 shows "already claimed"; 2 shows a "cannot claim yet"
     * message formatted with the pack's exp; any other value opens the reward screen for that pack
     * type.
     */
    @Override
    public void onGiftPackClick(GiftPackPoint giftPackPoint, int drawindex) {

        if (giftPackPoint.getDrawStatus() == 1) {
            ToastUtils.showToast(getContext().getResources().getString(R.string.cur_gift_pack_have_get));
        } else if (giftPackPoint.getDrawStatus() == 2) {
            ToastUtils.showToast(String.format(getContext().getResources().getString(R.string.cur_gift_pack_ban_get), giftPackPoint.getGiftPackExp()));
        } else {
            RewardActivity.startWithGiftPack(getActivity(), giftPackPoint.getGiftPackType());
        }
        // Logged for every tap, whatever the draw status was.
        trackEvent("default", "click_tasklist_reward", "1");
    }

    /**
     * Called through EventBus, since isBindEventBus returns true. Reloads the daily missions and
     * gift pack when a gift pack changes.
     */
    public void onEventMainThread(GiftPackRefreshEvent giftPacketEvent) {
        ((LevelCenterPresenter) getPresenter()).loadDailyMissionGift();
    }

    /**
     * Reloads the level center of the signed-in user rather than userId, so on another user's page
     * this loads the viewer's own data.
     */
    public void onEventMainThread(GuardGroupJoinedEvent event) {
        ((LevelCenterPresenter) getPresenter()).loadLevelCenter(LoginInfoManager.getInstance().getUid());
    }

    /**
     * Puts the presenter's hint text under the exp section.
     */
    @Override
    public void showHint(String content) {
        expTipsTv.setText(content);
    }

    /**
     * Sends an analytics event tagged with this page's id and the extra key-value data.
     */
    private void trackEvent(String categoryId, String eventId, String eventValue, HashMap<String, String> custom) {
        AnalyticsManager.getInstance().builder(categoryId, eventId)
                .setEventValue(eventValue).setCurrentPageId(getCurrentPageId()).setExtraData(custom).send();
    }

    /**
     * Same as above without extra data.
     */
    private void trackEvent(String categoryId, String eventId, String eventValue) {
        AnalyticsManager.getInstance().builder(categoryId, eventId)
                .setEventValue(eventValue).setCurrentPageId(getCurrentPageId()).send();
    }

    /**
     * Turns on EventBus for this fragment, which the onEventMainThread handlers above need.
     */
    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    /**
     * Page id used in analytics events from trackEvent.
     */
    @Override
    public String getCurrentPageId() {
        return "level_host";
    }

    /**
     * The page name is empty.
     */
    @Override
    public String getPageName() {
        return "";
    }

    /**
     * The fragment itself is the view the presenter updates.
     */
    @Override
    protected BaseView getUI() {
        return this;
    }
}
