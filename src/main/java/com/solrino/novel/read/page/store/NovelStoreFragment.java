/*
 * Store page for one novel's goods, made of a header with the account balance and a recharge link
 * above a goods list. Refresh and load-more are turned off for the list. On creation it reads the
 * novel id from the arguments and asks the presenter for the store. The presenter calls back
 * showStore, which either fills the adapter or shows the empty text. As the adapter's action
 * listener, the page shows a waiting dialog and forwards buy or use clicks to the presenter. After
 * a purchase it reloads the store and refreshes the balance, and after a use it reloads the store
 * through refreshStore. The balance text is updated from the account service whenever a
 * UserBalanceEvent arrives.
 */
package com.solrino.novel.read.page.store;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseListView;
import com.solrino.base.ContainerActivity;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.base.bean.data.DataNovelStore;
import com.solrino.base.event.UserBalanceEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;

import java.util.List;

public class NovelStoreFragment extends BaseListMVPFragment implements NovelStoreView, NovelGoodsAdapter.GoodsActionListener {

    public static final String KEY_NOVEL_ID = "key_novel_id";

    private TextView balanceView;
    private TextView rechargeView;

    private long novelId;

    /**
     * Opens the store in a container activity. The novel id is passed under KEY_NOVEL_ID and read
     * back in requestStore.
     */
    public static void start(Context context, long novelId) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_NOVEL_ID, novelId);
        ContainerActivity.startFragment(context, NovelStoreFragment.class, bundle);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createGoodsAdapter();
    }

    @Override
    protected BasePresenter createPresenter() {
        return createStorePresenter();
    }

    @Override
    protected void onAfterCreateView(ViewGroup listRoot, Bundle savedInstanceState) {
        // The header height is fixed at 87dp, converted to pixels for the screen's density.
        int topViewHeight = DensityUtils.dp2px(getContext(), 87.0F);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, topViewHeight);
        View headerView = View.inflate(getContext(), R.layout.novel_store_top_layout, null);
        addTopView(headerView, layoutParams);
        balanceView = headerView.findViewById(R.id.tv_balance);
        rechargeView = headerView.findViewById(R.id.tv_recharge);
        rechargeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildChargeUrl(((NovelStorePresenter) getPresenter()).getNovelId(), 10));
            }

        });

        // Because refresh and load-more are disabled, the empty onRefresh and onLoadMore below are
        // not expected to run.
        setRefreshEnabled(false);
        setLoadMoreEnabled(false);
        ((NovelGoodsAdapter) getAdapter()).setActionListener(this);

        // Called after the adapter listener is set, so rows bound from the first response can
        // already report clicks.
        requestStore();
    }

    /**
     * novelId stays 0 when there are no arguments. Every later store reload reuses this same id.
     */
    private void requestStore() {
        if (getArguments() != null) {
            novelId = getArguments().getLong(KEY_NOVEL_ID);
        }
        ((NovelStorePresenter) getPresenter()).loadStore(getPageName(), novelId);
    }

    @Override
    public void showStore(DataNovelStore data) {
        if (data == null) {
            return;
        }

        List<DataNovelGoods> goodses = data.getResps();
        // Only a non-empty list replaces the adapter data. A null or empty list just shows the
        // empty text. The super package flag is set before setData so that rows bound from the new
        // data see it.
        if (goodses != null && goodses.size() > 0) {
            ((NovelGoodsAdapter) getAdapter()).setSuperPackageBought(data.haveBoughtSuperPackage());
            ((NovelGoodsAdapter) getAdapter()).setData(goodses);
            setEmptyVisible(false);
        } else {
            setEmptyVisible(true);
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onBuyGoods(long goodsId) {
        // The presenter closes this dialog when the order request ends, on success, on an
        // unsuccessful response or on failure.
        showWaitingDialog();
        ((NovelStorePresenter) getPresenter()).buyGoods(goodsId, getPageName());
    }

    @Override
    public void onBuySuccess() {
        // Reloading the store lets the bought goods switch to the bought style. The balance
        // refresh is requested alongside it.
        showToast(R.string.novel_good_buy_success);
        ((NovelStorePresenter) getPresenter()).loadStore(getPageName(), novelId);
        ((NovelStorePresenter) getPresenter()).refreshBalance();
    }

    @Override
    public void onUseGoods(long goodsId) {
        showWaitingDialog();
        ((NovelStorePresenter) getPresenter()).useGoods(getPageName(), goodsId);
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.novel_store_empty_text;
    }

    @Override
    public void refreshStore() {
        ((NovelStorePresenter) getPresenter()).loadStore(getPageName(), novelId);
    }

    protected NovelGoodsAdapter createGoodsAdapter() {
        return new NovelGoodsAdapter();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {

        return new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // extra bottom space after the last item
                if (((NovelGoodsAdapter) getAdapter()).getItemCount() == parent.getChildViewHolder(view).getAdapterPosition() + 1) {
                    outRect.bottom = DensityUtils.dp2px(getContext(), 20.0F);
                }

            }
        };

    }

    protected NovelStorePresenter createStorePresenter() {
        return new NovelStorePresenter();
    }

    @Override
    public String getPageName() {
        return "Android_NovelStoreFragment";
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected BaseListView createListUI() {
        return this;
    }

    /**
     * Receives UserBalanceEvent through the event bus that isBindEventBus turns on. A negative
     * balance is shown as 0. balanceView stays null until the header is built, so an earlier event
     * changes nothing. Errors from the account service are logged and dropped.
     */
    public void onEventMainThread(UserBalanceEvent event) {
        try {
            long balance = ServiceHub.getInstance().getAccountService().getBalance();
            if (balance < 0) {
                balance = 0;
            }
            if (balanceView != null) {
                balanceView.setText(NumberFormatUtils.formatNumber(balance));
            }
        } catch (Exception err) {
            Logger.error("NovelStoreFragment", "onEventMainThread UpdateUserBalanceEvent err :" + err);
        }
    }
}
