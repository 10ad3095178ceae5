/*
 * Hosts the tabbed fan and guard ranking screen, styled and filled in by a rank type sent in the
 * launch intent along with an id list, tab index, anchor flag and rest-mode flag. onCreateExecute
 * reads these extras before the base setup runs. The tab titles then decide how many fragments are
 * built and which id each one gets, and the last tab is always an intimacy ranking page. A
 * GuardRankingPresenter reports back through FansHostView: it fills the header with the host's
 * guard-group card and replaces the locally built rules popup with rules from the server.
 */
package com.solrino.kilanovel.guardranking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrino.base.BaseFragment;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataFansHostWithRule;
import com.solrino.base.bean.data.FansGroupResp;
import com.solrino.base.bean.data.GuardStyle;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.app.TabLayoutContainerActivity;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.room.guard.GuardGroupRankingFragment;
import com.solrino.room.guard.GuardianGroupActivity;

import java.util.ArrayList;
import java.util.List;

public class GuardRankingActivity extends TabLayoutContainerActivity implements FansHostView {
    public static final String TAG = "Android_GuardRankingActivity";
    private static final String KEY_RANK_TAG = "guard_ranking_tag";
    private static final String KEY_ID_LIST = "id_list";
    private static final String KEY_IS_ANCHOR = "is_anchor";
    private static final String KEY_BG = "bg";
    private static final String KEY_CURR_ROOM_UID = "curr_room_uid";
    private static final String KEY_TAB_INDEX = "guard_ranking_tabindex";
    private static final String KEY_REST_MODE = "guard_ranking_rest_mode";
    /**
     * Rank types: 1 comes from a live room, 2 is the total ranking and 0 is the host's own
     * ranking. The same value is passed to each fragment as its fromType.
     */
    public static final int RANK_TYPE_LIVE = 1;
    public static final int RANK_TYPE_TOTAL = 2;
    public static final int RANK_TYPE_HOST = 0;
    private long currRoomUid;


    private int rankType;

    /**
     * Ids the tabs are built from. The host id sits at index 1 for a live-room ranking outside
     * rest mode and at index 0 in every other case (see getHostId).
     */
    private long[] idList;
    private boolean isAnchor;
    private int tabIndex = 0;

    public static void start(Context context, int rank_tag, long[] idList, int tabIndex, boolean isAnchor) {
        Intent intent = new Intent(context, GuardRankingActivity.class);
        intent.putExtra(KEY_RANK_TAG, rank_tag);
        intent.putExtra(KEY_ID_LIST, idList);
        intent.putExtra(KEY_TAB_INDEX, tabIndex);
        intent.putExtra(KEY_IS_ANCHOR, isAnchor);
        context.startActivity(intent);
    }

    /**
     * The only launcher that sets the current room uid and rest mode; start leaves both at their
     * defaults of 0 and false.
     */
    public static void startWithRestMode(Context context, int rank_tag, long[] idList, int tabIndex, boolean isAnchor, long currRoomUid, boolean restMode) {
        Intent intent = new Intent(context, GuardRankingActivity.class);
        intent.putExtra(KEY_RANK_TAG, rank_tag);
        intent.putExtra(KEY_ID_LIST, idList);
        intent.putExtra(KEY_TAB_INDEX, tabIndex);
        intent.putExtra(KEY_IS_ANCHOR, isAnchor);
        intent.putExtra(KEY_CURR_ROOM_UID, currRoomUid);
        intent.putExtra(KEY_REST_MODE, restMode);
        context.startActivity(intent);
    }

    private String[] tabTitles;

    private View rulesView;
    private PopupWindow rulesPopup;
    private Animation popupAnimation;
    private ViewGroup rulesContainer;

    private boolean restMode;

    @Override
    protected BaseView getUI() {
        return GuardRankingActivity.this;
    }

    @Override
    public String getCurrentPageId() {
        return "live_room_guard_rank";
    }

    @Override
    protected BasePresenter createPresenter() {
        return new GuardRankingPresenter();
    }


    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // The extras must be read before super.onCreateExecute, because the base setup calls
        // getTabTitles, getFragments and the styling hooks, which depend on these fields.
        if (getIntent() != null) {
            rankType = getIntent().getIntExtra(KEY_RANK_TAG, 0);
            idList = getIntent().getLongArrayExtra(KEY_ID_LIST);
            isAnchor = getIntent().getBooleanExtra(KEY_IS_ANCHOR, false);
            currRoomUid = getIntent().getLongExtra(KEY_CURR_ROOM_UID, 0);
            tabIndex = getIntent().getIntExtra(KEY_TAB_INDEX, 0);
            restMode = getIntent().getBooleanExtra(KEY_REST_MODE, false);
            // Rest mode keeps only ids 1 and 2, so the incoming array must hold at least three
            // entries. For example {a, b, c} becomes {b, c}, and the host id b moves from index 1
            // to index 0.
            if (restMode) {
                //截取idList
                long[] idList2 = new long[2];
                idList2[0] = idList[1];
                idList2[1] = idList[2];
                idList = idList2;
            }
        }
        // After the base setup the views exist, so the background colour and the rules popup can
        // be applied. The popup starts with local rules and is rebuilt later if showFansHost
        // receives server rules.
        super.onCreateExecute(savedInstanceState);
        if (rankType == RANK_TYPE_HOST) {
            maskView.setVisibility(View.GONE);
            rootView.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            maskView.setVisibility(View.GONE);
            rootView.setBackgroundColor(Color.parseColor("#E6000000"));
        }
        //规则弹窗
        if (rankType == RANK_TYPE_LIVE) {
            showRulesPopup(liveRules);
        }else{
            showRulesPopup(totalRules);
        }
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setShowLeft(View.VISIBLE);
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setLayoutBackgroundResource(R.color.transparent);
        titleBar.setTiteTextView(getString(R.string.title_fans_rank));
        titleBar.setRightTextView(getResources().getString(R.string.guard_ranking_right_title));
        // The host ranking uses a dark title on a white page; the other types use white text and a
        // white back arrow over the dark backdrop.
        if (rankType == RANK_TYPE_HOST) {
            titleBar.rightTextView.setTextColor(getResources().getColor(R.color.color_27292B));
            titleBar.setTitleColor(R.color.color_27292B);
        } else {
            titleBar.rightTextView.setTextColor(getResources().getColor(R.color.white));
            titleBar.setTitleColor(R.color.white);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_return_left_white);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its natural size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleBar.leftTextView.setCompoundDrawables(drawable, null, null, null);
        }
        titleBar.setRightOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                WebNavigator.openUrl(GuardRankingActivity.this, "https://novel.example/rule/fansrule");
            }
        });
    }



    /**
     * Opens the rules popup below the title bar, or closes it if it is already showing. Nothing
     * happens before showRulesPopup has built a popup.
     */
    private void togglePopup() {
        if (null == rulesPopup) {
            return;
        }
        if (!rulesPopup.isShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect displayRect = new Rect();
                titleBar.getGlobalVisibleRect(displayRect);
                // On Android N and later the height is set to the screen height minus the title
                // bar's bottom edge, so the popup fills the area below the title bar.
                int height = titleBar.getResources().getDisplayMetrics().heightPixels - displayRect.bottom;
                rulesPopup.setHeight(height);
                rulesPopup.showAsDropDown(titleBar);
            } else {
                rulesPopup.showAsDropDown(titleBar);
            }
            // The fade-in is restarted on every open; closing is immediate.
            rulesContainer.startAnimation(popupAnimation);
        } else {
            rulesPopup.dismiss();
        }
    }

    /**
     * Built by an instance initializer through the application context, so the strings are
     * resolved when the activity object is created, before onCreate.
     */
    private final List<String> liveRules = new ArrayList<String>() {
        {
            add(AppManager.getInstance().getContext().getString(R.string.guard_ranking_rules_live_1));
            add(AppManager.getInstance().getContext().getString(R.string.guard_ranking_rules_live_2));
        }
    };
    private final List<String> totalRules = new ArrayList<String>() {
        {
            add(AppManager.getInstance().getContext().getString(R.string.guard_ranking_rules_total_1));
            add(AppManager.getInstance().getContext().getString(R.string.guard_ranking_rules_total_2));
        }
    };

    /**
     * 构建规则弹窗
     */
    private void showRulesPopup(List<String> rulesList) {
        //弹窗动画
        popupAnimation = new AlphaAnimation(0.1f, 1.0f);
        popupAnimation.setDuration(256);

        rulesView = LayoutInflater.from(this).inflate(R.layout.dialog_guard_intimacy_rules, null);
        rulesContainer = (ViewGroup) rulesView.findViewById(R.id.ll_guard_ranking_rules);
        // Setting even a null listener makes the container clickable, so taps on the rules are
        // consumed instead of reaching the dismiss area below.
        rulesContainer.setOnClickListener(null);
        for (int i = 0; i < rulesList.size(); i++) {
            String rule = rulesList.get(i);
            View ruleItem = LayoutInflater.from(this).inflate(R.layout.item_guard_intimacy_rule, null);
            TextView tvNum = (TextView) ruleItem.findViewById(R.id.iv_guard_rules_1);
            TextView tvDes = (TextView) ruleItem.findViewById(R.id.tv_des);
            // Rules are numbered from 1 in list order: a two-item list shows 1 and 2.
            tvNum.setText(String.valueOf(i + 1));
            tvDes.setText(rule);
            rulesContainer.addView(ruleItem);
        }
        // Alpha is on the 0–255 scale, so 88 leaves the backdrop mostly see-through.
        rulesView.getBackground().setAlpha(88);


        rulesPopup = new PopupWindow(rulesView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT - titleBar.getHeight());

        // Tapping the empty space around the rules closes the popup.
        rulesView.findViewById(R.id.dialog_guard_rules_space).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rulesPopup.isShowing()) {
                    rulesPopup.dismiss();
                }
            }
        });
    }

    @Override
    protected int getDefaultPage() {
        // Clamps an out-of-range start tab to the first one: a tabIndex of 5 with three tabs opens
        // tab 0. This relies on getTabTitles having already filled tabTitles.
        if (tabIndex < 0 || tabIndex >= tabTitles.length) {
            tabIndex = 0;
        }
        return tabIndex;
    }

    @Override
    protected String[] getTabTitles() {
        // Only a live-room ranking outside rest mode gets four tabs. Rest mode and the other types
        // drop guard_ranking_tab_1 and keep the same three tabs in the same order.
        if (rankType == RANK_TYPE_LIVE) {
            if (restMode) {
                tabTitles = new String[3];
                tabTitles[0] = getResources().getString(R.string.guard_ranking_tab_3);
                tabTitles[1] = getResources().getString(R.string.guard_ranking_tab_2);
                tabTitles[2] = getResources().getString(R.string.guard_ranking_tab_4);
            } else {
                tabTitles = new String[4];
                tabTitles[0] = getResources().getString(R.string.guard_ranking_tab_1);
                tabTitles[1] = getResources().getString(R.string.guard_ranking_tab_3);
                tabTitles[2] = getResources().getString(R.string.guard_ranking_tab_2);
                tabTitles[3] = getResources().getString(R.string.guard_ranking_tab_4);
            }
        } else {
            tabTitles = new String[3];
            tabTitles[0] = getResources().getString(R.string.guard_ranking_tab_3);
            tabTitles[1] = getResources().getString(R.string.guard_ranking_tab_2);
            tabTitles[2] = getResources().getString(R.string.guard_ranking_tab_4);
        }
        return tabTitles;
    }

    @Override
    protected ArrayList<BaseFragment> getFragments() {
        ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
        // Returns an empty list if getTabTitles has not run yet.
        if (tabTitles == null) {
            return fragments;
        }
        for (int i = 0; i < tabTitles.length; i++) {
            // The last tab always becomes an intimacy page bound to the last id. The other tabs
            // use the id at their own index, or the last id once the index passes the end of
            // idList. For example, in rest mode idList {b, c} gives tab 0 → b, tab 1 → c, and the
            // intimacy tab → c.
            if (tabTitles.length - 1 == i) {
                fragments.add(GuardIntimacyRankingFragment.newInstance(tabTitles[tabTitles.length - 1], idList[idList.length - 1], isAnchor, rankType, currRoomUid));
            } else if (i < idList.length) {
                fragments.add(GuardRankingFragment.newInstance(tabTitles[i], idList[i], isAnchor, rankType, currRoomUid));
            } else {
                fragments.add(GuardRankingFragment.newInstance(tabTitles[i], idList[idList.length - 1], isAnchor, rankType, currRoomUid));
            }
        }

        return fragments;
    }

    @Override
    public long getHostId() {
        // Stays -1 for any rank type other than the three constants.
        long hostId = -1;
        switch (rankType) {
            case RANK_TYPE_HOST:
                hostId = idList[0];
                break;
            case RANK_TYPE_TOTAL:
                hostId = idList[0];
                break;
            case RANK_TYPE_LIVE:
                // Rest mode already shifted the host id from index 1 to index 0 in
                // onCreateExecute, so both branches return the same original entry.
                if (restMode) {
                    hostId = idList[0];
                } else {
                    hostId = idList[1];
                }
                break;
        }
        return hostId;
    }

    @Override
    public void showRuleState(boolean visible, boolean hide) {
        // visible shows or hides the invisible-mode row, and hide sets the selected state of its
        // icon.
        invisibleContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        invisibleModeIcon.setSelected(hide);
    }

    @Override
    public void loadData() {
        //通知fragment进行加载
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment fragment = fragments.get(i);
            if (fragment instanceof GuardRankingFragment && null != fragment) {
                GuardRankingFragment guardRankingFragment = (GuardRankingFragment) fragment;
                guardRankingFragment.showRefreshing();
            }
            if (fragment instanceof GuardIntimacyRankingFragment && null != fragment) {
                GuardIntimacyRankingFragment intimacyRankingFragment = (GuardIntimacyRankingFragment) fragment;
                intimacyRankingFragment.showRefreshing();
            }
        }
    }

    @Override
    public void showFansHost(final DataFansHostWithRule bean) {
        if (bean != null) {
            // Server rules replace the popup built in onCreateExecute.
            showRulesPopup(bean.getRule());
            if (headerView != null) {
                //守护勋章信息
                final FansGroupResp fansGroup = bean.getFansGroupResp();
                // Without guard-group data the header keeps its earlier visibility and contents.
                if (fansGroup != null) {
                    headerView.setVisibility(View.VISIBLE);
                    View rlContainer = headerView.findViewById(R.id.rl_container);
                    View llRankHost = headerView.findViewById(R.id.ll_rank_host);
                    TextView tvGuardName = (TextView) headerView.findViewById(R.id.tv_guard_name);
                    ImageView ivNoble = (ImageView) headerView.findViewById(R.id.iv_noble);
                    UserIdentificationInfoLayout userIdentity = (UserIdentificationInfoLayout) headerView.findViewById(R.id.user_identify);
                    TextView tvGuardAmount = (TextView) headerView.findViewById(R.id.tv_guard_amount);
                    TextView tvReforceNumber = (TextView) headerView.findViewById(R.id.tv_reforce_number);
                    TextView tvGuardStyle = (TextView) headerView.findViewById(R.id.guard_grade_view);
                    tvGuardStyle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GuardianGroupActivity.startWithUid(AppManager.getInstance().getContext(), fansGroup.getAnchorId(), 5);
                        }
                    });
                    ImageView ivLiving = (ImageView) headerView.findViewById(R.id.iv_living_cover);
                    View flLiving = headerView.findViewById(R.id.fl_living_container);
                    tvGuardName.setTextColor(getTabTextColor());
                    tvReforceNumber.setTextColor(getTabTextColor());
                    // On the white-text rank types the card gets a light translucent backdrop so
                    // it stands out from the dark page.
                    if (getTabTextColor() == Color.WHITE) {
                        rlContainer.setBackgroundColor(getResources().getColor(R.color.color_29F7F7F7));

                    }
                    TextView tvReinforceList = (TextView) headerView.findViewById(R.id.tv_reinforce_list);
                    tvReinforceList.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GuardGroupRankingFragment.show(GuardRankingActivity.this);
                        }
                    });
                    AvatarImageView aiv = (AvatarImageView) headerView.findViewById(R.id.aiv_guard_head);
                    if (fansGroup.getUserResp() != null) {
                        if (fansGroup.getUserResp().getRoomResp() != null) {
                            // Only a room status of 4 shows the animated badge and makes it open
                            // that room; other statuses hide the badge container.
                            boolean isLiving = fansGroup.getUserResp().getRoomResp().getStatus() == 4;
                            flLiving.setVisibility(isLiving ? View.VISIBLE : View.GONE);
                            if (isLiving) {
                                ivLiving.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        long roomId = fansGroup.getUserResp().getRoomResp().getRoomId();
                                        enterRoom(roomId);
                                    }
                                });
                                ivLiving.setBackgroundResource(R.drawable.living_status_anim);
                                // The first badge's animation drawable is cached and restarted on
                                // later calls rather than fetched again.
                                if (animationDrawable == null) {
                                    animationDrawable = (AnimationDrawable) ivLiving.getBackground();
                                }
                                animationDrawable.start();
                            }
                        }
                        aiv.setData(fansGroup.getUserResp(), true);
                        userIdentity.setUserInfo(fansGroup.getUserResp());
                        String guardName = fansGroup.getUserResp().getNickname();
                        // Names of six or more characters are cut to five plus a suffix string:
                        // for example, "abcdefg" shows as "abcde" followed by
                        // string_guard_ranking_prefix.
                        if (guardName.length() >= 6) {
                            guardName = guardName.substring(0, 5) + getResources().getString(R.string.string_guard_ranking_prefix);
                        }
                        tvGuardName.setText(guardName);
                    }
                    long totalIntimacy = fansGroup.getTotalIntimacy();
                    // A negative total is shown as 0 before formatting.
                    tvGuardAmount.setText(NumberFormatUtils.formatNumber(totalIntimacy < 0 ? 0 : totalIntimacy));
                    //守护类型
                    GuardStyle guardStyle = new GuardStyle(fansGroup.getStyleId(), fansGroup.getName());
                    guardStyle.bindTextView(tvGuardStyle);
                    //贡献榜信息
                    if (fansGroup.isInRankingList()) {
                        llRankHost.setVisibility(View.VISIBLE);
                        String ranking = String.format(getResources().getString(R.string.strings_ranking_list_no), fansGroup.getRanking());
                        // Ranks 1 to 3 get a matching crown and any other value of 3 or below
                        // hides it. For ranks above 3 the crown's visibility is left unchanged,
                        // while the rank text is always set.
                        if (fansGroup.getRanking() <= 3) {
                            int ivResId = 0;
                            if (fansGroup.getRanking() == 1) {
                                ivResId = R.drawable.kl_icon_guard_grade_crown_one;
                            } else if (fansGroup.getRanking() == 2) {
                                ivResId = R.drawable.kl_icon_guard_grade_crown_two;
                            } else if (fansGroup.getRanking() == 3) {
                                ivResId = R.drawable.kl_icon_guard_grade_crown_three;
                            }
                            if (ivResId != 0) {
                                ivNoble.setVisibility(View.VISIBLE);
                                ivNoble.setImageDrawable(getResources().getDrawable(ivResId));
                            } else {
                                ivNoble.setVisibility(View.GONE);
                            }
                        }
                        tvReforceNumber.setText(ranking);
                    } else {
                        llRankHost.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    private void enterRoom(long roomId) {
        ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(this, TAG, roomId, 18006L);
    }

    @Override
    protected void setInvisibleMode(boolean isHidden) {
        // The base class updates its own state first, then the presenter receives the change for
        // the host id that getHostId gives.
        super.setInvisibleMode(isHidden);
        ((GuardRankingPresenter) getPresenter()).setSupportHidden(getHostId(), isHidden);
    }

    private View headerView;
    private AnimationDrawable animationDrawable;

    @Override
    protected View getTopView() {
        // Inflated without a parent, so it only appears where the base class places the returned
        // view. showFansHost later fills this same instance.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_guard_rank_host, null);
        if (rankType == RANK_TYPE_HOST) {
            headerView.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            headerView.setBackgroundColor(getResources().getColor(R.color.color_6000000));

        }
        return headerView;
    }

    @Override
    protected int getTabTextColor() {
        int color = 0;
        switch (rankType) {
            case RANK_TYPE_HOST:
                color = Color.BLACK;
                break;
            case RANK_TYPE_LIVE:
                color = Color.WHITE;
                break;
            case RANK_TYPE_TOTAL:
                color = Color.WHITE;
                break;
        }
        // A result of 0 means no rank type matched, so the base class colour is used.
        return color == 0 ? super.getTabTextColor() : color;
    }
}
