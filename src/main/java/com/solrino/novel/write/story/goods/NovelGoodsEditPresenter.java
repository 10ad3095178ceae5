/*
 * Holds the goods being edited and the novel id, both read from the launching intent, loads the
 * allowed prices, and validates and submits the goods. loadPriceRange requests prices with flag 1
 * for repeat-buy goods (type 1) and 0 otherwise, and appends the results to priceList. saveGoods
 * checks name, description and the caller's price flag in that order, showing a toast and stopping
 * at the first one that is missing. It then fills in the novel id if the goods lacks one, submits,
 * and calls onGoodsSaved only when the response reports success; failures produce no message.
 */
package com.solrino.novel.write.story.goods;

import android.content.Intent;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataNovelGoods;
import com.solrino.base.bean.data.DataNovelGoodsPriceRange;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.novel.R;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.response.ResponseNovelGoodsPrice;

import java.util.ArrayList;
import java.util.List;

class NovelGoodsEditPresenter extends BasePresenter<NovelGoodsEditView> {

    private long novelId;
    private DataNovelGoods goods;
    /**
     * Starts empty and grows by appending each successful load, so calling loadPriceRange twice
     * appends the range twice.
     */
    private List<Long> priceList;

    /**
     * A null intent leaves goods null and novelId 0; a missing "novel_id" extra also gives 0.
     */
    public NovelGoodsEditPresenter(Intent intent) {
        if (intent != null) {
            goods = (DataNovelGoods) intent.getSerializableExtra("goods_novel_goods");
            novelId = intent.getLongExtra("novel_id", 0);
        }
        priceList = new ArrayList<>();
    }

    public void loadPriceRange() {
        NovelRequestManager.getInstance().getNovelGoodsPrice(getUI().getPageName(), isRepeatBuyGoods() ? 1 : 0, new ResponseCallback<ResponseNovelGoodsPrice>() {
            @Override
            public void completed(ResponseNovelGoodsPrice price) {
                // Results are dropped if the activity is gone or the response is missing or
                // unsuccessful, so priceList stays as it was.
                if (!isActivityExist() || price == null || !price.isSuccess()) {
                    return;
                }
                DataNovelGoodsPriceRange priceRange = price.getData();
                if (priceRange != null) {
                    priceList.addAll(priceRange.getResps());
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * hasSubmittedPrice is decided by the caller; this method only checks the name and description
     * on the goods itself.
     */
    public void saveGoods(boolean hasSubmittedPrice) {
        if (TextUtils.isEmpty(getGoods().getGoodsName())) {
            ToastUtils.showToast(getString(R.string.please_edit_goods_name));
            return;
        }
        if (TextUtils.isEmpty(getGoods().getDesc())) {
            ToastUtils.showToast(getString(R.string.please_edit_goods_desc));
            return;
        }
        if (!hasSubmittedPrice) {
            ToastUtils.showToast(getString(R.string.please_edit_goods_price));
            return;
        }
        // A novel id of 0 or less counts as unset and is replaced by the intent's id; for example,
        // goods with novelId 0 opened for novel 42 are submitted with 42.
        if (getGoods().getNovelId() <= 0) {
            getGoods().setNovelId(getNovelId());
        }
        if (getGoods() == null) {
            return;
        }
        NovelRequestManager.getInstance().submitNovelGoods(getUI().getPageName(), getGoods(), new ResponseCallback<ResponseNoData>(){
            @Override
            public void completed(ResponseNoData responseNoData) {
                if (!isActivityExist() || responseNoData == null || !responseNoData.isSuccess()) {
                    return;
                }
                getUI().onGoodsSaved();
            }

            @Override
            public void failure(Throwable throwable) {
            }
        });
    }

    public DataNovelGoods getGoods() {
        return goods;
    }

    /**
     * Type 1 marks repeat-buy goods; null goods count as not repeat-buy.
     */
    public boolean isRepeatBuyGoods() {
        if (goods == null) {
            return false;
        }
        return goods.getType() == 1;
    }

    public long getNovelId() {
        return novelId;
    }

    public List<Long> getPriceList() {
        return priceList;
    }
}
