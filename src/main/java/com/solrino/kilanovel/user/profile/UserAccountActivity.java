/*
 * Account screen that shows the diamond balance and total income, with buttons to convert diamonds
 * to gold, open the withdraw web page and reach customer service. Each resume asks the presenter
 * for the balance, and the result arrives through showBalance. showProfitDetail can overwrite the
 * total income. A UserBalanceEvent from the event bus rewrites the balance text from the locally
 * stored account instead of waiting for the presenter.
 */
package com.solrino.kilanovel.user.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataProfitDetailInfo;
import com.solrino.base.event.UserBalanceEvent;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.thirdplatform.easeui.EaseServiceManager;
import com.solrino.kilanovel.user.account.AccountInfo;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.library.view.TitleBar;
import com.solrino.library.view.ViewFinder;

public class UserAccountActivity extends BaseMVPActivity implements ProfitDetailView {
    public static final String PAGE_ID = "Android_UserAccountActivity";
    private TextView balanceText;
    private TextView totalIncomeText;
    private TextView convertButton;
    private TextView withdrawButton;
    private TitleBar titleBar;

    public static void launch(Context context) {
        Intent intent = new Intent(context, UserAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_account);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBalance();
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    protected AccountBalancePresenter buildPresenter() {
        return new AccountBalancePresenter();
    }

    private void initViews() {
        ViewFinder finder = new ViewFinder(this);
        balanceText = (TextView) finder.findView(R.id.tv_my_diamonds_balance);
        totalIncomeText = (TextView) finder.findView(R.id.tv_my_diamonds_total_income);
        convertButton = (TextView) finder.findView(R.id.tv_my_diamonds_convert);
        withdrawButton = (TextView) finder.findView(R.id.tv_my_diamonds_withdraw);
        titleBar = (TitleBar) finder.findView(R.id.tb_useraccount_title_bar);
        // The title bar's right button shows the customer service icon and starts a login to that
        // service when tapped.
        titleBar.setRightCompoundDrawables(0, 0, R.drawable.bg_drawable_customer_service, 0);
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EaseServiceManager.getInstance().login((Context) UserAccountActivity.this);
            }
        });
        convertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing anchor type 0 opens the exchange screen with a false adapter flag.
                DiamondToGoldActivity.launch(UserAccountActivity.this, 0);
                StatisticsUtils.onEvent(v.getContext(),
                        "click_diamondtogold");
            }
        });

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfitPage();
                StatisticsUtils.onEvent(AppManager.getInstance().getContext(),
                        "click_diamondtocash");
            }
        });
    }

    private void openProfitPage() {
        WebNavigator.open(this, "https://app.example/forapp/getUserProfit");
    }

    private void loadBalance() {
        ((AccountBalancePresenter) getPresenter()).loadBalance();
    }

    @Override
    public void showBalance(DataBalance balanceInfo) {
        // Only balanceText is null-checked. initViews assigns it together with totalIncomeText, so
        // both are set once views exist.
        if (balanceInfo != null && balanceText != null) {
            balanceText.setText(NumberFormatUtils.formatNumber(balanceInfo.getDiamondBalance()));
            totalIncomeText.setText(NumberFormatUtils.formatNumber(balanceInfo.getTotalDiamond()));
        }

    }

    @Override
    public void showProfitDetail(DataProfitDetailInfo profitDetailInfo) {
        if (profitDetailInfo != null && totalIncomeText != null) {
            totalIncomeText.setText(NumberFormatUtils.formatNumber(profitDetailInfo.getTotalDiamond()));
        }
    }

    private void refreshLocalBalance() {
        AccountInfo accountInfo = LoginInfoManager.getInstance().getAccount();
        // With no stored account, the balance shows as 0.
        long balance = (accountInfo == null) ? 0 : accountInfo.getBalance();
        balanceText.setText(NumberFormatUtils.formatNumber(balance));
    }

    /**
     * Delivered because isBindEventBusHere returns true. This refresh uses the local balance and
     * makes no server request.
     */
    public void onEventMainThread(UserBalanceEvent event) {
        refreshLocalBalance();
    }

    /**
     * The loading callbacks are left empty, so no progress indicator is shown during the balance
     * request.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
