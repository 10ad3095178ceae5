/*
 * Declares the calls a make-face store screen takes: loading the model from a config string and
 * choosing its camera, showing or hiding the goods panel and the cashier, listing the category
 * tabs and their goods a page at a time with loading, no-more and empty flags, trying a part style
 * on, totting up the cart and the balance, and saving the face before leaving. The interface holds
 * no state, and it sets no order for these calls.
 */
package com.solrino.kilanovel.tabme.makeface;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.facedata.PartStyleData;
import com.solrino.base.bean.unitydata.UGCClassificationResp;

import java.util.List;

/** The make-face store as its presenter drives it. */
public interface MakeFaceStoreView extends BaseView {

    void loadModel(String modelConfig);

    void setCameraIndex(int cameraIndex);

    boolean isPanelShown();

    void hidePanel();

    void showPanel();

    /** The goods picked and not yet owned: how many and what they cost. */
    void updateCartSummary(int count, double totalPrice);

    void showGoodsCard(DataMakeFaceGoods goods);

    void setConfirmVisible(boolean visible);

    void showCashier();

    void hideCashier();

    void updateBalance(long balance);

    void showTabs(List<UGCClassificationResp> tabs);

    void setNoMoreGoods(boolean isNoMore);

    void setLoadingGoods(boolean isLoading);

    void setTabsEnabled(boolean isEnabled);

    void showGoods(List<DataMakeFaceGoods> goods, int lastSelectedPos);

    void appendGoods(List<DataMakeFaceGoods> goods);

    void updateCashier(List<DataMakeFaceGoods> goods, int goodsCount, double totalPrice);

    void applyStyle(PartStyleData data);

    void onSaveSuccess(DataSingleVirtualModel model);

    void exitPage();

    /** Snapshots the model and saves it with config, or with the model's own config when null. */
    void saveFace(String config);

    void setEmptyState(boolean isEmpty);

    void setCameraView(int position);
}
