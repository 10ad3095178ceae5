/*
 * Shows the user's make-face models one page at a time and tracks which one is the main model and
 * whether its face resources are on the device. loadModel fetches the user's list and falls back
 * to the default models when that list is empty. Both paths end in showModel, which clamps the
 * page, updates the screen and then runs checkEnergy; the loading indicator turned on in loadModel
 * is turned off by that check's listener. The models list, index and mainState are shared by every
 * method, so each one reads the page from index through getCurrentModel. saveAsMain, selectMyModel
 * and setVirtualModel change that state in place and refresh the screen without reloading.
 */
package com.solrino.kilanovel.tabme.makeface;

import android.app.Activity;
import android.content.Intent;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseVirtualModelList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.makeface.FacePartUtil;
import com.solrino.room.createlive.CreateLiveActivity;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The make-face portal: pages through the user's models (or the default ones while the user has
 * none), keeps which one is the user's main model, checks the face resources ("energy") that
 * the make-face screens need, and opens those screens for the model shown.
 */
public class MakeFacePresenter2 extends BasePresenter<MakeFaceView2> {

    /** The kinds of the user's models listed: all of them. */
    static final int LIST_TYPE_ALL = 3;
    /** A model drawn from its protocol. */
    private static final int FACE_TYPE_KFACE = 2;
    /**
     * Cap on the number of models; addModel returns early once the list holds this many.
     */
    private static final int MAX_MODELS = 10;

    /**
     * Either the user's own models or the default ones, never both; the whole list is replaced on
     * each successful load.
     */
    private final List<DataSingleVirtualModel> models = new ArrayList<>();
    /**
     * Position of the model shown; it stays -1 until the first showModel, so getCurrentModel
     * returns null before then.
     */
    private int index = -1;
    /** The main model's resources: 1 ready, -1 to update, -2 to download, 0 while there is no main model. */
    private int mainState;

    /**
     * A model passed in the intent is shown by its id; with no intent or no model, -1 makes the
     * load show the main model.
     */
    public void handleIntent(Intent intent) {
        DataSingleVirtualModel model = intent == null ? null
                : (DataSingleVirtualModel) intent.getSerializableExtra(PortalActivity.EXTRA_VIRTUAL_IMAGE);
        loadModel(LIST_TYPE_ALL, false, model == null ? -1 : model.getId());
    }

    /** Loads the user's models and shows defaultId, or the main model when defaultId is -1. */
    public void loadModel(int type, final boolean keepIndex, final long defaultId) {
        // Turned off again only by the checkEnergy listener in showModel; a failed load reports
        // onLoadFailed instead.
        getUI().setLoadingVisible(true);
        NetworkManager.getInstance().getUserKFaceList(getUI().getPageName(), type,
                new ResponseCallback<ResponseVirtualModelList>() {
                    @Override
                    public void completed(ResponseVirtualModelList response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        // A null response, null data or an empty list all count as "the user has
                        // no models" and lead to the default list.
                        List<DataSingleVirtualModel> list = response == null || response.getData() == null ? null
                                : response.getData().getData();
                        if (list == null || list.isEmpty()) {
                            loadDefaultModels();
                            return;
                        }
                        // Read before the clear, so refreshCurrentModel stays on the same page;
                        // showModel clamps it if the new list is shorter.
                        int keep = index;
                        models.clear();
                        models.addAll(list);
                        showModel(keepIndex ? keep : findIndex(defaultId));
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().onLoadFailed();
                        }
                    }
                });
    }

    /**
     * Fills the pages with the default models and also hands them to the common service. It
     * reports a failure when the request fails or returns none.
     */
    private void loadDefaultModels() {
        NetworkManager.getInstance().getVirtualModelList(getUI().getPageName(),
                new ResponseCallback<ResponseVirtualModelList>() {
                    @Override
                    public void completed(ResponseVirtualModelList response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        // Cleared even when the response carries no data, so an empty result
                        // leaves no stale models and ends in onLoadFailed.
                        models.clear();
                        if (response != null && response.getData() != null && response.getData().getData() != null) {
                            models.addAll(response.getData().getData());
                            ServiceHub.getInstance().getCommonService().setVirtualModels(response.getData().getData());
                        }
                        if (models.isEmpty()) {
                            getUI().onLoadFailed();
                        } else {
                            showModel(0);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().onLoadFailed();
                        }
                    }
                });
    }

    /**
     * Returns the first position whose id matches, or else the last model marked as main, or else
     * 0. For example, with ids [5, 7, 9] and 7 as main: id 9 gives 2, while id -1 or 4 gives 1.
     * The id test is skipped for -1, so -1 never matches a model.
     */
    private int findIndex(long id) {
        int main = 0;
        for (int i = 0; i < models.size(); i++) {
            if (id != -1 && models.get(i).getId() == id) {
                return i;
            }
            if (models.get(i).isCurr()) {
                main = i;
            }
        }
        return main;
    }

    private void showModel(int position) {
        if (models.isEmpty()) {
            return;
        }
        // Clamps instead of wrapping: with 3 models, -1 becomes 0 and 3 becomes 2, so previous on
        // the first page and next on the last page stay where they are.
        index = Math.max(0, Math.min(position, models.size() - 1));
        DataSingleVirtualModel model = models.get(index);
        getUI().onPageChanged(index, models.size());
        // The server offers no call that deletes a model, so none is offered to the user.
        getUI().setDeleteVisible(false);
        getUI().setAddVisible(!model.isDefault());
        // Set from whether any listed model is the main one, not only the one shown; the check
        // below may then lower it to -1 or -2.
        mainState = hasMainModel() ? 1 : 0;
        getUI().updateMainButton(model.isCurr(), !model.isCurr());
        getUI().onVirtualModelChanged(model);
        // Checks the shown model's resources without downloading them; the result only changes the
        // main-button state.
        checkEnergy(false, new SimpleDownLoadListener() {
            @Override
            public void needDownload(boolean needDownload, boolean hasUpdate) {
                if (isActivityExist()) {
                    getUI().setLoadingVisible(false);
                    if (needDownload) {
                        // An update (hasUpdate) gives -1 and a missing download gives -2,
                        // following the codes in mainState's comment.
                        mainState = hasUpdate ? -1 : -2;
                        getUI().onMainButtonState(mainState);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isActivityExist()) {
                    getUI().setLoadingVisible(false);
                }
            }
        });
    }

    public void showPreviousModel() {
        showModel(index - 1);
    }

    public void showNextModel() {
        showModel(index + 1);
    }

    /** The server offers no call to delete a model, so the model only leaves the pages shown. */
    public void deleteCurrentModel() {
        // Does nothing when only one model is left, so the pages never become empty;
        // showModel(index) then shows the model that moved into the removed slot, or the new last
        // one.
        if (index >= 0 && index < models.size() && models.size() > 1) {
            models.remove(index);
            showModel(index);
        }
    }

    public DataSingleVirtualModel getCurrentModel() {
        return index >= 0 && index < models.size() ? models.get(index) : null;
    }

    public boolean hasCurrentModel() {
        return getCurrentModel() != null;
    }

    public int getModelCount() {
        return models.size();
    }

    public int getFaceType() {
        DataSingleVirtualModel model = getCurrentModel();
        // 0 when nothing is shown, which never equals FACE_TYPE_KFACE, so checkEnergy falls back
        // to the base resources.
        return model == null ? 0 : model.getVirtualModelCustomerKFaceType();
    }

    public String getProtocol() {
        DataSingleVirtualModel model = getCurrentModel();
        return model == null ? null : model.getProtocol();
    }

    public long getPendantId() {
        DataSingleVirtualModel model = getCurrentModel();
        return model == null ? 0 : model.getPendantId();
    }

    public int getMainState() {
        return mainState;
    }

    private boolean hasMainModel() {
        for (DataSingleVirtualModel model : models) {
            if (model.isCurr()) {
                return true;
            }
        }
        return false;
    }

    /** The main button does nothing on the main model itself. */
    public boolean isMainLocked() {
        DataSingleVirtualModel model = getCurrentModel();
        return model != null && model.isCurr();
    }

    /** The model shown becomes the user's main model. */
    public void setAsMainModel() {
        saveAsMain();
    }

    /** Downloads or updates the resources of the model shown, which then shows again. */
    public void selectMyModel() {
        checkEnergy(true, new SimpleDownLoadListener() {
            @Override
            public void onTotalTaskProgressChanged(long currentBytes, long totalBytes) {
                if (isActivityExist() && totalBytes > 0) {
                    getUI().setLoadingProgress((float) currentBytes / totalBytes);
                }
            }

            @Override
            public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> successTasks,
                    ArrayList<SingleFaceResDownloadTask> failTasks) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().setLoadingProgress(1);
                if (failTasks == null || failTasks.isEmpty()) {
                    mainState = 1;
                    getUI().onMainButtonState(mainState);
                } else {
                    getUI().onLoadFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isActivityExist()) {
                    getUI().onLoadFailed();
                }
            }
        });
    }

    public void saveAsMain() {
        final DataSingleVirtualModel model = getCurrentModel();
        // Default models, the model already main and the empty page are skipped; only the user's
        // own models can become main.
        if (model == null || model.isDefault() || model.isCurr()) {
            return;
        }
        NetworkManager.getInstance().setCurrentKFace(model.getId(), getUI().getPageName(),
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        if (isActivityExist() && response != null && response.isSuccess()) {
                            for (DataSingleVirtualModel each : models) {
                                // Compared by identity with the model captured before the request,
                                // so exactly one listed model ends up main. hasMainModel and
                                // findIndex then see the change without a reload. A failed request
                                // leaves every flag unchanged.
                                each.setCurr(each == model ? 1 : 0);
                            }
                            getUI().updateMainButton(true, false);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    public void refreshCurrentModel() {
        loadModel(LIST_TYPE_ALL, true, -1);
    }

    /** Shows model (as the store gave it back) in place of the one shown. */
    public void setVirtualModel(DataSingleVirtualModel model) {
        // Matches by id: a stored model replaces its entry in place and is shown there, and an
        // unknown id is appended and shown as the last page.
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).getId() == model.getId()) {
                models.set(i, model);
                showModel(i);
                return;
            }
        }
        models.add(model);
        showModel(models.size() - 1);
    }

    /** Whether the face resources are on the device; download fetches those missing. */
    public void checkEnergy(boolean download, SimpleDownLoadListener listener) {
        DataSingleVirtualModel model = getCurrentModel();
        // Models drawn from their protocol are checked against that protocol; every other type, or
        // no model, checks the shared base resources. The download flag is passed through in both
        // cases.
        if (model != null && getFaceType() == FACE_TYPE_KFACE) {
            FaceResUtil.getInstance().checkKFaceModelExist(getUI().getPageName(), model.getProtocol(), listener, download);
        } else {
            FaceResUtil.getInstance().checkKneadFaceBaseRes(getUI().getPageName(), download, listener);
        }
    }

    public boolean isFaceResReady() {
        return FacePartUtil.checkFaceParts(getContext());
    }

    public boolean isPartResReady() {
        // File.list gives null when the path is not a readable directory, so both a missing folder
        // and an empty one count as not ready.
        String[] parts = new File(FaceResUtil.getInstance().getCacheComponnetPath()).list();
        return parts != null && parts.length > 0;
    }

    /** Puts the main model on in a virtual live. */
    public void applyMainModel() {
        // saveAsMain only sends its request and does not wait for it, so the live screen opens at
        // once with the shown model's id, or 0 when none is shown.
        saveAsMain();
        CreateLiveActivity.launchFromPortal(getContext(), hasCurrentModel() ? getCurrentModel().getId() : 0);
    }

    public void onNestNeedEnergy() {
        MakeFaceActivity.startWithResultOption(getContext(), getCurrentModel(), true);
    }

    public void onFaceStoreNeedEnergy() {
        MakeFaceStoreActivity.startForModel(getContext(), getCurrentModel(), true);
    }

    public void onTakePhotoNeedEnergy() {
        PhotoStudioActivity.start(getContext(), getCurrentModel());
    }

    /** Makes a new model from the default one of the user's gender. */
    public void addModel() {
        if (models.size() >= MAX_MODELS) {
            return;
        }
        DataSingleVirtualModel base = null;
        // Takes the first default model with the shown model's gender, or else the first default
        // model. When there are no defaults, it falls back to the shown model itself.
        if (FacePartUtil.virtualModels != null && !FacePartUtil.virtualModels.isEmpty()) {
            base = FacePartUtil.virtualModels.get(0);
            DataSingleVirtualModel current = getCurrentModel();
            for (DataSingleVirtualModel each : FacePartUtil.virtualModels) {
                if (current != null && each.getGender() == current.getGender()) {
                    base = each;
                    break;
                }
            }
        }
        if (base == null) {
            base = getCurrentModel();
        }
        // The make-face screen is started only from an Activity context; without a base model
        // there is nothing to copy.
        if (base == null || !(getContext() instanceof Activity)) {
            return;
        }
        // The new model carries only the base's protocol and gender and has no id of its own.
        // setVirtualModel later appends it when the make-face screen returns it.
        DataSingleVirtualModel model = new DataSingleVirtualModel();
        model.setProtocol(base.getProtocol());
        model.setGender(base.getGender());
        MakeFaceActivity.startWithResultOption(getContext(), model, true);
    }
}
