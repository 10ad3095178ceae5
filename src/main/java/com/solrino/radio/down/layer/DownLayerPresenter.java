/*
 * Loads a drama's catalog and per-set download links for the download sheet and passes the results
 * to the DownLayerView2 UI. loadCatalog caches the drama that getSoundQualities,
 * getSoundQualitySet and isDramaBought read, so before it succeeds these return an empty list,
 * null and false. startDownload asks loadDownloadUrls for one set's link at the selected quality
 * and hands the result to showDownload. Failures from both requests are ignored and leave the UI
 * unchanged.
 */
package com.solrino.radio.down.layer;

import android.text.TextUtils;
import android.view.View;

import com.solrino.base.bean.data.DataRadioDownBean;
import com.solrino.base.bean.data.DataRadioDownBeanList;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaCatalog;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.DataRadioSoundQuality;
import com.solrino.base.bean.data.DataRadioSoundQualitySet;
import com.solrino.base.bean.response.ResponseDataRadioDownBean;
import com.solrino.base.bean.response.ResponseRadioDramaCatalog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.DownloadRecord;
import com.solrino.base.network.download.RadioDownloadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownLayerPresenter extends BasePresenter<DownLayerView2> {

    private DataRadioDrama drama;
    /**
     * Chosen by the UI and read when a download link is requested.
     */
    private DataRadioSoundQuality selectedQuality;

    public void loadCatalog(long id) {
        // An id of 0 sends no request.
        if (0L == id) {
            return;
        }

        NetworkManager.getInstance().requestRadioDramaCatalog(getUI().getPageName(), id, 1, new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleCatalog((ResponseRadioDramaCatalog) o);
            }

            public void handleCatalog(ResponseRadioDramaCatalog response) {
                // The response can arrive after the page is gone, so the UI is checked first.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                if (response != null && response.isSuccess()) {
                    DataRadioDramaCatalog catalog = response.getData();
                    if (catalog != null) {
                        DataRadioDrama drama = catalog.getRadioDramaResponse();
                        // The drama is cached even when the set list is empty, but the catalog is
                        // shown only for a non-empty list.
                        DownLayerPresenter.this.drama = drama;
                        List<DataRadioDramaSet> sets = catalog.getRadioDramaSetList();
                        if (sets != null && sets.size() > 0) {
                            DownLayerPresenter.this.getUI().showCatalog(drama, sets);
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    /**
     * Passes -1 as the status filter to get all tasks. getFinishedDownloadTasks passes 200, the
     * same status the adapter treats as downloaded.
     */
    public Map<Long, DownloadRecord> getAllDownloadTasks(long dramaId) {
        return RadioDownloadHelper.getInstance().getDownloadMap(dramaId, -1);
    }

    public Map<Long, DownloadRecord> getFinishedDownloadTasks(long dramaId) {
        return RadioDownloadHelper.getInstance().getDownloadMap(dramaId, 200);
    }

    public void loadDownloadUrls(long dramaId, List<Long> ids, UrlsCallback callback) {
        // Falls back to type 1 when no quality has been chosen. The final copy lets the callback
        // report the requested type even if the selection changes while the request is in flight.
        int type = (selectedQuality == null ? 1 : selectedQuality.getType());
        final int qualityType = type;
        NetworkManager.getInstance().requestRadioDownList(
                getUI().getPageName(),
                dramaId,
                ids,
                type,
                new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        handleDownloadList((ResponseDataRadioDownBean) o);
                    }

                    public void handleDownloadList(ResponseDataRadioDownBean response) {
                        if (getUI() != null && response.getData() != null) {
                            DataRadioDownBeanList list = response.getData();
                            // The callback is skipped for a missing or empty list, so callers
                            // never receive an empty list.
                            if (list != null && list.getDownListResp() != null && list.getDownListResp().size() > 0) {
                                callback.onUrlsLoaded(list.getDownListResp(), qualityType);
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }
                });
    }

    public void startDownload(final View view, final DataRadioDramaSet set, final int position) {
        List<Long> setIds = new ArrayList<>(1);
        setIds.add(set.getSetId());
        loadDownloadUrls(set.getRadioDramaId(), setIds, new UrlsCallback() {
            @Override
            public void onUrlsLoaded(List<DataRadioDownBean> list, int audioQuality) {
                // Only the first entry is read, since startDownload requests a single id. An empty
                // URL ends the flow without notifying the UI.
                DataRadioDownBean bean = list.get(0);
                if (!TextUtils.isEmpty(bean.getDownUrl())) {
                    // The set records the quality type its link was fetched at, and the bean
                    // carries the set on to showDownload.
                    set.setCurrentSoundQualityType(audioQuality);
                    bean.setDramaSet(set);
                    getUI().showDownload(view, bean, position);
                }
            }
        });
    }

    // 获取音质信息
    public List<DataRadioSoundQuality> getSoundQualities() {
        // Ordered super, high, normal, with missing tiers skipped; the list is empty until a
        // catalog has loaded.
        List<DataRadioSoundQuality> qualities = new ArrayList<>();
        if (drama != null && drama.getSetAudioResp() != null) {
            DataRadioSoundQualitySet qualitySet = drama.getSetAudioResp();

            if (qualitySet.getSuperQualityResp() != null) {
                qualities.add(qualitySet.getSuperQualityResp());
            }

            if (qualitySet.getHighQualityResp() != null) {
                qualities.add(qualitySet.getHighQualityResp());
            }

            if (qualitySet.getNormalQualityResp() != null) {
                qualities.add(qualitySet.getNormalQualityResp());
            }
        }
        return qualities;
    }

    public DataRadioSoundQualitySet getSoundQualitySet() {
        if (drama != null && drama.getSetAudioResp() != null) {
            return drama.getSetAudioResp();
        }

        return null;
    }

    public DataRadioSoundQuality getSelectedQuality() {
        return selectedQuality;
    }

    public void setSelectedQuality(DataRadioSoundQuality selectedQuality) {
        this.selectedQuality = selectedQuality;
    }

    public boolean isDramaBought() {
        // False until loadCatalog has stored a drama.
        return drama != null && drama.isBuy();
    }

    protected interface UrlsCallback {
        public void onUrlsLoaded(List<DataRadioDownBean> list, int audioQuality);
    }
}
