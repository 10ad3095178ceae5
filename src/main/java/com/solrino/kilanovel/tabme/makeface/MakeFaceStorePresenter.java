/*
 * Runs the clothes store for one model: tabs are loaded by classification, and goods are loaded
 * for the selected tab a page at a time. Selecting a goods records it per class in triedOn and
 * selectedPositions. If the user does not own it and it is not free, it also goes into the cart
 * for that class. Its part is then downloaded asynchronously and applied only if it is still the
 * latest choice for that class. Paying sends the cart's ids as one balance order, and on success
 * marks those goods as bought, empties them from the cart and refreshes the balance. Once the cart
 * is empty, the screen is asked to save the face.
 */
package com.solrino.kilanovel.tabme.makeface;

import android.content.Intent;

import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.facedata.PartStyleData;
import com.solrino.base.bean.response.MaterialSortResponse;
import com.solrino.base.bean.response.ResponseBalance;
import com.solrino.base.bean.response.ResponseFaceStoreGoods;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.makeface.manager.ModelSaver;
import com.solrino.kilanovel.tabme.makeface.manager.PartStyleManager;
import com.solrino.kilanovel.tabme.makeface.presenter.MakeFaceStorePresenterApi;
import com.solrino.virtualimage.engine.CameraLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import xrecyclerview.XRecyclerView;

/**
 * The make-face store: the tabs of clothes, their goods a page at a time, trying goods on the
 * model, the cart of goods tried on that the user does not own, paying for them from the
 * balance, and saving the model as it is worn.
 */
public class MakeFaceStorePresenter extends BasePresenter<MakeFaceStoreView>
        implements MakeFaceStorePresenterApi, XRecyclerView.LoadingListener {

    /** The classifications of clothes. */
    private static final int BIZ_TYPE_DRESS = 48;
    /** The order of make-face goods, paid from the balance. */
    private static final int ORDER_TYPE_FACE_GOODS = 47;
    /**
     * Passed to createBatchGoodsOrder together with ORDER_TYPE_FACE_GOODS so that the order is
     * paid from the balance.
     */
    private static final int PAY_CHANNEL_BALANCE = 1;
    /**
     * A page shorter than this marks the end of the list in loadGoods.
     */
    private static final int PAGE_SIZE = 20;

    /** Whether the model was changed since the store opened. */
    public boolean isModified;

    private DataSingleVirtualModel model;
    /**
     * -1 until a tab is selected; cart, triedOn and selectedPositions are all keyed by this id.
     */
    private int currentClassId = -1;
    /**
     * The last page loaded successfully; a failed load leaves it unchanged, so the next load-more
     * asks for the same page again.
     */
    private int pageNo;
    private long balance;
    /**
     * Goes up on each try-on and down in onPartReady, including for stale choices, so it counts
     * every part download still running.
     */
    private int pendingCount;
    /**
     * Blocks a second order while one is in flight; both callbacks reset it before anything else.
     */
    private boolean paying;
    /**
     * The list position chosen in each class, restored when that class's first page is shown
     * again.
     */
    private final Map<Integer, Integer> selectedPositions = new HashMap<>();
    /** The goods tried on that the user does not own, one a class. */
    private final Map<Integer, DataMakeFaceGoods> cart = new LinkedHashMap<>();
    /** The goods last tried on, one a class. */
    private final Map<Integer, DataMakeFaceGoods> triedOn = new HashMap<>();

    public void initData(Intent intent) {
        model = intent == null ? null : (DataSingleVirtualModel) intent.getSerializableExtra(
                MakeFaceStoreActivity.EXTRA_VIRTUAL_IMAGE);
        if (model == null) {
            // With no model passed in, an empty model is used so later calls such as getGender and
            // getProtocol still have an object to read.
            model = new DataSingleVirtualModel();
        }
        getUI().loadModel(model.getProtocol());
        getUI().updateCartSummary(0, 0);
        loadTabs();
        loadBalance();
    }

    public int getCurrentClassId() {
        return currentClassId;
    }

    public long getBalance() {
        return balance;
    }

    /** How many goods tried on are still downloading. */
    public int getPendingCount() {
        return pendingCount;
    }

    public void reload() {
        loadTabs();
    }

    private void loadTabs() {
        NetworkManager.getInstance().getMaterialSort(getUI().getPageName(), BIZ_TYPE_DRESS, null,
                new ResponseCallback<MaterialSortResponse>() {
                    @Override
                    public void completed(MaterialSortResponse response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        List<UGCClassificationResp> tabs = response == null || response.getData() == null ? null
                                : response.getData().getClassificationRespList();
                        getUI().setEmptyState(tabs == null || tabs.isEmpty());
                        if (tabs != null && !tabs.isEmpty()) {
                            getUI().showTabs(tabs);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().setEmptyState(true);
                        }
                    }
                });
    }

    private void loadBalance() {
        NetworkManager.getInstance().getBalance(getUI().getPageName(), new ResponseCallback<ResponseBalance>() {
            @Override
            public void completed(ResponseBalance response) {
                if (isActivityExist() && response != null && response.getData() != null) {
                    balance = response.getData().getGold();
                    getUI().updateBalance(balance);
                }
            }

            @Override
            public void failure(Throwable error) {
            }
        });
    }

    @Override
    public void onClassificationSelected(long classificationId) {
        // The classification id is narrowed to int to match the class-keyed maps.
        currentClassId = (int) classificationId;
        getUI().setCameraView(CameraLocation.getCameraIndexByClassId(currentClassId));
        // Changing tab always restarts at page 1, which replaces the shown goods.
        loadGoods(1);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        loadGoods(pageNo + 1);
    }

    private void loadGoods(final int page) {
        // Captured so that a response arriving after the user switched tabs is dropped instead of
        // filling the wrong tab.
        final int classId = currentClassId;
        getUI().setLoadingGoods(true);
        NetworkManager.getInstance().getKneadFaceGoods(getUI().getPageName(), page, PAGE_SIZE, classId,
                model.getGender(), new ResponseCallback<ResponseFaceStoreGoods>() {
                    @Override
                    public void completed(ResponseFaceStoreGoods response) {
                        if (!isActivityExist() || classId != currentClassId) {
                            return;
                        }
                        getUI().setLoadingGoods(false);
                        List<DataMakeFaceGoods> goods = response == null || response.getData() == null ? null
                                : response.getData().getData();
                        if (goods == null) {
                            goods = new ArrayList<>();
                        }
                        pageNo = page;
                        if (page == 1) {
                            Integer selected = selectedPositions.get(classId);
                            // Only a first page restores the remembered selection, for example
                            // position 4 in class 3; later pages are appended with no selection.
                            getUI().showGoods(goods, selected == null ? -1 : selected);
                        } else {
                            getUI().appendGoods(goods);
                        }
                        // For example, 20 goods returned means more may follow, while 13 means the
                        // list is complete.
                        getUI().setNoMoreGoods(goods.size() < PAGE_SIZE);
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().setLoadingGoods(false);
                        }
                    }
                });
    }

    /** Tries the goods on: its part is downloaded if need be, then put on the model. */
    @Override
    public void onGoodsSelected(final DataMakeFaceGoods goods, int position) {
        final int classId = currentClassId;
        selectedPositions.put(classId, position);
        triedOn.put(classId, goods);
        isModified = true;
        // Goods already owned or costing 0 clear the cart entry for the class, and paid ones
        // replace it. This keeps at most one cart item per class: trying a 30-coin item and then a
        // free one in the same class removes the 30.
        if (goods.isBought() || goods.getCurrentPrice() == 0) {
            cart.remove(classId);
        } else {
            cart.put(classId, goods);
        }
        updateCart();
        getUI().showGoodsCard(goods);
        pendingCount++;
        PartStyleManager.loadPart(goods.getResId(), new PartStyleManager.PartLoadCallback() {
            @Override
            public void onPartLoaded(boolean ready) {
                onPartReady(goods, classId, ready);
            }
        });
    }

    private void onPartReady(DataMakeFaceGoods goods, int classId, boolean ready) {
        pendingCount--;
        // triedOn is compared by identity, so the download of goods replaced since then in the
        // same class is ignored. Only the latest choice is applied or reported.
        if (!isActivityExist() || triedOn.get(classId) != goods) {
            return;
        }
        if (ready) {
            getUI().applyStyle(new PartStyleData(goods.getResId(), 0));
        } else {
            getUI().showToast(R.string.make_face_part_load_failed);
        }
        // Confirm is offered only while nothing unpaid is tried on.
        getUI().setConfirmVisible(cart.isEmpty());
    }

    private int cartTotal() {
        // Sums the current prices of the cart, one item per class; for example, 30 and 50 give 80.
        int total = 0;
        for (DataMakeFaceGoods goods : cart.values()) {
            total += goods.getCurrentPrice();
        }
        return total;
    }

    private void updateCart() {
        getUI().updateCartSummary(cart.size(), cartTotal());
    }

    public void enterCashier() {
        getUI().updateCashier(new ArrayList<>(cart.values()), cart.size(), cartTotal());
        getUI().updateBalance(balance);
    }

    /** Pays for the goods of the entry (their ids, with what they cost) from the balance. */
    public void pay(Map.Entry entry) {
        if (paying) {
            return;
        }
        paying = true;
        // Only the entry's key is used, as a comma-separated list of goods ids; the value is not
        // read.
        final String ids = String.valueOf(entry.getKey());
        getUI().showWaitingDialog();
        NetworkManager.getInstance().createBatchGoodsOrder(ORDER_TYPE_FACE_GOODS, PAY_CHANNEL_BALANCE, ids,
                getUI().getPageName(), new ResponseCallback<ResponseOrder>() {
                    @Override
                    public void completed(ResponseOrder response) {
                        paying = false;
                        if (!isActivityExist()) {
                            return;
                        }
                        getUI().dismissWaitingDialogIfShowing();
                        if (response == null || !response.isSuccess()) {
                            getUI().showToast(R.string.make_face_pay_failed);
                            return;
                        }
                        onPaid(ids);
                    }

                    @Override
                    public void failure(Throwable error) {
                        paying = false;
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            getUI().showToast(R.string.make_face_pay_failed);
                        }
                    }
                });
    }

    private void onPaid(String ids) {
        // The ids string is split on commas and compared with each goods id as text. For example,
        // "12,15" marks goods 12 and 15 as bought and removes them from the cart through the
        // iterator.
        List<String> paid = Arrays.asList(ids.split(","));
        for (Iterator<DataMakeFaceGoods> it = cart.values().iterator(); it.hasNext(); ) {
            DataMakeFaceGoods goods = it.next();
            if (paid.contains(String.valueOf(goods.getId()))) {
                // Marked as bought so that trying these goods on again keeps them out of the cart.
                goods.setBought(true);
                it.remove();
            }
        }
        // The balance is fetched again from the server rather than reduced locally.
        loadBalance();
        getUI().hideCashier();
        updateCart();
        if (cart.isEmpty()) {
            // Saving is triggered only once nothing unpaid is worn; while unpaid goods remain, the
            // cashier closes and the cart keeps them.
            getUI().saveFace(null);
        }
    }

    /** Saves the model as config, with its picture at picturePath. */
    public void saveModel(String config, String picturePath) {
        getUI().showWaitingDialog();
        new ModelSaver().save(getUI().getPageName(), model, config, picturePath, new ModelSaver.Callback() {
            @Override
            public void onSaved(DataSingleVirtualModel saved) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    // Cleared only on success, so a failed save still counts as unsaved changes.
                    isModified = false;
                    getUI().onSaveSuccess(saved);
                }
            }

            @Override
            public void onFailed() {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().showToast(R.string.make_face_save_failed);
                }
            }
        });
    }
}
