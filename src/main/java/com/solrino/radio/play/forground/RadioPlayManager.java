/*
 * Loads and prepares radio drama sets for playback and hands them to RadioPlayServiceManager.
 * loadRadioPlayList builds the play list from the network catalog or from the download database,
 * saves it as JSON under SP_KEY_PLAY_LIST, and then names the target set. preparePlay picks a set
 * from memory, from stored JSON or from the download record and starts it; when online it asks the
 * server for fresh set info, which replaces it. Every network call carries requestTag, so
 * setRequestTag should come first, and the progress and start reports read currentSet.
 */
package com.solrino.radio.play.forground;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrino.analytics.AnalyticsReporter;
import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaCatalog;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseRadioDramaCatalog;
import com.solrino.base.bean.response.ResponseRadioRrama;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.DownloadBean;
import com.solrino.base.network.download.DownloadManager2;
import com.solrino.base.network.download.DownloadQuery;
import com.solrino.base.network.download.RadioDownloadHelper;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.radio.R;
import com.solrino.radio.down.DownloadRadioResParser;
import com.solrino.radio.play.RadioPlaySPProvider;
import com.solrino.radio.prefs.RadioPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class RadioPlayManager {

    /**
     * A counter reaching this value stops retries: at counts 0, 1 and 2 a failure retries, and at
     * 3 it gives up, so a request is sent at most four times in a row. The counters are reset only
     * on a successful response, so once they are spent a later failure is not retried until some
     * request succeeds.
     */
    public static final int MAX_RETRY_COUNT = 3;

    /**
     * Created lazily by whichever method first needs JSON conversion, then reused.
     */
    private Gson gson;
    /**
     * Shared by every retry of loadRadioPlayList, since each retry issues a new request with a new
     * callback.
     */
    private int catalogRetryCount;
    private DataRadioDramaSet currentSet;
    private String requestTag;
    /**
     * Remembered from the last loadRadioPlayList call and reported as localstate 2 when true and 1
     * when false.
     */
    private boolean isLocal;
    /**
     * True when the last preparePlay found a usable download record for its set.
     */
    private boolean isDownloaded;
    /**
     * In-memory copy that preparePlay prefers over stored JSON when its set id matches; filled by
     * refreshSetInfo or setLastSet.
     */
    private DataRadioDramaSet lastPlayedSet;
    private RadioSetNotifier setNotifier = new RadioSetNotifier();
    /**
     * Shared by every retry of requestPlayInfo and reset on a successful response.
     */
    private int playRetryCount;

    /**
     * Returns null when there is no download record or its extra data is not a DataRadioDramaSet.
     * The set parsed from the local JSON file is preferred, with the stored extra data as
     * fallback; either way the quality type and every local path come from the download record.
     */
    public DataRadioDramaSet loadDownloadedSet(long setId) {
        DownloadBean downloadBean = RadioDownloadHelper.getInstance().getDownloadById(setId, DataRadioDramaSet.class);
        if (null != downloadBean && null != downloadBean.getExtraData()) {
            Object extraData = downloadBean.getExtraData();
            if (extraData instanceof DataRadioDramaSet) {
                DataRadioDramaSet set = (DataRadioDramaSet) extraData;
                // Quality and drama info are read from the stored extra data before parsing,
                // because the set from the file may lack them; drama info is copied over only when
                // not null.
                int qualityType = set.getCurrentSoundQualityType();
                DataRadioDrama radioDramaResp = set.getRadioDramaResp();
                DataRadioDramaSet radioDramaSet = DownloadRadioResParser.parseSetFromFile(downloadBean.getLocalJsonPath());
                if (null == radioDramaSet) {
                    radioDramaSet = set;
                }
                radioDramaSet.setCurrentSoundQualityType(qualityType);
                radioDramaSet.setSetAudioUrl(downloadBean.getAudioPath());
                radioDramaSet.setLocalJsonPath(downloadBean.getLocalJsonPath());
                radioDramaSet.setSetDanmuLocalPath(downloadBean.getDanmuPath());
                radioDramaSet.setLocalBackgroundXmlPath(downloadBean.getBackgroundXmlPath());
                radioDramaSet.setLocalBackgroundResPath(downloadBean.getBackgroundResPath());
                if (radioDramaResp != null) {
                    radioDramaSet.setRadioDramaResp(radioDramaResp);
                }
                return radioDramaSet;
            }
        }
        return null;
    }

    /**
     * Saves the player position locally under the progress key plus the set id, so set 42 uses
     * SP_KEY_CURRENT_PLAY_PROGRESS + 42. It sends the position to the server only when a network
     * is available, and does nothing without a current set.
     */
    public void reportPlayProgress() {
        if (null == this.currentSet) {
            return;
        }
        int currentPosition = RadioPlayServiceManager.getInstance().getCurrentPosition();
        RadioPrefs.putValue(RadioPlayConstants.SP_KEY_CURRENT_PLAY_PROGRESS + this.currentSet.getSetId(), currentPosition);
        if (!NetworkUtils2.isNetworkAvailable(AppContextHolder.getInstance().getContext())) {
            return;
        }
        NetworkManager.getInstance().reportPlayProgress(this.requestTag, this.currentSet.getSetId(), currentPosition, null);
    }

    public void setRequestTag(String tag) {
        this.requestTag = tag;
    }

    public void setCurrentSet(DataRadioDramaSet set) {
        this.currentSet = set;
    }

    /**
     * Reads currentSet, so setCurrentSet must be called first.
     */
    public void reportPlayStart() {
        NetworkManager.getInstance().reportRadioPlay(this.requestTag, this.currentSet.getRadioDramaId(), this.currentSet.getSetId(), null);
    }

    /**
     * Fills the play list and then calls setPlayTarget, passing false on the online path and true
     * on the local path. When offline, the non-local path skips the list refresh and targets setId
     * directly. The local path rebuilds the list from downloads only when startPlay is false.
     */
    public void loadRadioPlayList(long setId, boolean isLocal, long radioId, boolean startPlay) {
        this.isLocal = isLocal;
        if (!isLocal) {
            boolean isOnline = NetworkUtils2.isNetworkAvailable(AppContextHolder.getInstance().getContext());
            if (isOnline) {
                // Failures and unsuccessful responses re-enter this method with the same
                // arguments, up to MAX_RETRY_COUNT times.
                NetworkManager.getInstance().getRadioDramaCatalog(this.requestTag, radioId, 1, new ResponseCallback() {
                    @Override
                    public void completed(Object responseData) {
                        handleCatalogResponse((ResponseRadioDramaCatalog) responseData);
                    }

                    public void handleCatalogResponse(ResponseRadioDramaCatalog response) {
                        if (response != null && response.isSuccess()) {
                            catalogRetryCount = 0;
                            DataRadioDramaCatalog radioDramaCatalog = response.getData();
                            // A successful response that lacks the catalog, the drama or a
                            // non-empty set list stores nothing, does not call setPlayTarget and
                            // is not retried.
                            if (null != radioDramaCatalog) {
                                DataRadioDrama dataRadioRadioDrama = radioDramaCatalog.getRadioDramaResponse();
                                if (null != dataRadioRadioDrama) {
                                    List<DataRadioDramaSet> setList = radioDramaCatalog.getRadioDramaSetList();
                                    if (null != setList && setList.size() > 0) {
                                        if (null == gson) {
                                            gson = new Gson();
                                        }

                                        // Each set gets the catalog's drama info attached before
                                        // the list is serialized, so the stored entries carry it.
                                        for (int index = 0; index < setList.size(); index++) {
                                            DataRadioDramaSet dramaSet = setList.get(index);
                                            if (null != dramaSet) {
                                                dramaSet.setRadioDramaResp(dataRadioRadioDrama);
                                            }
                                        }
                                        RadioPlaySPProvider.insertValue(AppContextHolder.getInstance().getContext(),
                                                RadioPlayConstants.SP_KEY_PLAY_LIST,
                                                gson.toJson(setList));
                                        RadioPlayServiceManager.getInstance().setPlayTarget(setId, false);
                                    }
                                }
                            }

                        } else {
                            if (catalogRetryCount >= MAX_RETRY_COUNT) {
                                return;
                            }
                            catalogRetryCount += 1;
                            loadRadioPlayList(setId, isLocal, radioId, startPlay);
                        }
                    }

                    @Override
                    public void failure(Throwable e) {
                        if (catalogRetryCount >= MAX_RETRY_COUNT) {
                            return;
                        }
                        catalogRetryCount += 1;
                        loadRadioPlayList(setId, isLocal, radioId, startPlay);
                    }
                });
            } else {
                RadioPlayServiceManager.getInstance().setPlayTarget(setId, false);
            }
        } else {
            if (!startPlay) {
                List<DataRadioDramaSet> setList = new ArrayList<>();
                // The caller owns this cursor and closes it below.
                Cursor cursor = getDbRadioCursor();
                if (null == gson) {
                    gson = new Gson();
                }

                // With no rows, an empty list is stored, serialized as an empty JSON array.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    for (int index = 0; index < cursor.getCount(); index++) {
                        String localUri = cursor.getString(cursor.getColumnIndex("local_uri"));
                        String extraDataStr = cursor.getString(cursor.getColumnIndex("extra_data_json"));
                        // An extra_data_json that parses to null is skipped.
                        DataRadioDramaSet dramaSet = gson.fromJson(extraDataStr, DataRadioDramaSet.class);
                        if (null != dramaSet) {
                            // The row's local_uri column replaces the audio URL of each entry.
                            dramaSet.setSetAudioUrl(localUri);
                            setList.add(dramaSet);
                        }
                        cursor.moveToNext();
                    }
                }
                cursor.close();
                RadioPlaySPProvider.insertValue(AppContextHolder.getInstance().getContext(),
                        RadioPlayConstants.SP_KEY_PLAY_LIST,
                        gson.toJson(setList));
            }
            RadioPlayServiceManager.getInstance().setPlayTarget(setId, true);
        }
    }

    /**
     * Queries the download store for records with status 1 or 2, ordered by _id, after enabling
     * access to all downloads. An exception during the query is logged and null is returned; the
     * caller must close any cursor it gets back.
     */
    public Cursor getDbRadioCursor() {
        DownloadManager2 downloadManager2 = DownloadManager2.getInstance(AppContextHolder.getInstance().getContext());
        downloadManager2.setAccessAllDownloads(true);
        int[] statusIndexs = new int[]{Integer.parseInt("2"),
                Integer.parseInt("1")};
        DownloadQuery.Builder builder = new DownloadQuery.Builder();
        builder.setFilterByStatus(statusIndexs);
        builder.orderBy("_id", 1);
        Cursor localSuccessCursor;
        try {
            localSuccessCursor = downloadManager2.query(builder);
        } catch (Throwable e) {
            Logger.error("getDBRadioCursor", "onRefresh throwable:", e);
            localSuccessCursor = null;
        }
        return localSuccessCursor;
    }

    /**
     * Chooses the set to start: the in-memory lastPlayedSet when its id matches, else the stored
     * last-play JSON when its id matches, else nothing. A download record for the id, looked up
     * only when isLocal is true, either fills in local paths or serves as the set itself. The
     * player is marked not ready first, and ready afterwards only if a set was found. Example: a
     * local, downloaded set with nothing cached, online over mobile data, starts playing, ready
     * becomes true, the not-wifi toast shows for 3000 ms, and requestPlayInfo fetches fresh info.
     */
    public void preparePlay(long setId, boolean isLocal) {
        RadioPlayServiceManager.getInstance().setReady(false);
        Context context = AppContextHolder.getInstance().getContext();
        boolean isOnline = NetworkUtils2.isNetworkAvailable(context);
        DataRadioDramaSet downloadedSet = null;
        if (isLocal) {
            downloadedSet = loadDownloadedSet(setId);
        }
        isDownloaded = downloadedSet != null;
        DataRadioDramaSet playedSet = null;
        if (lastPlayedSet != null && lastPlayedSet.getSetId() == setId) {
            playedSet = lastPlayedSet;
        } else {
            String lastPlayedJson = RadioPlaySPProvider.getValue(context, RadioPlayConstants.SP_LAST_PLAY_DATA, "");
            if (null == gson) {
                gson = new Gson();
            }
            if (!TextUtils.isEmpty(lastPlayedJson)) {
                playedSet = gson.fromJson(lastPlayedJson, (new TypeToken<DataRadioDramaSet>() {
                }).getType());
                // Stored JSON for a different set is discarded.
                if (playedSet != null && playedSet.getSetId() != setId) {
                    playedSet = null;
                }
            }
        }
        if (!isDownloaded) {
            // Without a download and without network only a toast is shown; a cached set found
            // above still plays.
            if (!isOnline) {
                ToastUtils.show(context.getString(R.string.radio_no_net_connect_alert));
            }
        } else {
            if (playedSet == null) {
                playedSet = downloadedSet;
            } else {
                // The cached set is merged through mergeSetInfo, which copies the download's paths
                // and quality when its audio URL is non-empty.
                mergeSetInfo(playedSet, downloadedSet);
            }
        }
        reportPlayInfo(null, playedSet, setId);
        // playedSet may be null here and is still passed on.
        RadioPlayServiceManager.getInstance().playRadioSet(playedSet);
        RadioPlayServiceManager.getInstance().setReady(playedSet != null);
        if (isOnline) {
            boolean inWifi = NetworkUtils2.isWifi(context);
            if (!inWifi) {
                ToastUtils.showWithDuration(context.getString(R.string.not_wifi_play_tip), 3000);
            }
            // The server info requested here replaces the set just started once it arrives.
            requestPlayInfo(setId, downloadedSet);
        }
    }

    /**
     * On success the server set is cached, marked played, given the download's local paths or the
     * stored quality, reported and played. An unsuccessful response is reported with the
     * downloaded set and its error code, then retried. A failure is retried without a report.
     */
    public void requestPlayInfo(long setId, DataRadioDramaSet downloadedSet) {
        boolean isPlaybackEnable = RadioPlayServiceManager.getInstance().isPlaybackEnabled();
        NetworkManager.getInstance().getRadioSetInfo(this.requestTag, setId, isPlaybackEnable, new ResponseCallback() {
            @Override
            public void completed(Object responseData) {
                handleRrama((ResponseRadioRrama) responseData);
            }

            public void handleRrama(ResponseRadioRrama response) {
                if (response != null && response.isSuccess()) {
                    playRetryCount = 0;
                    DataRadioDramaSet radioDramaSet = response.getData();
                    if (null != radioDramaSet) {
                        RadioPlayServiceManager.getInstance().cacheRadioSet(setId, radioDramaSet);
                        reportPlayed(setId);
                        mergeSetInfo(radioDramaSet, downloadedSet);
                        reportPlayInfo(response, radioDramaSet, setId);
                        RadioPlayServiceManager.getInstance().playRadioSet(radioDramaSet);
                    }
                } else {
                    reportPlayInfo(response, downloadedSet, setId);
                    if (playRetryCount >= MAX_RETRY_COUNT) {
                        return;
                    }
                    playRetryCount += 1;
                    requestPlayInfo(setId, downloadedSet);
                }
            }

            @Override
            public void failure(Throwable e) {
                if (playRetryCount >= MAX_RETRY_COUNT) {
                    return;
                }
                playRetryCount += 1;
                requestPlayInfo(setId, downloadedSet);
            }
        });
    }

    /**
     * When the download has a non-empty audio URL, its local audio, danmu and background paths and
     * its quality type replace those of radioDramaSet. Otherwise only the quality is set, from the
     * stored sound quality preference with a default of 2. A null radioDramaSet is ignored.
     */
    private void mergeSetInfo(DataRadioDramaSet radioDramaSet, DataRadioDramaSet downloadedSet) {
        if (null == radioDramaSet) {
            return;
        }
        if (downloadedSet != null && !TextUtils.isEmpty(downloadedSet.getSetAudioUrl())) {
            radioDramaSet.setSetAudioUrl(downloadedSet.getSetAudioUrl());
            radioDramaSet.setSetDanmuLocalPath(downloadedSet.getSetDanmuLocalPath());
            radioDramaSet.setLocalBackgroundXmlPath(downloadedSet.getLocalBackgroundXmlPath());
            radioDramaSet.setLocalBackgroundResPath(downloadedSet.getLocalBackgroundResPath());
            radioDramaSet.setCurrentSoundQualityType(downloadedSet.getCurrentSoundQualityType());
        } else {
            // The stored value must be an Integer for this cast.
            int soundQuality = (Integer) RadioPrefs.getValue(RadioPlayConstants.SP_KEY_SOUND_QUALITY, 2);
            radioDramaSet.setCurrentSoundQualityType(soundQuality);
        }
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    /**
     * Sends one analytics event per call and skips null sets. errorcode is added only for a
     * non-null unsuccessful response, as the header code, or -1 when there is no header.
     */
    private void reportPlayInfo(ResponseRadioRrama response, DataRadioDramaSet radioDramaSet, long setId) {
        if (null == radioDramaSet) {
            return;
        }
        HashMap<String, String> report = new HashMap<>(12);
        if (null != response && !response.isSuccess()) {
            BaseHeader header = response.getBaseHeader();
            int errCode = header == null ? -1 : header.getCode();
            report.put("errorcode", String.valueOf(errCode));
        }
        report.put("radioId", String.valueOf(radioDramaSet.getRadioDramaId()));
        report.put("radiosetId", String.valueOf(setId));
        report.put("playUrl", radioDramaSet.getSetAudioUrl());
        report.put("payType", String.valueOf(radioDramaSet.getPayType()));
        report.put("radiostatus", String.valueOf(radioDramaSet.getStatus()));
        report.put("vipFree", String.valueOf(radioDramaSet.getVipFree()));
        // 1 for the network path and 2 for the local path, taken from the last loadRadioPlayList
        // call.
        report.put("localstate", String.valueOf(!isLocal ? 1 : 2));
        AnalyticsReporter.getInstance().createEvent("radio_play", "get_play_info").setEventType("3")
                .setCurrentPage("Android_RadioFragment").setExtraData(report).report();
    }

    /**
     * Tells the server the set was played; the response and any failure are ignored.
     */
    private void reportPlayed(long setId) {
        NetworkManager.getInstance().reportSetPlayed(this.requestTag, setId, new ResponseCallback() {
            @Override
            public void completed(Object responseData) {
                handleNoData((ResponseNoData) responseData);
            }

            public void handleNoData(ResponseNoData response) {

            }

            @Override
            public void failure(Throwable e) {

            }

            @Override
            public boolean isDealErrorCode(int errorCode, String message) {
                return true;
            }
        });
    }

    /**
     * Returns false when the player has no cache map. setId is boxed to Long for the lookup,
     * matching the map's key type.
     */
    public boolean hasCachedSet(long setId) {
        HashMap<Long, DataRadioDramaSet> cacheMap = RadioPlayServiceManager.getInstance().getRadioSetCache();
        if (null == cacheMap) {
            return false;
        }
        return cacheMap.containsKey(setId);
    }

    /**
     * Makes a single attempt with no retry. On success the set is cached and becomes
     * lastPlayedSet, so a following preparePlay for the same id uses it, and the listeners of
     * setNotifier are told. Failures do nothing.
     */
    public void refreshSetInfo(long setId) {
        boolean isPlaybackEnable = RadioPlayServiceManager.getInstance().isPlaybackEnabled();
        NetworkManager.getInstance().getRadioSetInfo(this.requestTag, setId, isPlaybackEnable, new ResponseCallback() {
            @Override
            public void completed(Object responseData) {
                handleRrama((ResponseRadioRrama) responseData);
            }

            public void handleRrama(ResponseRadioRrama response) {
                if (response != null && response.isSuccess()) {
                    DataRadioDramaSet radioDramaSet = response.getData();
                    if (null != radioDramaSet) {
                        RadioPlayServiceManager.getInstance().cacheRadioSet(setId, radioDramaSet);
                        lastPlayedSet = radioDramaSet;
                        setNotifier.notifySetUpdated(radioDramaSet);
                    }
                }
            }

            @Override
            public void failure(Throwable e) {

            }

            @Override
            public boolean isDealErrorCode(int errorCode, String message) {
                return true;
            }
        });
    }

    /**
     * After this, preparePlay falls back to the stored last-play JSON.
     */
    public void clearLastSet() {
        lastPlayedSet = null;
    }
    public void setLastSet(DataRadioDramaSet last) {
        lastPlayedSet = last;
    }
}
