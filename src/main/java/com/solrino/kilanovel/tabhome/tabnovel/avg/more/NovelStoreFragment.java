/*
 * Shows the goods on sale for one novel as a list, under a header that shows the user's balance
 * and a recharge button. start puts the novel id in a Bundle and has ContainerActivity host this
 * fragment. initViews builds the header, turns off paging and refresh, registers this fragment as
 * the adapter's buy listener, and then asks the presenter for the store. The presenter answers
 * through showNovelStore and showBalance. Each buy shows a waiting dialog and passes the work to
 * the presenter, and onBuySuccess reloads both the store and the balance.
 */
package com.solrino.kilanovel.tabhome.tabnovel.avg.more;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.ContainerActivity;
import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.base.bean.data.DataNovelStore;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.profile.UserRechargeActivity;
import com.solrino.library.utils.display.DensityUtil;

import java.util.List;

/**
 * 小说书城
 */
public class NovelStoreFragment extends BaseListMVPFragment<DataNovelGoods, NovelStorePresenter, NovelStoreAdapter>
        implements NovelStoreView, NovelStoreAdapter.BuyListener {

    /**
     * Key for the novel id that start writes into the arguments and loadStore reads back.
     */
    public static final String KEY_NOVEL_ID = "key_novel_id";

    /**
     * Novel id read from the arguments in loadStore and reused by every later store reload. It
     * stays 0 if the fragment was given no arguments.
     */
    private long novelId;

    private TextView balanceView;
    private TextView rechargeView;

    /**
     * 启动书城界面
     *
     * @param context
     * @param novelId 小说id
     */
    public static void start(Context context, long novelId) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_NOVEL_ID, novelId);
        ContainerActivity.start(context, NovelStoreFragment.class, bundle);
    }

    @Override
    public String getPageName() {
        return "Android_NovelStoreFragment";
    }

    @Override
    protected void initViews(ViewGroup container, Bundle savedInstanceState) {
        // The header has a fixed height of 87dp, converted to pixels for this screen's density.
        int height = DensityUtil.dpToPx(getContext(), 87);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        View view = View.inflate(getContext(), R.layout.novel_store_top_layout, null);
        addHeaderView(view, lp);
        balanceView = (TextView) view.findViewById(R.id.tv_balance);
        rechargeView = (TextView) view.findViewById(R.id.tv_recharge);
        rechargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The novel id passed to recharge comes from the presenter, not from this
                // fragment's novelId field.
                UserRechargeActivity.start(getContext(), ((NovelStorePresenter) getPresenter()).getNovelId(), 10);
            }
        });
        // 不允许加载更多也不允许下拉刷新
        setLoadMoreEnabled(false);
        setRefreshEnabled(false);
        // The listener is set before the store is loaded, so buy clicks on the loaded goods reach
        // buyGoods and buyPackage.
        getAdapter().setBuyListener(this);
        loadStore();
    }

    /**
     * 获取小说书城列表
     */
    private void loadStore() {
        // With no arguments, novelId keeps its current value, which is 0 on the first load.
        if (getArguments() != null) {
            novelId = getArguments().getLong(KEY_NOVEL_ID);
        }
        getPresenter().loadStore(getPageName(), novelId);
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFinish() {
    }

    @Override
    public void showNovelStore(DataNovelStore store) {
        // A null store leaves the list and the empty view as they were. A null or empty goods list
        // shows the empty view.
        if (store != null) {
            List<DataNovelGoods> list = store.getResps();
            if (list != null && list.size() > 0) {
                // The super-package flag is given to the adapter before the goods, so rows are
                // bound knowing whether the package is already owned.
                getAdapter().setSuperPackageBought(store.haveBoughtSuperPackage());
                getAdapter().setGoods(list);
                showEmptyView(false);
            } else {
                showEmptyView(true);
            }
        }
    }

    @Override
    public void showBalance(long balance) {
        if (balanceView != null) {
            balanceView.setText(NumberFormatUtils.formatNumber(balance));
        }
    }

    @Override
    public void onBuySuccess() {
        showToast(R.string.novel_good_buy_success);
        // 购买成功刷新页面
        getPresenter().loadStore(getPageName(), novelId);
        getPresenter().refreshBalance();
    }

    @Override
    public void buyGoods(long goodsId) {
        showWaitingDialog();
        getPresenter().buyGoods(goodsId, getPageName());
    }

    @Override
    public void buyPackage(long packageId) {
        showWaitingDialog();
        getPresenter().buyPackage(getPageName(), packageId);
    }

    @Override
    protected int getEmptyTextRes() {
        return R.string.novel_store_empty_text;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onRefresh() {
        // Refresh is disabled in initViews, so this reload only runs if the base class calls
        // onRefresh some other way.
        getPresenter().loadStore(getPageName(), novelId);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return newAdapter();
    }

    protected NovelStoreAdapter newAdapter() {
        return new NovelStoreAdapter();
    }

    /**
     * 尾部padding 20dp
     */
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the last adapter position gets the 20dp bottom gap. For example, with 5
                // items the item at position 4 matches 4 + 1 == 5.
                if (getAdapter().getItemCount() == parent.getChildViewHolder(view).getAdapterPosition() + 1) {
                    outRect.bottom = DensityUtil.dpToPx(getContext(), 20);
                }
            }
        };
    }

    protected NovelStorePresenter newPresenter() {
        return new NovelStorePresenter();
    }

    @Override
    protected BaseListView getUI() {
        return this;
    }
}
