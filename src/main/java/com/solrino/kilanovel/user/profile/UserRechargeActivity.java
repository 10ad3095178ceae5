/*
 * Runs the gold purchase screen. onCreateExecute builds a three-column goods grid, then asks the
 * presenter for the configuration, goods and balance under a waiting dialog. The presenter answers
 * through the RechargeView methods, which feed the adapter and close the dialog. The goods and pay
 * channel choices arrive as callbacks and are kept in fields, which pay() checks and hands to the
 * presenter's purchase.
 */
package com.solrino.kilanovel.user.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.adapter.PayGoodsAdapter;

import java.util.List;

/**
 * Buying gold: the goods the server offers, the balance, and the pay channel; paying goes through
 * RechargePresenter (order, then the WeChat or Alipay flow).
 */
public class UserRechargeActivity extends BaseMVPActivity<RechargePresenter> implements RechargeView {

    private static final String KEY_GOLD = "gold";
    private static final String KEY_CHARGE_FROM = "charge_from";

    private PayGoodsAdapter adapter;
    /**
     * Null until a goods item is reported; pay() stops with a toast while it is null.
     */
    private DataGoods selectedGoods;
    /**
     * Pay channel last reported; it stays 0 if none was reported.
     */
    private int payType;
    private int chargeFrom;

    /**
     * @param gold       the balance shown until the server's arrives
     * @param chargeFrom where the recharge is opened from, for the logs
     */
    public static void start(Context context, long gold, int chargeFrom) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UserRechargeActivity.class);
        intent.putExtra(KEY_GOLD, gold);
        intent.putExtra(KEY_CHARGE_FROM, chargeFrom);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, long gold, int chargeFrom, boolean isLoginPreloadingEnabled) {
        start(context, gold, chargeFrom);
    }

    public static void launch(Context context, long gold, int chargeFrom) {
        start(context, gold, chargeFrom);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_recharge);
        chargeFrom = getIntent().getIntExtra(KEY_CHARGE_FROM, 0);
        // The gold from the intent, defaulting to 0, is the balance the adapter shows until
        // loadBalance answers.
        adapter = new PayGoodsAdapter(this, this, false, getIntent().getLongExtra(KEY_GOLD, 0));
        adapter.setOnItemEventListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                adapter.selectGoods(position);
            }
        });
        RecyclerView goodsList = findViewById(R.id.rv_recharge_goods);
        goodsList.setLayoutManager(new GridLayoutManager(this, 3));
        goodsList.setAdapter(adapter);
        findViewById(R.id.tv_recharge_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        // The dialog is dismissed by showGoods, hideLoading or showMessage, whichever the
        // presenter calls first.
        showWaitingDialog();
        getPresenter().loadConfiguration();
        getPresenter().loadGoods();
        getPresenter().loadBalance();
    }

    private void pay() {
        if (selectedGoods == null) {
            showToast(R.string.recharge_select_goods);
            return;
        }
        // Checked after the goods, so an empty selection gets its own message even when recharge
        // is not allowed.
        if (!getPresenter().isRechargeAllowed()) {
            showToast(R.string.recharge_not_allowed);
            return;
        }
        // The footer's channel chooser reports the channel through onPayTypeSelected.
        adapter.notifyPayChannel();
        getPresenter().purchase(this, selectedGoods, payType);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new RechargePresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public int getChargeFrom() {
        return chargeFrom;
    }

    @Override
    public void showGoods(List<DataGoods> goods) {
        dismissWaitingDialogIfShowing();
        adapter.setData(goods);
    }

    @Override
    public void showBalance(DataBalance balance) {
        // A null balance leaves the shown one, from the intent or an earlier load, in place.
        if (balance != null) {
            adapter.setBalance(balance);
        }
    }

    @Override
    public void showMessage(String message) {
        dismissWaitingDialogIfShowing();
        // An empty or null message falls back to the generic network error text.
        if (TextUtils.isEmpty(message)) {
            showToast(R.string.network_exception);
        } else {
            showToast(message);
        }
    }

    @Override
    public void hideLoading() {
        dismissWaitingDialogIfShowing();
    }

    @Override
    public void onRechargeDone() {
        // RESULT_OK tells a caller that started this screen for a result that a recharge went
        // through; the balance is then reloaded to show the new amount.
        setResult(RESULT_OK);
        getPresenter().loadBalance();
    }

    @Override
    public void setHasChargeAct(boolean hasChargeActivity) {
        adapter.setShowRemark(hasChargeActivity);
    }

    @Override
    public void onGoodsSelected(DataGoods goods) {
        selectedGoods = goods;
    }

    @Override
    public void onPayTypeSelected(int payType) {
        this.payType = payType;
    }
}
