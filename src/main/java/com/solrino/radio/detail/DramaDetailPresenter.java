/*
 * Holds the state behind a radio drama detail screen. It keeps the id, name and jump flag read
 * from the launching Intent, the drama and its sets from the catalog request, and the set and
 * start position chosen by the user. requestCatalog fills radioDrama and radioDramaSets and passes
 * the catalog to the view. getWatchSetId, getStartProgress, isBought, getBizType and buyRadioDrama
 * all read radioDrama, so they return defaults or do nothing until a catalog has arrived. Each
 * network callback checks isActivityExist before touching the view, and every failure callback is
 * empty.
 */
package com.solrino.radio.detail;

import android.content.Intent;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaCatalog;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponseRadioDramaCatalog;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ToastUtils;
import com.solrino.radio.R;
import com.solrino.radio.play.forground.RadioPlayServiceManager;
import com.solrino.radio.play.launch.RadioLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DramaDetailPresenter extends BasePresenter<RadioDramaCatalogView> {

    private long radioDramaId;
    private String radioDramaName;
    private DataRadioDrama radioDrama;
    private boolean jumpToRadioPlay;
    private boolean autoPlay;
    /**
     * Explicit set choice; while it is 0 or less, getWatchSetId falls back to the drama's last
     * watched set or its first set.
     */
    private long selectedSetId;
    /**
     * Explicit start position; while it is 0 or less, getStartProgress looks up the progress
     * stored on the last watched set.
     */
    private long startProgress;
    /**
     * Every successful catalog response appends its sets here; playFirstSet reads the first entry.
     */
    private List<DataRadioDramaSet> radioDramaSets = new ArrayList<>();

    /**
     * A null Intent leaves the fields at their defaults, and missing extras give id 0, name null
     * and jump false.
     */
    public void loadIntentExtras(Intent t) {
        if (t != null) {
            radioDramaId = t.getLongExtra("radio_drama_id", 0);
            radioDramaName = t.getStringExtra("radio_drama_name");
            jumpToRadioPlay = t.getBooleanExtra("isJumpToRadioPlay", false);
        }
    }

    /**
     * 记录点击集数的日志
     *
     * @param dataRadioDramaSet 集数信息
     */
    public void trackSetClick(DataRadioDramaSet dataRadioDramaSet) {
        if (dataRadioDramaSet == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>(4);
        map.put("radioId", String.valueOf(dataRadioDramaSet.getRadioDramaId()));
        map.put("radiosetId", String.valueOf(dataRadioDramaSet.getSetId()));
        // Reports the clicked drama id and set id under the view's current page name.
        AnalyticsManager.getInstance()
                .builder("radio_play",
                        "click_radio_indirectory")
                .setType("1")
                .setCurrentPage(getUI().getPageName())
                .setExtra(map)
                .report();
    }

    /**
     * The catalog is requested for radioDramaId with 0 as the third argument; the result goes to
     * onCatalogLoaded.
     */
    public void requestCatalog() {
        NetworkManager.getInstance().getRadioDramaCatalog(getUI().getPageName(), radioDramaId,
                0, new ResponseCallback<ResponseRadioDramaCatalog>() {
                    @Override
                    public void completed(ResponseRadioDramaCatalog data) {
                        onCatalogLoaded(data);
                    }

                    public void onCatalogLoaded(ResponseRadioDramaCatalog data) {
                        // Drops the result once the activity is gone or the response is null, so
                        // the view is not touched after the screen closes.
                        if (!isActivityExist() || data == null) {
                            return;
                        }
                        DataRadioDramaCatalog resp = data.getData();
                        if (resp != null) {
                            radioDrama = resp.getRadioDramaResponse();
                            getUI().showCatalog(resp);
                            radioDramaSets.addAll(resp.getRadioDramaSetList());
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                    }
                });
    }

    /**
     * 是否已购买该剧
     *
     * @return 没有剧集信息时返回false
     */
    public boolean isBought() {
        if (radioDrama == null) {
            return false;
        }
        return radioDrama.isBuy();
    }


    /**
     * 记录当前选中的剧集
     *
     * @param setId 剧集ID
     */
    public void recordWatchSetId(long setId) {
        // Ignores ids of 0 or less. A valid id also becomes the drama's last watched set, which is
        // the set whose progress getStartProgress looks up.
        if (setId > 0) {
            selectedSetId = setId;
            radioDrama.setLastWatchSetId(setId);
        }
    }

    /**
     * 获取当前选中的剧集ID
     *
     * @return 如果最后播放的集数为空，则默认播放第1集，否则播放最近的集数
     */
    public long getWatchSetId() {
        // Order of choice: the explicit selection, then 0 if there is no drama yet, then the first
        // set when no last watched set exists, else the last watched set. Example: selectedSetId
        // 0, lastWatchSetId 0, set list [501, 502] returns 501. If that list is empty or its first
        // entry is null, the non-positive last watched id is returned.
        if (selectedSetId > 0) {
            return selectedSetId;
        }
        if (radioDrama == null) {
            return 0;
        }
        if (radioDrama.getLastWatchSetId() <= 0) {
            List<DataRadioDramaSet> setList = radioDrama.getSetRespList();
            if (setList != null && setList.size() > 0) {
                DataRadioDramaSet set = setList.get(0);
                if (set != null) {
                    return set.getSetId();
                }
            }
        }
        return radioDrama.getLastWatchSetId();
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Resets the server-side record for this drama; on success, and only while the activity
     * exists, playback restarts from the first set.
     */
    public void requestDismissRecord() {
        NetworkManager.getInstance().resetRadioDramaRecord(getUI().getPageName(), radioDramaId,
                new ResponseCallback<ResponseNoData>() {

                    @Override
                    public void completed(ResponseNoData data) {
                        onDismissRecordCompleted(data);
                    }

                    public void onDismissRecordCompleted(ResponseNoData data) {
                        if (!isActivityExist()) {
                            return;
                        }
                        playFirstSet();
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                });
    }

    /**
     * Selects the first loaded set and resets startProgress to 0, so playback starts at the
     * beginning rather than at the stored progress.
     */
    private void playFirstSet() {
        if (radioDramaSets.size() > 0) {
            DataRadioDramaSet dataRadioDramaSet = radioDramaSets.get(0);
            if (dataRadioDramaSet != null) {
                long setId = dataRadioDramaSet.getSetId();
                recordWatchSetId(setId);
                setStartProgress(0);
                getUI().setSelectedSetId(setId);
                // Opens the player when the screen was asked to jump to playback or the play
                // service is already bound; otherwise it only hides the loading state.
                if (jumpToRadioPlay || RadioPlayServiceManager.getInstance().isServiceBound()) {
                    RadioLauncher.startRadio(getContext(), getUI().getPageName(),
                            dataRadioDramaSet.getSetId(), radioDrama.getRadioDramaId(), null);
                } else {
                    getUI().hideLoading();
                }
            }
        }
    }

    public void buyRadioDrama() {
        if (radioDrama == null) {
            return;
        }
        int businessType = 0;
        int bizType = radioDrama.getBizType();
        // Maps the drama's bizType to the order business type: 105 gives 67, 106 gives 68, and any
        // other value gives 0.
        if (bizType == 105) {
            businessType = 67;
        } else if (bizType == 106) {
            businessType = 68;
        }
        NetworkManager.getInstance().createOrder(getUI().getPageName(), businessType,
                radioDramaId, 4, new ResponseCallback<ResponseOrder>() {

                    @Override
                    public void completed(ResponseOrder data) {
                        onBuyCompleted(data);
                    }

                    public void onBuyCompleted(ResponseOrder data) {
                        if (!isActivityExist()) {
                            return;
                        }
                        // On success it shows a toast, marks the local drama as bought with
                        // setIsBuy(1), and shows loading on the view.
                        ToastUtils.showToast(getString(R.string.buy_success));
                        if (radioDrama != null) {
                            radioDrama.setIsBuy(1);
                        }
                        getUI().showLoading();
                    }

                    @Override
                    public void failure(Throwable e) {

                    }
                });
    }

    public long getRadioDramaId() {
        return radioDramaId;
    }

    public String getRadioDramaName() {
        return radioDramaName;
    }

    public int getBizType() {
        if (null == radioDrama) {
            return 0;
        }
        return radioDrama.getBizType();
    }

    /**
     * The explicit startProgress wins. Otherwise it scans the drama's set list for the set whose
     * id equals the last watched id and returns that set's progress. Example: last watched id 42,
     * and set 42 has progress 120000, returns 120000. It returns 0 when there is no drama, no last
     * watched set, no list, or no match.
     */
    public long getStartProgress() {
        if (startProgress > 0) {
            return startProgress;
        }
        if (radioDrama == null || radioDrama.getLastWatchSetId() <= 0) {
            return 0;
        }
        List<DataRadioDramaSet> setList = radioDrama.getSetRespList();
        if (setList == null || setList.size() <= 0) {
            return 0;
        }
        DataRadioDramaSet dataRadioDramaSet;
        for (int i = 0; i < setList.size(); i++) {
            dataRadioDramaSet = setList.get(i);
            if (dataRadioDramaSet != null) {
                if (radioDrama.getLastWatchSetId() == dataRadioDramaSet.getSetId()) {
                    return dataRadioDramaSet.getProgress();
                }
            }
        }

        return 0;
    }

    public void setStartProgress(long startProgress) {
        this.startProgress = startProgress;
    }

    public void reportWatchTime(long time) {
        // Sends the watch time with 0 and a null callback, so the result is not observed.
        NetworkManager.getInstance().reportRadioPlay(getUI().getPageName(), time, 0, null);
    }
}
