/*
 * Window anchored at the bottom of the screen that lets the user choose a payment channel and
 * returns the chosen int to the caller under PAY_CHANNEL_CHOSEN_KEY. When
 * WxInstallChecker.isWxAppInstalled is false, it finishes at once with 1 as the channel. Otherwise
 * a ColumnLivesPresenter is set up from the launch intent and calls back into showColumnPreview,
 * showPrograms and updateEmptyState. showPrograms relies on programsList and updateInfoView, which
 * only showColumnPreview creates. Scrolling near the end of the programs list asks the presenter
 * for the next page.
 */
package com.solrino.kilanovel.tablive.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.common.WxInstallChecker;
import com.solrino.kilanovel.tablive.ColumnLivesView;
import com.solrino.kilanovel.tablive.adapter.PayChannelAdapter;
import com.solrino.kilanovel.tablive.presenter.ColumnLivesPresenter;
import com.solrino.kilanovel.view.PayChannelView;

import java.util.List;

/**
 * Description:  用于选择支付方式的弹出界面，选择完成之后返回所选的支付方式
 */
public class PayChannelChooseActivity extends BaseMVPActivity implements ColumnLivesView {

    public static final String TAG = "Android_PayChannelChooseActivity";
    public static final String PAY_CHANNEL_CHOSEN_KEY
            = "pay_channel_choosed";

    private PayChannelView payChannelView;
    private View dividerLine;
    private TextView confirmButton;

    private FrameLayout contentLayout;


    private TextView updateInfoView;
    private RecyclerView programsList;

    private PayChannelAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Total shown in the update-info text. It comes from the column info, or from the first
     * updateSize passed to showPrograms if it is still 0.
     */
    private int expectedShowCount = 0;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                // load more when close to the end of the list
                if (totalItemCount > 0 && lastVisibleItem >= totalItemCount - 4) {
                    ((ColumnLivesPresenter) getPresenter()).loadNextPage();
                }
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Activity activity, int requestCode){
        startForResult(activity,requestCode,null, 0);
    }

    /**
     * The "paytype" and "data" extras are added only when type is nonzero, and start() passes 0,
     * so it sends neither. The caller's window also plays the slide-in animation.
     */
    public static void startForResult(Activity activity, int requestCode, BaseData pendingData, int type) {
        Intent intent = new Intent(activity
                ,PayChannelChooseActivity.class);
        if(type != 0){
            intent.putExtra("paytype",type);
            intent.putExtra("data", pendingData);
        }
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.es_snack_in,0);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        if (!WxInstallChecker.isWxAppInstalled(this)) {
            // Returns before setContentView, so the layout is never shown; the caller still
            // receives RESULT_OK with 1 as the channel.
            finishWithResult(1);
            return;
        }
        setContentView(R.layout.activity_pay_channel_choose);
        getWindow().setGravity(Gravity.BOTTOM);
        bindViews();
        ((ColumnLivesPresenter) getPresenter()).initFromIntent(getIntent());
    }

    protected ColumnLivesPresenter newPresenter() {
        return new ColumnLivesPresenter();
    }

    private void bindViews() {
        contentLayout = (FrameLayout) findViewById(R.id.fl_custome_layout);
        payChannelView = (PayChannelView) findViewById(R.id.pcv_choose_pay_channel);
        payChannelView.setDiliveLineVisibility(View.GONE);
        dividerLine = findViewById(R.id.divier_line);
        confirmButton = (TextView) findViewById(R.id.tv_choose_pay_channel_ok);


        // Reports an event for the chosen channel and then returns that same value to the caller.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = payChannelView.getChoosePayChannel();
                EventTracker.getInstance().report(ReportEvent.create(type));
                finishWithResult(type);
            }
        });
    }

    /**
     * The argument only goes into the extra; the activity result code is always RESULT_OK.
     */
    private void finishWithResult(int resultCode) {
        Intent intent = new Intent();
        intent.putExtra(PAY_CHANNEL_CHOSEN_KEY, resultCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,R.anim.es_snack_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showColumnPreview(DataColumnInfo dataColumnInfo) {
        if (dataColumnInfo == null) {
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.include_column_preview_list, null);
        view.findViewById(R.id.iv_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        updateInfoView = (TextView) view.findViewById(R.id.tv_column_update_info);
        programsList = (RecyclerView) view.findViewById(R.id.rv_column_programs);
        layoutManager = new LinearLayoutManager(PayChannelChooseActivity.this);
        programsList.setLayoutManager(layoutManager);
        programsList.addOnScrollListener(scrollListener);

        contentLayout.removeAllViews();
        contentLayout.addView(view);
        contentLayout.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.GONE);
        expectedShowCount = dataColumnInfo.getExpectedShowCount();
        updateInfoView.setText(String.format(getString(R.string.buy_column_update_info), 0, expectedShowCount));
        long buyPrice = dataColumnInfo.getPrice();
        if(dataColumnInfo.isCategoryVip()){
            buyPrice = dataColumnInfo.getVipPrice();
        }
        confirmButton.setText(String.format(getString(R.string.column_cofirm_buy),
                NumberFormatUtils.formatPrice(buyPrice),String.valueOf(dataColumnInfo.getExpectedShowCount())));
    }

    @Override
    public void showPrograms(List<DataLiveRoomInfo> data, int updateSize) {
        if (data != null) {
            if (adapter == null) {
                adapter = new PayChannelAdapter(PayChannelChooseActivity.this);
            }
            if (programsList.getAdapter() != adapter) {
                programsList.setAdapter(adapter);
            }
            adapter.setData(data);
        }

        if (expectedShowCount == 0) {
            expectedShowCount = updateSize;
        }
        updateInfoView.setText(
                String.format(getString(R.string.buy_column_update_info), updateSize, expectedShowCount));
    }

    @Override
    public void updateEmptyState() {
        if (adapter == null || adapter.getDataCount() == 0) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
