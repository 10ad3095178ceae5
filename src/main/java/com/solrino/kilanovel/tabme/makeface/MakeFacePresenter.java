/*
 * initData opens the model passed in, shows it and starts the undo history with its config, then
 * loads both category lists. Picking a class shows its part options and camera position and loads
 * its goods page by page. Picking a part downloads its resource, then applyPart puts it on the
 * model in the class's colour and records the new config. Part position, colour position, colour
 * and part are remembered per class id in maps, so returning to a class shows them again.
 * saveModel either saves the model once the engine reports a snapshot or opens the store with it.
 */
package com.solrino.kilanovel.tabme.makeface;

import android.os.Bundle;

import com.solrino.base.bean.data.DataMakeFaceGoods;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.facedata.PartStyleData;
import com.solrino.base.bean.response.MaterialSortResponse;
import com.solrino.base.bean.response.ResponseFaceStoreGoods;
import com.solrino.base.bean.unitydata.UGCClassificationResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.makeface.listener.ColorSelectListener;
import com.solrino.kilanovel.tabme.makeface.manager.ModelSaver;
import com.solrino.kilanovel.tabme.makeface.manager.PartStyleManager;
import com.solrino.virtualimage.engine.AdapterEngineActionCallback;
import com.solrino.virtualimage.engine.CameraLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xrecyclerview.XRecyclerView;

/**
 * The make-face screen: the classes of face parts (46) and of clothes (48), the parts of the class
 * picked a page at a time, their colours, undo and redo of each change, saving the model and
 * trying clothes on in the store.
 */
public class MakeFacePresenter extends BasePresenter<MakeFaceView>
        implements ColorSelectListener, XRecyclerView.LoadingListener {

    private static final int CATEGORY_FACE = 46;
    private static final int CATEGORY_DRESS = 48;
    private static final int PAGE_SIZE = 20;

    /** Whether the model differs from the one the screen opened with. */
    public boolean hasModified;

    /**
     * Set by initData, which must run first: loading goods reads its gender and saving writes to
     * it.
     */
    private DataSingleVirtualModel model;
    private DataSingleVirtualModel finishModel;
    /**
     * -1 until a class is picked; replies and loaded parts for any other class are dropped by
     * comparing with it.
     */
    private int currentClassId = -1;
    private int pageNo;
    private final List<DataMakeFaceGoods> goods = new ArrayList<>();
    private final Map<Integer, Integer> goodsPositions = new HashMap<>();
    private final Map<Integer, Integer> colorPositions = new HashMap<>();
    private final Map<Integer, Integer> colors = new HashMap<>();
    /**
     * The downloaded part per class id, set only when its resource is ready; applyPart does
     * nothing for a class without one.
     */
    private final Map<Integer, Long> partResIds = new HashMap<>();
    /** The model's config after each change, the first as it opened; undo and redo walk it. */
    private final List<String> history = new ArrayList<>();
    /**
     * Position in history of the config now shown; entries after it are redo steps.
     */
    private int historyIndex;

    public void initData(Bundle data) {
        model = (DataSingleVirtualModel) data.getSerializable(MakeFaceActivity.EXTRA_MAKE_FACE_HOME);
        if (model == null) {
            model = new DataSingleVirtualModel();
        }
        getUI().showModel(model.getProtocol());
        history.clear();
        // The opening config is entry 0, so undo can never go past it and saving stays off until a
        // change is recorded.
        history.add(model.getProtocol());
        historyIndex = 0;
        updateHistoryState();
        loadCategories(CATEGORY_FACE);
        // Both requests run at once; each reply carries its own category, so the order they finish
        // in does not matter.
        loadCategories(CATEGORY_DRESS);
    }

    public int getCurrentClassId() {
        return currentClassId;
    }

    public DataSingleVirtualModel getFinishModel() {
        return finishModel;
    }

    private void loadCategories(final int category) {
        NetworkManager.getInstance().getMaterialSort(getUI().getPageName(), category, null,
                new ResponseCallback<MaterialSortResponse>() {
                    @Override
                    public void completed(MaterialSortResponse response) {
                        if (isActivityExist() && response != null && response.getData() != null) {
                            getUI().showCategories(category, response.getData().getClassificationRespList());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    @Override
    public void onClassSelected(UGCClassificationResp classification) {
        currentClassId = (int) classification.getClassificationId();
        Integer colorPosition = colorPositions.get(currentClassId);
        // -1 tells the view no colour was picked for this class yet.
        getUI().showPartOption(currentClassId, colorPosition == null ? -1 : colorPosition);
        getUI().setModelPose(CameraLocation.getCameraIndexByClassId(currentClassId));
        loadGoods(1);
    }

    public void retryLoad() {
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
        // The class is captured so a reply that arrives after the user switched class is ignored.
        final int classId = currentClassId;
        getUI().setLoading(true);
        NetworkManager.getInstance().getKneadFaceGoods(getUI().getPageName(), page, PAGE_SIZE, classId,
                model.getGender(), new ResponseCallback<ResponseFaceStoreGoods>() {
                    @Override
                    public void completed(ResponseFaceStoreGoods response) {
                        if (!isActivityExist() || classId != currentClassId) {
                            return;
                        }
                        getUI().setLoading(false);
                        List<DataMakeFaceGoods> list = response == null || response.getData() == null ? null
                                : response.getData().getData();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // pageNo changes only on a completed reply; page 1 replaces the list,
                        // later pages append to it.
                        pageNo = page;
                        if (page == 1) {
                            goods.clear();
                        }
                        goods.addAll(list);
                        // A page shorter than 20, including an empty one, marks the class as
                        // having no more goods.
                        boolean noMore = list.size() < PAGE_SIZE;
                        // The part picked earlier in this class, or -1, so the view can mark it
                        // again.
                        Integer position = goodsPositions.get(classId);
                        getUI().showGoods(classId, new ArrayList<>(goods), noMore, position == null ? -1 : position);
                        getUI().setCategoryNoMore(noMore);
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist() && classId == currentClassId) {
                            getUI().setLoading(false);
                            getUI().setEmptyVisible(goods.isEmpty());
                        }
                    }
                });
    }

    /** Puts the part on the model once its resource is downloaded. */
    @Override
    public void onGoodsSelected(final DataMakeFaceGoods item, int position) {
        final int classId = currentClassId;
        goodsPositions.put(classId, position);
        // The lists stay disabled until the download reports back, so a second pick cannot overlap
        // the first.
        getUI().setAdaptersEnabled(false);
        PartStyleManager.loadPart(item.getResId(), new PartStyleManager.PartLoadCallback() {
            @Override
            public void onPartLoaded(boolean ready) {
                onPartReady(item, classId, ready);
            }
        });
    }

    private void onPartReady(DataMakeFaceGoods item, int classId, boolean ready) {
        if (!isActivityExist()) {
            return;
        }
        // Re-enabled whether or not the download worked; a failure shows a toast and leaves the
        // model unchanged.
        getUI().setAdaptersEnabled(true);
        if (!ready) {
            getUI().showToast(R.string.make_face_part_load_failed);
            return;
        }
        // Remembered for this class even if the user has switched class since; applyPart then
        // leaves the model alone until the class is current.
        partResIds.put(classId, item.getResId());
        Integer color = colors.get(classId);
        applyPart(classId, color == null ? 0 : color);
    }

    @Override
    public void onColorSelected(int color, int position) {
        colorPositions.put(currentClassId, position);
        // The colour is kept even when the class has no part yet, so a part loaded later starts in
        // it.
        colors.put(currentClassId, color);
        getUI().setColorState(true, color);
        applyPart(currentClassId, color);
    }

    @Override
    public void onProgress(float progress) {
        Integer color = colors.get(currentClassId);
        if (color != null) {
            // The stored colour stays as picked; each progress step applies a blend of it and
            // records its own history entry.
            applyPart(currentClassId, PartStyleManager.blend(color, progress));
        }
    }

    private void applyPart(int classId, int color) {
        Long resId = partResIds.get(classId);
        if (resId == null || classId != currentClassId) {
            return;
        }
        getUI().applyPartStyle(new PartStyleData(resId, color));
        // The config is read back from the view after the style is applied, so the history holds
        // the model as shown.
        record(getUI().getModelConfig());
    }

    private void record(String config) {
        // With history [A, B, C] at index 1 after one undo, a new change D drops C, giving [A, B,
        // D] at index 2, so redo is no longer possible.
        while (history.size() > historyIndex + 1) {
            history.remove(history.size() - 1);
        }
        history.add(config);
        historyIndex = history.size() - 1;
        updateHistoryState();
    }

    /** Undoes the last change (isPrev) or redoes the one undone. */
    public void switchOperation(boolean isPrev) {
        // Undo at index 0 or redo at the last entry does nothing; a move shows the stored config
        // without recording it.
        int index = historyIndex + (isPrev ? -1 : 1);
        if (index < 0 || index >= history.size()) {
            return;
        }
        historyIndex = index;
        getUI().showModel(history.get(index));
        updateHistoryState();
    }

    private void updateHistoryState() {
        // Going back to entry 0 by undo counts as unmodified again and turns saving off.
        hasModified = historyIndex > 0;
        getUI().setSaveEnabled(hasModified);
        getUI().setPageArrowEnabled(true, historyIndex > 0);
        getUI().setPageArrowEnabled(false, historyIndex < history.size() - 1);
    }

    /** action 1 saves the model as config; action 2 tries clothes on it in the store. */
    public void saveModel(final String config, int action) {
        // Action 2 sets the config on the model and opens the store without a snapshot; any other
        // value takes the save path.
        if (action == 2) {
            model.setProtocol(config);
            finishModel = model;
            getUI().openStore(model);
            return;
        }
        getUI().showWaitingDialog();
        // Only registers the engine callback; the save goes on when the engine reports a snapshot,
        // whose path ModelSaver receives with the model and config.
        getUI().setEngineCallback(new AdapterEngineActionCallback() {
            @Override
            public void onSnapSuccess(String path) {
                new ModelSaver().save(getUI().getPageName(), model, config, path, new ModelSaver.Callback() {
                    @Override
                    public void onSaved(DataSingleVirtualModel saved) {
                        if (isActivityExist()) {
                            getUI().dismissWaitingDialogIfShowing();
                            finishModel = saved;
                            getUI().finishWithModel(saved);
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

            @Override
            public void onSnapFail(int code, String errorMessage) {
                if (isActivityExist()) {
                    getUI().dismissWaitingDialogIfShowing();
                    getUI().showToast(R.string.make_face_save_failed);
                }
            }
        });
    }
}
