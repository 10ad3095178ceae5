/*
 * Member rights screen: on view creation it has the presenter parse the fragment arguments, binds
 * the header, banner, horizontal goods list, privilege list and animation views, then asks the
 * presenter to load data, which comes back through the MemberRightsView callbacks. Each data
 * callback that touches views first checks isAdded and does nothing once the fragment is detached.
 * Buying runs from the buy button through a payment-channel dialog, with a give-up dialog that can
 * reopen it, to confirmPay, which turns the renewal flag and the chosen channel into a channel
 * code and an order type for the presenter's createOrder. onBeanGranted starts a chained
 * animation: a bean flies in along a curve, a frame-by-frame ball animation plays, then the bean
 * flies to the avatar while the overlay texts fade out. The privilege response kept by
 * updateMemberInfo supplies the gold amount shown during that animation.
 */
package com.solrino.kilanovel.tabme.member;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.adapter.BannerPagerAdapter;
import com.solrino.base.banner.OnBannerClickListener;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataMemberPrivilege;
import com.solrino.base.bean.data.DataPrivilegeResp;
import com.solrino.base.event.GuardGroupJoinedEvent;
import com.solrino.base.event.MemberPageDestroyEvent;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.AudioUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.decoration.SpaceItemDecoration;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.common.LoginDataCache;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.kilanovel.tablive.dialog.TipDialog;
import com.solrino.kilanovel.view.PayChannelView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 会员尊享.
 */

public class MemberRightsFragment extends BaseMVPFragment
        implements View.OnClickListener, OnBannerClickListener, MemberRightsView {
    /**
     * Returned by getPageName as this page's name.
     */
    private final String pageNameTag = "Android_MemberRightsFragment";
    /**
     * Bundle keys written by newArguments; that bundle is what onCreateViewExecute hands to the
     * presenter's parseArguments.
     */
    public static final String ARG_UID = "uid";
    public static final String ARG_REMIND_TEXT = "remind_text";
    private final String logTag = "MemberRightsFragment";
    private RecyclerView goodsList;
    private LinearLayoutManager goodsLayoutManager;
    private LinearLayoutManager specialLayoutManager;
    private MemberGoodsAdapter goodsAdapter;
    private MemberPrivilegeAdapter specialAdapter;
    private TextView vipGetBeanText;
    private FrameLayout vipGetBeanLayout;
    private TextView rechargeRemindText;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; it
     * delays steps of the bean animation chain.
     */
    private Handler handler = new Handler();

    /**
     * 充值信息变化监听
     */
    private OnItemEventListener goodsListener = new OnItemEventListener() {
        @Override
        public void onItemClick(View view, int position) {
            goodsAdapter.selectItem(position);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };

    //顶部信息区域
    private AvatarImageView avatar;
    private TextView nickName;
    private TextView lastTime;
    private TextView limitWelfare;

    //Banner区域
    private View bannerContainer;
    private ViewPager bannerPager;
    private ViewGroup indicators;
    private BannerPagerAdapter bannerAdapter;

    private PayChannelView payChannelView;
    private TextView buyGoodsButton;
    private TextView protocolText;
    private View moreRightsButton;

    private RecyclerView specialRightsList;
    private long uid;
    private RelativeLayout privilegeLayout;
    private View privilegeLine;
    private DataPrivilegeResp privilegeResp;
    private ImageView beanAnimView;
    private View ballAnimView;

    /**
     * Same as the two-argument form, with an empty remind text.
     */
    public static Bundle newArguments(long uid) {
        return newArguments(uid, "");
    }

    public static Bundle newArguments(long uid, String remindText) {
        Bundle args = new Bundle();
        args.putLong(ARG_UID, uid);
        args.putString(ARG_REMIND_TEXT, remindText);
        return args;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_member_rights_layout, container, false);
        ((MemberRightsPresenter) getPresenter()).parseArguments(getArguments());
        // Order matters: the presenter must parse the arguments before bindViews reads its remind
        // text, bindListeners must follow bindViews because the buttons and goodsAdapter are
        // created there, and loading starts last so the update callbacks find every view bound.
        bindViews(root);
        bindListeners();
        ((MemberRightsPresenter) getPresenter()).loadMemberRights();
        return root;
    }

    /**
     * Needs bindViews to have run first, since every target here is assigned there.
     */
    private void bindListeners() {
        buyGoodsButton.setOnClickListener(this);
        limitWelfare.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        moreRightsButton.setOnClickListener(this);
        goodsAdapter.setOnItemEventListener(goodsListener);
    }

    private void bindViews(View root) {
        avatar = (AvatarImageView) root.findViewById(R.id.iv_member_avatar);
        nickName = (TextView) root.findViewById(R.id.tv_member_nick_name);
        lastTime = (TextView) root.findViewById(R.id.tv_member_last_time);
        limitWelfare = (TextView) root.findViewById(R.id.tv_limit_welfare);
        bannerContainer = root.findViewById(R.id.rl_banner_container);
        bannerPager = (ViewPager) root.findViewById(R.id.cvp_banner);
        indicators = (ViewGroup) root.findViewById(R.id.member_indicators);
        privilegeLayout = (RelativeLayout) root.findViewById(R.id.rl_member_privilege);
        privilegeLine = root.findViewById(R.id.member_privilege_line);

        TitleBar titleBar = (TitleBar) root.findViewById(R.id.titleBar);
        titleBar.getCenterTextView().setTextColor(getContext().getResources().getColor(R.color.white));
        titleBar.setLeftCompoundDrawables(R.drawable.icon_return_left_white, 0, 0, 0);

        //动态设置ViewPager高度
        ViewGroup.LayoutParams layoutParams = bannerPager.getLayoutParams();
        // Keeps the banner at a 351:75 width-to-height ratio of the screen width; multiplying
        // before the integer division keeps precision, e.g. a 1080 px wide screen gives 81000 /
        // 351 = 230 px.
        layoutParams.height = DensityUtils.getScreenWidth(getContext()) * 75 / 351;
        bannerPager.setLayoutParams(layoutParams);
        // The adapter is built with the pager, the indicator group and this fragment as
        // banner-click listener, and is also added as the pager's page-change listener.
        bannerAdapter = new BannerPagerAdapter(bannerPager, indicators, this);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(bannerAdapter);

        goodsList = (RecyclerView) root.findViewById(R.id.rv_member_rights_goods_list);
        goodsList.setNestedScrollingEnabled(false);
        int spacing = DensityUtils.dip2px(getContext(), 12f);
        goodsList.addItemDecoration(new SpaceItemDecoration(0, 0, spacing, spacing));
        // Goods scroll horizontally; the privilege list below uses the default vertical
        // LinearLayoutManager.
        goodsLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        goodsList.setLayoutManager(goodsLayoutManager);
        goodsAdapter = new MemberGoodsAdapter();
        goodsList.setAdapter(goodsAdapter);
        buyGoodsButton = (TextView) root.findViewById(R.id.tv_buy_member_goods);
        protocolText = (TextView) root.findViewById(R.id.tv_member_protocol);
        moreRightsButton = root.findViewById(R.id.tv_more_member_rights);
        specialRightsList = (RecyclerView) root.findViewById(R.id.rv_member_special_rights_list);
        specialRightsList.setNestedScrollingEnabled(false);
        specialLayoutManager = new LinearLayoutManager(getContext());
        specialRightsList.setLayoutManager(specialLayoutManager);
        specialRightsList.addItemDecoration(new SpaceItemDecoration(0, 0, 0,
                DensityUtils.dip2px(getContext(), 18)));

        specialAdapter = new MemberPrivilegeAdapter();
        specialRightsList.setAdapter(specialAdapter);

        beanAnimView = (ImageView) root.findViewById(R.id.iv_bean_anim);
        ballAnimView = root.findViewById(R.id.view_ball_anim);
        vipGetBeanText = (TextView) root.findViewById(R.id.tv_vip_get_bean_success);
        vipGetBeanLayout = (FrameLayout) root.findViewById(R.id.fl_vip_get_bean);

        rechargeRemindText = (TextView) root.findViewById(R.id.tv_member_recharge_remind);
        // The remind banner is shown only when the presenter holds non-empty remind text;
        // otherwise it is GONE and takes no space.
        String remindText = ((MemberRightsPresenter) getPresenter()).getRemindText();
        if (!TextUtils.isEmpty(remindText)) {
            rechargeRemindText.setVisibility(View.VISIBLE);
            rechargeRemindText.setText(remindText);
        } else {
            rechargeRemindText.setVisibility(View.GONE);
        }
    }

    protected MemberRightsPresenter newPresenter() {
        return new MemberRightsPresenter();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy_member_goods:
                // Buying needs a selected goods item; with none the tap does nothing, and
                // confirmPay relies on this check.
                if (goodsAdapter.getSelectedGoods() == null) {
                    return;
                }
                showPayChannelDialog();
                break;
            case R.id.tv_limit_welfare:
                // Tracks the click, then asks the presenter to refresh the user's data.
                AnalyticsHelper.trackEvent("default", "click_draw_gold", "1", null, getCurrentPageId(), "");
                ((MemberRightsPresenter) getPresenter()).requestRefreshUser();
                break;
            case R.id.tv_member_protocol:
                //获取会员协议的URL,目前固定传这个值
                WebNavigator.openUrl(getContext(), "https://novel.example/Forapp/memagreeone-new");
                break;
            case R.id.tv_more_member_rights:
                // The "more rights" page URL comes from the presenter.
                WebNavigator.openUrl(getContext(), ((MemberRightsPresenter) getPresenter()).getClassificationSchemaValue());
                break;
            default:
                break;
        }
    }

    /**
     * Each call builds a new PayChannelView and stores it in payChannelView, so confirmPay always
     * reads the channel from the dialog shown last. A null selection counts as not renewal when
     * styling the channel view.
     */
    private void showPayChannelDialog() {
        CommonDialog commonDialog = new CommonDialog(getActivity());
        DataGoods chooseGoods = goodsAdapter.getSelectedGoods();
        boolean isRenewal = chooseGoods != null ? chooseGoods.isRenewal() : false;

        payChannelView = new PayChannelView(getContext());
        //设置支付方式的样式
        payChannelView.setIsRenewal(isRenewal);
        commonDialog.setCustomView(payChannelView).setTitleText(getString(R.string.choose_pay_way))
                .setCancelText(getString(R.string.give_up))
                .setConfirmText(getString(R.string.go_on_pay))
                .setAlignMode(0)
                .setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener(View view) {
                        // Cancel opens a confirmation dialog whose confirm button reopens this
                        // dialog.
                        showGiveUpDialog();
                    }
                })
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        confirmPay();
                    }
                }).show();

    }

    /**
     * Its confirm button calls showPayChannelDialog again, which creates a fresh channel view, so
     * an earlier channel choice is not carried over; no cancel listener is set here.
     */
    private void showGiveUpDialog() {
        CommonDialog commonDialog = new CommonDialog(getActivity());
        commonDialog.setTitleText(getString(R.string.confirm_give_up_pay))
                .setCancelText(getString(R.string.give_up)).setConfirmText(getString(R.string.go_on_pay))
                .setMessageText(getString(R.string.auto_cancle_pay_alert))
                .setAlignMode(0)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        showPayChannelDialog();
                    }
                }).show();
    }

    /**
     * Only reached from the pay dialog's confirm button, so payChannelView is already set, and
     * dataGoods is the selection onClick required to exist.
     */
    private void confirmPay() {
        DataGoods dataGoods = goodsAdapter.getSelectedGoods();
        int payChannel;
        int orderType;
        // Renewal goods: channel 1 needs the payment app with the checked package installed,
        // otherwise a toast is shown and no order is made; channel 1 maps to 17 and any other
        // choice to 18, with order type 55. Other goods pass the chosen channel unchanged with
        // order type 33, e.g. a renewal paid with channel 2 sends channel 18 and order type 55.
        if (dataGoods.isRenewal()) {
            // 续充支付金额通道
            int chooseChannel = payChannelView.getChoosePayChannel();
            if (chooseChannel == 1
                    && !AudioUtils.isAppInstalled(getContext(), "com.eg.android.AlipayGphone")) {
                ToastUtils.showToast(getString(R.string.ali_app_not_exist));
                return;
            }
            orderType = 55;
            if (chooseChannel == 1) {
                payChannel = 17;
            } else {
                payChannel = 18;
            }
        } else {
            // 普通充值支付通道
            payChannel = payChannelView.getChoosePayChannel();
            orderType = 33;
        }
        // The report carries the final channel code and is sent before the order is created.
        EventTracker.getInstance().report(ReportEvent.create(payChannel));
        ((MemberRightsPresenter) getPresenter()).createOrder(dataGoods, payChannel, orderType);
    }

    /********************************* 实现MemberRightsView接口*****************************/

    @Override
    public void updateMemberInfo(DataLogin info) {
        // Presenter callbacks can arrive after the fragment is detached, when getString and the
        // views can no longer be used, so the update is skipped and logged.
        if (!isAdded()) {
            Logger.debug(logTag, "updateMemberInfo, but the fragment is not added");
            return;
        }

        avatar.setData(info);
        nickName.setText(info.getNickname());
        // A non-zero user type is treated as a member.
        if (info.getUserType() != 0) {
            //当前是会员，显示会员到期时间
            privilegeResp = info.getPrivilegeResp();
            if (privilegeResp != null) {
                String expireTime = privilegeResp.getMemberExpireTime();
                if (!TextUtils.isEmpty(expireTime)) {
                    lastTime.setVisibility(View.VISIBLE);
                    // Member type 5 uses the experience-time string, other types the validity
                    // string; both have the expiry time formatted into them.
                    if (privilegeResp.getMemberType() == 5) {
                        lastTime.setText(String.format(
                                getString(R.string.member_experience_time), expireTime));

                    } else {
                        lastTime.setText(String.format(
                                getString(R.string.member_availd_time), expireTime));
                    }

                } else {
                    // An empty expiry time hides the line.
                    lastTime.setVisibility(View.GONE);
                }

                // The welfare button shows only when the response flags it and gold is above 0; if
                // already claimed today it is disabled with the claimed text, otherwise it shows
                // the gold amount and can be tapped.
                if (privilegeResp.isShow() && privilegeResp.getGold() > 0) {
                    limitWelfare.setVisibility(View.VISIBLE);
                    if (privilegeResp.isAlreadyGet()) {
                        //当天已经获取感动豆
                        limitWelfare.setEnabled(false);
                        limitWelfare.setText(R.string.member_has_sign);
                    } else {
                        limitWelfare.setEnabled(true);
                        limitWelfare.setText(String.format(getString(R.string.member_limit_welfare
                        ), privilegeResp.getGold()));
                    }
                } else {
                    limitWelfare.setVisibility(View.GONE);
                }
            }
            buyGoodsButton.setText(R.string.renew_member_immediately);
        } else {
            // Non-members get the buy label and the not-a-member text, and the welfare button is
            // hidden.
            buyGoodsButton.setText(R.string.buy_member_immediately);
            lastTime.setText(R.string.not_becom_member);
            limitWelfare.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateAdvList(List<DataAdv> list) {
        if (!isAdded()) {
            Logger.debug(logTag, "updateAdvList, but the fragment is not added");
            return;
        }
        // A null or empty list hides the whole banner container.
        if (list != null && list.size() > 0) {
            bannerContainer.setVisibility(View.VISIBLE);
            bannerAdapter.setData(list);
            bannerAdapter.refresh();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateGoodsList(List<DataGoods> list) {
        if (!isAdded()) {
            Logger.debug(logTag, "updateGoodsList, but the fragment is not added");
            return;
        }

        // The first item is marked checked and the adapter's selection reset before the list is
        // handed over; a null or empty list leaves the adapter's current goods unchanged.
        if (list != null && list.size() > 0) {
            DataGoods dataGoods = list.get(0);
            dataGoods.setRechargeChecked(true);
            goodsAdapter.resetSelection();
            goodsAdapter.setData(list);
        }
    }

    @Override
    public void updatePrivilegeList(List<DataMemberPrivilege> list) {
        if (!isAdded()) {
            return;
        }

        // The privilege section and its divider are shown together only for a non-empty list and
        // hidden together otherwise.
        if (list != null && list.size() >= 1) {
            specialAdapter.setData(list);
            privilegeLine.setVisibility(View.VISIBLE);
            privilegeLayout.setVisibility(View.VISIBLE);
        } else {
            privilegeLine.setVisibility(View.GONE);
            privilegeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMessage(String msg) {
        // An empty message falls back to the generic no-data string.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        } else {
            ToastUtils.showToast(getString(R.string.user_no_data_ex));
        }
    }

    @Override
    public void showVipSuccessDialog(final String message) {
        // Confirming reloads member rights, refreshes the cached login data, dismisses the dialog
        // and finishes the host activity; the dialog has no title or cancel button.
        final TipDialog vipSuccessDialog = new TipDialog(getContext());
        vipSuccessDialog.setContent(message);
        vipSuccessDialog.hideTitle();
        vipSuccessDialog.hideCancelButton();
        vipSuccessDialog.setOnConfirmClickListener(new TipDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                //确认
                ((MemberRightsPresenter) getPresenter()).loadMemberRights();
                LoginDataCache.refreshUserInfo();
                vipSuccessDialog.dismiss();
                finishActivity();
            }
        });
        vipSuccessDialog.show();
    }

    @Override
    public void postVipSuccessEvent() {
        // Refreshes cached user info and posts GuardGroupJoinedEvent on the default EventBus for
        // its subscribers.
        Logger.debug(logTag, "sendHandleVipSuccessEventMsg: 办理会员成功，发送通知，可以开始下载了");
        LoginDataCache.refreshUserInfo();
        EventBus.getDefault().post(new GuardGroupJoinedEvent());
    }

    @Override
    public void showAlreadyBoughtDialog(String message) {
        if (!isAdded()) {
            return;
        }
        // An empty message falls back to the default already-bought text.
        String msgTip = TextUtils.isEmpty(message) ? getString(R.string.already_buy_by_ios_alert)
                : message;
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.hideTitle().hideCancelButton().setMessageText(msgTip).setConfirmText(getContext().getString(R.string.i_know))
                .setAlignMode(0).setCancelable(true);
        dialog.show();
    }

    /**
     * getActivity returns null once the fragment is detached, so finish is skipped then.
     */
    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public String getCurrentPageId() {
        return "member_right";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getPageName() {
        return pageNameTag;
    }

    @Override
    public void onBannerClick(DataAdv advBean) {
        Logger.debug(logTag, "on banner click");
        // Banner taps open the ad's encoded link, and only when it is non-empty.
        String schema = advBean.getEncodelink();
        if (!TextUtils.isEmpty(schema)) {
            SchemeJumpUtil.openUrl(getContext(), schema);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted after super.onDestroy so subscribers hear of the page only once it is being
        // destroyed.
        EventBus.getDefault().post(new MemberPageDestroyEvent());
    }

    @Override
    public void onBeanGranted() {
        playBeanEntryAnimation();
        limitWelfare.setText(R.string.member_has_sign);
        limitWelfare.setEnabled(false);
    }

    /**
     * First stage of the chain: fades in the overlay, then flies the bean to the ball's centre
     * over 500 ms; the gain text starts 200 ms in and the ball stage starts when the flight ends.
     */
    private void playBeanEntryAnimation() {
        fadeInVipLayout();
        // The start sits a third of the button's width left of its left edge and 1.5 button
        // heights above its top, e.g. left 600, width 150, top 200, height 40 give (550, 140); the
        // end centres the bean on the ball view.
        final int startX = limitWelfare.getLeft() - limitWelfare.getWidth() / 3;
        final int startY = (int) (limitWelfare.getTop() - limitWelfare.getHeight() * 1.5F);
        final int endX = ballAnimView.getLeft() + ballAnimView.getWidth() / 2
                - beanAnimView.getWidth() / 2;
        final int endY = ballAnimView.getTop() + ballAnimView.getHeight() / 2
                - beanAnimView.getHeight() / 2;
        int controlY = limitWelfare.getTop() + limitWelfare.getHeight() / 2;

        final Path path = new Path();
        path.moveTo(startX, startY);
        // Quadratic curve whose control point has the end's x and the button's vertical centre.
        path.quadTo(endX, controlY, endX, endY);
        final PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, false);

        final float[] position = new float[2];
        // Given one value, the animator runs the distance from 0 up to the path length; the linear
        // interpolator keeps the speed along the curve constant.
        ValueAnimator animator = ValueAnimator.ofFloat(pathMeasure.getLength());
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                //获取当前点坐标封装到position
                //boolean getPosTan(float distance, float[] pos, float[] tan) ：
                //传入一个距离distance(0<=distance<=getLength)，然后会计算当前距
                // 离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
                pathMeasure.getPosTan(value, position, null);//position此时就是当前点的坐标位置
                // Frames whose point has either coordinate exactly 0 leave the bean where it was.
                if (position[0] != 0 && position[1] != 0) {
                    beanAnimView.setTranslationX(position[0]);
                    beanAnimView.setTranslationY(position[1]);
                }
            }
        });

        ObjectAnimator rotate = ObjectAnimator.ofFloat(beanAnimView, "rotation", -90f, 0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(beanAnimView, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(beanAnimView, "scaleY", 0f, 1f);
        AnimatorSet set = new AnimatorSet();
        // All four run together for 500 ms: the bean moves along the curve, turns from -90 to 0
        // degrees and grows from nothing to full size.
        set.playTogether(animator, rotate, scaleX, scaleY);
        set.setDuration(500L);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The bean only becomes visible once the set starts; the gain text begins 200 ms
                // later, overlapping the last 300 ms of the flight.
                beanAnimView.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showBeanGainText();
                    }
                }, 200L);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The ball animation starts once the bean has landed.
                playBallAnimation();
            }
        });
        set.start();
    }

    private void fadeInVipLayout() {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(vipGetBeanLayout, "alpha", 0f, 1f);
        fadeIn.setDuration(500L);
        fadeIn.start();
    }

    private void showBeanGainText() {
        final int distanceY = DensityUtils.dip2px(getContext(), 20);
        // The value runs 1 to 0 to -1 over 500 ms and drives both the text's vertical offset and,
        // in the second half, its alpha.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f, -1f);
        animator.setDuration(500L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The gold amount comes from the privilegeResp stored by updateMemberInfo and is
                // filled in as the animation starts.
                vipGetBeanText.setText(String.format(AppManager.getInstance().getString(R.string.tv_vip_get_bean_success),
                        privilegeResp.getGold()));
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                // The offset goes from +20 dp through 0 to -20 dp, so the text rises past its
                // resting place.
                vipGetBeanText.setTranslationY(distanceY * value);
                value = -value;
                // Alpha changes only while the value is negative, e.g. -0.5 gives alpha 0.5, so
                // the text fades in during the second half.
                if (value >= 0) {
                    vipGetBeanText.setAlpha(value);
                }
            }
        });

        animator.start();
    }

    private void playBallAnimation() {
        beanAnimView.setVisibility(View.GONE);
        ballAnimView.setVisibility(View.VISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) ballAnimView.getBackground();
        // One-shot makes the frame animation play a single pass and stop on its last frame.
        animationDrawable.setOneShot(true);
        int total = 0;
        // The frame durations are summed, e.g. 5 frames of 80 ms give 400 ms, and used as the
        // delay, so the follow-up runs just as the single pass ends.
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            total += animationDrawable.getDuration(i);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //球动画播放完毕
                ballAnimView.setVisibility(View.INVISIBLE);
                //执行下一组动画
                flyBeanToAvatar();
                //vip成功字体渐隐
                fadeOutVipText();
            }
        }, total);
        animationDrawable.start();
    }

    private void fadeOutVipText() {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(vipGetBeanText, "alpha", 1f, 0f);
        fadeOut.setDuration(500L);
        fadeOut.start();
    }

    private void flyBeanToAvatar() {

        //图片重置为10个豆
        beanAnimView.setImageResource(R.drawable.vip_get_bean_10);
        beanAnimView.setVisibility(View.VISIBLE);

        // getX and getY include the translation set by the entry flight, so this flight starts
        // where the bean landed.
        final int startX = (int) beanAnimView.getX();
        final int startY = (int) beanAnimView.getY();

        final int controlX = ballAnimView.getLeft() + ballAnimView.getWidth() / 2
                - beanAnimView.getWidth() / 2;
        int controlY = limitWelfare.getTop() + limitWelfare.getHeight() / 2;

        // Ends centred horizontally on the avatar, half the avatar's height above its top.
        final int endX = avatar.getLeft() + avatar.getWidth() / 2 - beanAnimView.getWidth() / 2;
        final int endY = avatar.getTop() - avatar.getHeight() / 2;

        final Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo(controlX, controlY, endX, endY);
        final PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, false);

        final float[] position = new float[2];
        // No interpolator is set here, unlike the entry flight, so the default
        // accelerate-decelerate timing applies.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(pathMeasure.getLength());
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The overlay fade-out starts with the flight and, like it, lasts 700 ms.
                fadeOutVipLayout();
            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                pathMeasure.getPosTan(value, position, null);
                if (position[0] != 0 && position[1] != 0) {
                    // setX and setY set the translation so that left plus translation equals the
                    // path point.
                    beanAnimView.setX(position[0]);
                    beanAnimView.setY(position[1]);
                }
            }
        });

        // The bean shrinks to nothing while it travels to the avatar.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(beanAnimView, "scaleX", 1f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(beanAnimView, "scaleY", 1f, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(valueAnimator, scaleX, scaleY);
        set.setDuration(700L);
        set.start();
    }

    private void fadeOutVipLayout() {
        ObjectAnimator fadeList = ObjectAnimator.ofFloat(vipGetBeanLayout, "alpha", 1f, 0f);
        fadeList.setDuration(700L);
        fadeList.start();
    }

}
