/*
 * Screen where the user trades a diamond balance for gold packages shown in a three-column grid.
 * Each onResume asks the presenter for the balance and the goods list. The view callbacks
 * showDiamondBalance, showGoldBalance, showGoods and showEmpty then fill the adapter and cache the
 * diamond balance. A tapped cell is mapped to a goods entry, checked against that cached balance
 * and confirmed in a dialog, whose confirm button sends the goods id to the presenter. Tapping the
 * adapter's rule link opens a dimmed rules popup anchored below the title bar.
 */
package com.solrino.kilanovel.user.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.adapter.GoldToRedBeanAdapter;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.reading.ScreenUtils;

public class DiamondToGoldActivity extends BaseMVPActivity implements GoodsExchangeView {

    public static final String PAGE_ID = "Android_DiamondToGoldActivity";
    public static final String EXTRA_ANCHOR_TYPE = "key_anchor_type";
    private TitleBar titleBar;
    private View emptyView;
    private RecyclerView exchangeList;
    private GoldToRedBeanAdapter exchangeAdapter;
    /**
     * Cached by showDiamondBalance and read by the item click check. It stays 0 until the first
     * balance arrives, so any goods with a positive price shows the not-enough toast before then.
     */
    private long diamondBalance;
    /**
     * Read from the launch intent and defaults to 0. The value 1 makes the adapter constructor
     * receive true, and the value is also passed to loadBalance.
     */
    private int anchorType;

    public static void launch(Context context, int anchorType) {
        Intent intent = new Intent(context, DiamondToGoldActivity.class);
        intent.putExtra(EXTRA_ANCHOR_TYPE, anchorType);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_diamond_to_gold);
        // initViews must run first because it creates exchangeAdapter, which setupRuleClick
        // dereferences.
        initViews();
        setupRuleClick();
    }

    private void initViews() {
        Intent dataIntent = getIntent();
        if (dataIntent != null) {
            anchorType = getIntent().getIntExtra(EXTRA_ANCHOR_TYPE, 0);
        }

        titleBar = findViewById(R.id.tb_bar);
        titleBar.setTiteTextView(getString(R.string.diamond_to_gold_title));
        titleBar.setRightTextView(getString(R.string.diamond_to_gold_records));
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebNavigator.open(v.getContext(), "https://app.example/forapp/tradelist");
                StatisticsUtils.onEvent(AppManager.getInstance().getContext(),
                        "click_diamondtogold_records");
            }
        });

        emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        exchangeList = findViewById(R.id.rc_exchange_list);
        exchangeList.setItemAnimator(null);
        exchangeAdapter =
                new GoldToRedBeanAdapter(this, anchorType == 1);
        exchangeList.setLayoutManager(new GridLayoutManager(this, 3));
        exchangeList.setAdapter(exchangeAdapter);

        exchangeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The title bar background alpha is adjusted from each scroll delta, so it follows
                // the list as it moves.
                titleBar.setTitleBarBgAlphaByDy(dy);
            }
        });
        exchangeAdapter.setItemListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    //第0项不对应商品数据
                    return;
                }
                // Adapter positions are offset by one from goods indices, so tapping cell 3 reads
                // goods entry 2.
                if (exchangeAdapter.getItem(position - 1) != null) {
                    final DataGoods goodsData =
                            (DataGoods) exchangeAdapter.getItem(position - 1);
                    StatisticsUtils.onEventWithLabel(AppManager.getInstance().getContext(),
                            "click_diamondtogold_exchangetype",
                            goodsData.getId() + "");
                    // Only a strictly higher price is rejected. A price of 100 against a balance
                    // of 100 goes on to the confirm dialog.
                    if (goodsData.getPrice() > diamondBalance) {
                        ToastUtils.show(getString(R.string.diamond_not_enough));
                        return;
                    }

                    confirmExchange(goodsData);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    private void setupRuleClick() {
        exchangeAdapter.setOnRuleClickListener(new GoldToRedBeanAdapter.ClickListener() {
            @Override
            public void onClick(View v) {
                showRulesPopup(DiamondToGoldActivity.this,
                        v, getResources().getString(R.string.account_exchange_balance_rule_one),
                        getResources().getString(R.string.account_exchange_balance_rule_two));
            }
        });
    }

    /**
     * Inflates the two-line rules card, places it just below the tapped view, and shows the whole
     * layer as a full-screen popup dropped under the title bar.
     */
    public void showRulesPopup(Context context, View v, String rule_one, String rule_two) {
        AlphaAnimation hideAnimation = new AlphaAnimation(0.1f, 1.0f);
        hideAnimation.setDuration(256);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_guard_rules, null);
        View rules = view.findViewById(R.id.ll_guard_ranking_rules);
        RelativeLayout.LayoutParams rulesLayoutParams = (RelativeLayout.LayoutParams) rules.getLayoutParams();

        int[] location = new int[2];
        v.getLocationInWindow(location);

        // The popup starts below the title bar, so the window y of the view is shifted into popup
        // coordinates. For example, view y 400, bar 120, status bar 60, view height 40 and 5dp =
        // 15px gives a top margin of 400-120-60+40+15 = 275.
        rulesLayoutParams.topMargin =
                location[1] - titleBar.getHeight() - ScreenUtils.statusBarHeight(context) +
                        v.getHeight() + ScreenUtils.dp2px(this, 5.0f);
        rulesLayoutParams.rightMargin = ScreenUtils.dp2px(this, 24.0f);

        rules.setLayoutParams(rulesLayoutParams);
        // setOnClickListener makes the view clickable even with a null listener, so taps on the
        // card are consumed by the card itself.
        rules.setOnClickListener(null);

        TextView itemOne = view.findViewById(R.id.tv_des);
        itemOne.setText(rule_one);

        TextView itemTwo = view.findViewById(R.id.tv_des_2);
        itemTwo.setText(rule_two);

        // Alpha 88 of 255 gives the full-screen background a translucent dim.
        view.getBackground().setAlpha(88);
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Taps on the surrounding space close the popup. This is the only dismiss path wired here.
        view.findViewById(R.id.dialog_guard_rules_space).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        if (!popupWindow.isShowing()) {
            // From Android N the popup height is cut to the display height minus the title bar's
            // visible bottom, so the MATCH_PARENT popup fits below the bar. For example, 2340 -
            // 250 = 2090.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect mRect = new Rect();
                //获取view在窗口的可视位置
                titleBar.getGlobalVisibleRect(mRect);
                //设置popwindow的高度等于除去顶部的高度
                popupWindow.setHeight(titleBar.getResources().getDisplayMetrics().heightPixels - mRect.bottom);
                popupWindow.showAsDropDown(titleBar);
            } else {
                popupWindow.showAsDropDown(titleBar);
            }
            // Fades the card in from 0.1 to full opacity over 256 ms.
            rules.startAnimation(hideAnimation);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Builds the confirm text from the integer-truncated price and the gold amount. A login user
     * type of 1 also adds the member bonus, so 100 golds plus 20 extra shows 120. Confirming
     * passes the goods id to the presenter, and both buttons log analytics events.
     */
    private void confirmExchange(DataGoods goodsData) {
        String message;
        DataLogin accountInfo = LoginInfoManager.getInstance().getLoginData();
        if (accountInfo != null && accountInfo.getUserType() == 1) {
            message = String.format(getResources().getString(R.string.diamond_to_gold_dialog_title),
                    (int) goodsData.getPrice() + "", goodsData.getGolds() + goodsData.getMemberExtraAddGlods() + "");
        } else {
            message = String.format(getResources().getString(R.string.diamond_to_gold_dialog_title),
                    (int) goodsData.getPrice() + "", goodsData.getGolds() + "");
        }

        new CommonDialog(this)
                .hideTitle()
                .setMessage(message)
                .setConfirmText(R.string.common_confirm)
                .setCancelText(R.string.common_cancel)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View v) {
                        StatisticsUtils.onEvent(AppManager.getInstance().getContext(),
                                "click_diamondtogold_windows_confirm");
                        ((GoldExchangePresenter) getPresenter()).exchangeGoods(goodsData.getId());
                    }
                }).setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View v) {
                StatisticsUtils.onEvent(AppManager.getInstance().getContext(),
                        "click_diamondtogold_windows_cancle");
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Balances and goods are reloaded on every resume, so returning from the records page or a
        // finished exchange shows fresh values.
        loadData();
    }

    private void loadData() {
        ((GoldExchangePresenter) getPresenter()).loadBalance(anchorType);
        ((GoldExchangePresenter) getPresenter()).loadGoods();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected GoldExchangePresenter buildPresenter() {
        return new GoldExchangePresenter();
    }

    @Override
    public void showGoods(DataGoodsList dataGoodsList) {
        if (exchangeAdapter != null) {
            // Assumes a non-null list object. The goods go to the adapter together with the remark
            // text shown alongside them.
            exchangeAdapter.setData2(dataGoodsList.getList());
            exchangeAdapter.setRemark(dataGoodsList.getExchangeGlodText());
        }
    }

    @Override
    public void showEmpty() {
        // The empty view is only ever switched from gone to visible. Nothing in this class hides
        // it again once it is shown.
        if (emptyView != null && emptyView.getVisibility() == View.GONE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDiamondBalance(long diamondBalance) {
        if (exchangeAdapter != null) {
            exchangeAdapter.setGold(diamondBalance);
            // The cache is updated only when the adapter exists, keeping the click check in step
            // with what the grid displays.
            this.diamondBalance = diamondBalance;
        }
    }

    @Override
    public void showGoldBalance(long goldBalance) {
        if (exchangeAdapter != null) {
            // The gold balance is handed to the adapter through setRedBean.
            exchangeAdapter.setRedBean(goldBalance);
        }
    }
}
