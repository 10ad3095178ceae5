/*
 * loadBalance remembers the anchorType it is given and shows the diamond and gold balances,
 * loadGoods lists the packages or falls back to the empty state, and exchangeGoods spends one
 * package under the remembered anchorType and then reloads the balances. loadBalance has to run
 * before exchangeGoods, since anchorType otherwise stays at its default 0. Failures of the balance
 * and exchange calls change nothing on screen.
 */
package com.solrino.kilanovel.user.profile;

import com.solrino.base.bean.data.DataBalance;
import com.solrino.base.bean.data.DataGoodsList;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseGoods;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;

/**
 * Loads the balances and the gold packages of the diamond to gold page, and exchanges one.
 */
public class GoldExchangePresenter extends BasePresenter<GoodsExchangeView> {

    /**
     * The goods type the server lists the diamond to gold packages under (gifts are 0, recharge
     * packages 2).
     */
    private static final int GOODS_TYPE_DIAMOND_TO_GOLD = 3;

    /**
     * Set by loadBalance and reused by exchangeGoods and the reload after it.
     */
    private int anchorType;

    public void loadBalance(int anchorType) {
        this.anchorType = anchorType;
        NetworkManager.getInstance().queryExchangeBalance(anchorType, DiamondToGoldActivity.PAGE_ID,
                new ResponseCallback<ResponseBalance>() {
                    @Override
                    public void completed(ResponseBalance response) {
                        // A null or unsuccessful response yields no balance, and then nothing on
                        // screen changes.
                        DataBalance balance = response == null || !response.isSuccess() ? null : response.getData();
                        if (balance != null && !isActivityDestoryed()) {
                            getUI().showDiamondBalance(balance.getDiamond());
                            getUI().showGoldBalance(balance.getGold());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    public void loadGoods() {
        NetworkManager.getInstance().queryGoodsList(GOODS_TYPE_DIAMOND_TO_GOLD, DiamondToGoldActivity.PAGE_ID,
                new ResponseCallback<ResponseGoods>() {
                    @Override
                    public void completed(ResponseGoods response) {
                        if (isActivityDestoryed()) {
                            return;
                        }
                        // A null response, an unsuccessful one, a null list and an empty list all
                        // lead to showEmpty; only a non-empty list is shown.
                        DataGoodsList goods = response == null || !response.isSuccess() ? null : response.getData();
                        if (goods != null && goods.getList() != null && !goods.getList().isEmpty()) {
                            getUI().showGoods(goods);
                        } else {
                            getUI().showEmpty();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        // A network failure shows the same empty state as an empty list.
                        if (!isActivityDestoryed()) {
                            getUI().showEmpty();
                        }
                    }
                });
    }

    /** Exchanges the package, then shows the balances as they are after it. */
    public void exchangeGoods(long goodsId) {
        NetworkManager.getInstance().exchangeDiamond(goodsId, anchorType, DiamondToGoldActivity.PAGE_ID,
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        // This callback has no activity check of its own; the reload's callback
                        // checks isActivityDestoryed before touching the view.
                        if (response != null && response.isSuccess()) {
                            ToastUtils.show(getString(R.string.diamond_to_gold_success));
                            // Balances are fetched again rather than computed locally, so the
                            // screen shows the server's figures after the exchange.
                            loadBalance(anchorType);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }
}
