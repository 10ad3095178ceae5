/*
 * Keeps a playlist of radio drama sets loaded from shared preferences, along with the current
 * index and current set, and decides how each set is played. Navigation through playAdjacent,
 * seekToSet and updateProgress ends in playSet or playSetAt. Those check permission with
 * checkPlayPermission, build a RadioPlayInfo and pass it to the PlayStateListener as play or
 * pause. Offline, sets are rebuilt from downloaded files by loadSet, and fromLocalCache decides
 * whether buildPlayInfo uses the local audio path or resolves a quality URL. Call loadPlayList and
 * setCallback first: with no list playAdjacent returns at once, and with no callback nothing is
 * played or reported.
 */
package com.solrino.radio.play;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.DataRadioSoundQuality;
import com.solrino.base.bean.data.DataRadioSoundQualitySet;
import com.solrino.base.network.download.DownloadBean;
import com.solrino.base.network.download.RadioDownloadHelper;
import com.solrino.config.FeatureFlags;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.radio.R;
import com.solrino.radio.detail.SoundQualityUtils;
import com.solrino.radio.down.DownloadRadioResParser;
import com.solrino.radio.play.forground.ReasonInfo;
import com.solrino.radio.play.forground.RadioPlayInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadioPlayController {

    /**
     * First position in the list, and the value currentIndex is reset to when a loaded list is
     * shorter than the saved index.
     */
    public static final int INITIAL_INDEX = 0;
    //播放类型：0-列表循环
    private static final int PLAY_MODE_LIST = 0;
    //当前列表中播放集
    private DataRadioDramaSet currentSet;
    //列表
    private List<DataRadioDramaSet> setList;
    //当前位置
    private int currentIndex = INITIAL_INDEX;

    //是否来自保存的信息
    private boolean restored;
    //当前集是否已下载到本地
    public boolean fromLocalCache;
    //播放模式
    private int playMode;
    //用户是否开通vip
    private boolean vipUser;

    /**
     * Both are only stored and returned through their setters and getters; buildPlayInfo creates a
     * fresh RadioPlayInfo and writes neither of them.
     */
    private RadioPlayInfo playInfo;
    private RadioPlayInfo cachedPlayInfo;

    /**
     * Created lazily by whichever of the report, load or save paths needs it first.
     */
    private Gson gson;
    private final Context context;
    private PlayStateListener callback;

    public RadioPlayController(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds a downloaded set for local playback, returning null when there is no download
     * record or the record's data is not a DataRadioDramaSet. The set parsed from the downloaded
     * JSON file is preferred and the stored object is the fallback; the local file paths are then
     * laid over it, so its audio URL becomes the downloaded audio path.
     */
    public DataRadioDramaSet loadSet(long setId) {
        DownloadBean downloadBean = RadioDownloadHelper.getInstance()
                .getDownloadById(setId, DataRadioDramaSet.class, context);
        if (downloadBean == null) {
            return null;
        }

        Object object = downloadBean.getData();
        if (!(object instanceof DataRadioDramaSet)) {
            return null;
        }

        DataRadioDramaSet oldSet = (DataRadioDramaSet) object;
        // Read from the stored record before parsing, so these values survive even when the set is
        // replaced by the one parsed from the JSON file.
        int currentSoundQualityType = oldSet.getCurrentSoundQualityType();
        DataRadioDrama radioDrama = oldSet.getRadioDramaResp();

        DataRadioDramaSet set = DownloadRadioResParser.parseSetFromFile(downloadBean.getJsonPath());
        if (set == null) {
            set = oldSet;
        }

        set.setCurrentSoundQualityType(currentSoundQualityType);
        set.setSetAudioUrl(downloadBean.getAudioPath());
        set.setLocalJsonPath(downloadBean.getJsonPath());
        set.setSetDanmuLocalPath(downloadBean.getDanmuPath());
        set.setLocalBackgroundXmlPath(downloadBean.getBackgroundXmlPath());
        set.setLocalBackgroundResPath(downloadBean.getBackgroundResPath());

        //使用老数据中的radioDrama
        if (radioDrama != null) {
            set.setRadioDramaResp(radioDrama);
        }

        return set;
    }

    /**
     * Moves one step through the list, wrapping at both ends. With a single item, or a manual skip
     * outside list mode, it doesn't advance. Every path that gets past the empty-list check
     * reports the click map to onReport as JSON.
     */
    public void playAdjacent(boolean manual, boolean isNext, int clickSource) {
        if (setList == null || setList.isEmpty()) {
            return;
        }

        // Unless the list came from saved state, the set being left will start from zero the next
        // time it is played.
        if (!restored) {
            DataRadioDramaSet preSet = setList.get(currentIndex);
            if (preSet != null) {
                preSet.setProgress(0L);
            }
        }

        //生成上报信息
        Map<String, Object> map = new HashMap<>(7);
        map.put("clickSource", clickSource);
        map.put("isNext", isNext);

        boolean isListPlay = isListMode(playMode);
        boolean isNetworkOk = NetworkUtils2.isNetworkAvailable(context);
        int size = setList.size();
        // Online, the listener is asked to replay. Offline, the current set is reloaded from
        // downloads; because the index does not change, playSetAt replays it, or shows the network
        // toast if it was never downloaded. The report uses the ids of the item at INITIAL_INDEX,
        // not those of the current item.
        if (size == 1 || (manual && !isListPlay)) {
            DataRadioDramaSet set = setList.get(INITIAL_INDEX);
            if (set != null) {
                map.put("radiosetId", set.getSetId());
                map.put("radioId", set.getRadioDramaId());
            }

            if (isNetworkOk) {
                if (callback != null) {
                    callback.onReplayCurrentSet();
                }
            } else {
                DataRadioDramaSet currentSet = getCurrentSet();
                if (currentSet != null) {
                    playSetAt(loadSet(currentSet.getSetId()), currentIndex, false);
                }
            }

            if (callback != null) {
                if (gson == null) {
                    gson = new Gson();
                }
                callback.onReport(gson.toJson(map));
            }
            return;
        }

        // Wraps at both ends: with size 3, next from index 2 gives 0, and previous from index 0
        // gives 2. Online, the neighbour goes through playSet, which still looks for a local copy
        // itself.
        int targetIndex = currentIndex;
        if (isNetworkOk) {
            if (isNext) {
                if (targetIndex < size - 1) {
                    targetIndex++;
                } else {
                    targetIndex = 0;
                }
            } else {
                if (targetIndex == 0) {
                    targetIndex = size - 1;
                } else {
                    targetIndex--;
                }
            }

            if (targetIndex >= 0 && targetIndex <= size) {
                DataRadioDramaSet set = setList.get(targetIndex);
                if (set != null) {
                    currentIndex = targetIndex;
                    map.put("radiosetId", set.getSetId());
                    map.put("radioId", set.getRadioDramaId());
                    playSet(set, true);
                }
            }
        } else {
            // Offline, only a downloaded neighbour can play, so items without a download are
            // skipped.
            findPlayableNeighbor(isNext, map);
        }

        if (callback != null) {
            if (gson == null) {
                gson = new Gson();
            }
            callback.onReport(gson.toJson(map));
        }
    }

    //无网络时查找相邻的已下载集，最多遍历一轮
    private void findPlayableNeighbor(boolean isNext, Map<String, Object> map) {
        if (setList == null || setList.isEmpty()) {
            return;
        }

        // The loop stops at the first neighbour that loadSet can rebuild, or once count passes
        // size. With size 3 and currentIndex 1 going forward, it tries 2, 0, 1 and then 2 before
        // it gives up. If nothing is found, set stays null and playSetAt shows the network toast.
        // A hit on the starting index is replayed, because the index does not change.
        int size = setList.size();
        int count = 0;
        int temp = currentIndex;
        int targetIndex = INITIAL_INDEX;
        boolean isValid = true;
        DataRadioDramaSet set = null;
        while (isValid) {
            if (isNext) {
                if (temp < size - 1) {
                    temp++;
                } else {
                    temp = 0;
                }
            } else {
                if (temp == 0) {
                    temp = size - 1;
                } else {
                    temp--;
                }
            }

            if (temp >= 0 && temp <= size - 1) {
                DataRadioDramaSet targetSet = setList.get(temp);
                if (targetSet != null) {
                    set = loadSet(targetSet.getSetId());

                    if (set != null) {
                        targetIndex = temp;
                        isValid = false;
                        break;
                    }
                }
            }

            count++;
            if (count > size) {
                isValid = false;
            }
        }

        if (set != null) {
            map.put("radiosetId", set.getSetId());
            map.put("radioId", set.getRadioDramaId());
        }
        // Sets found here are passed with isPause true.
        playSetAt(set, targetIndex, true);
    }

    /**
     * Does nothing if there is no callback. The same index replays the current set; any other index
     * switches sets and plays or pauses depending on the permission check.
     */
    private void playSetAt(DataRadioDramaSet newSet, int index, boolean isPause) {
        if (newSet != null) {
            if (callback != null) {
                if (currentIndex == index) {
                    callback.onReplayCurrentSet();
                } else {
                    // Sets that reach this point come from loadSet, so fromLocalCache is set
                    // before checkPlayPermission and buildPlayInfo read it. Offline that lets an
                    // unpurchased download play, and it makes the play info use the local audio
                    // path.
                    currentIndex = index;
                    currentSet = newSet;
                    fromLocalCache = true;

                    ReasonInfo reasonInfo = checkPlayPermission(currentSet);
                    if (reasonInfo.isCodeZero()) {
                        callback.onPlay2(buildPlayInfo(currentSet), true, isPause);
                    } else {
                        callback.onPause4(buildPlayInfo(currentSet), true, isPause);
                    }
                }
            }
        } else if (callback != null) {
            callback.onShowToast(context.getString(R.string.radio_toast_connect_network), 3000L);
        }
    }

    /**
     * Stores the set, then looks for a download to set fromLocalCache before the permission check
     * and the play info, since both read that flag. With a download, online keeps the list's set
     * but copies the local paths and quality into it, while offline switches currentSet to the
     * downloaded copy. Permission is checked against newSet, and local fields are merged only when
     * playing is allowed.
     */
    private void playSet(DataRadioDramaSet newSet, boolean isPauseSet) {
        if (newSet == null) {
            return;
        }

        currentSet = newSet;
        DataRadioDramaSet dataRadioDramaSet = loadSet(newSet.getSetId());
        fromLocalCache = dataRadioDramaSet != null;

        ReasonInfo reasonInfo = checkPlayPermission(newSet);
        if (reasonInfo.isCodeZero()) {
            if (fromLocalCache) {
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    copyLocalFields(currentSet, dataRadioDramaSet);
                } else {
                    currentSet = dataRadioDramaSet;
                }
            }

            if (callback != null) {
                callback.onPlay2(buildPlayInfo(currentSet), fromLocalCache, isPauseSet);
            }
        } else {
            if (callback != null) {
                callback.onPause4(buildPlayInfo(currentSet), fromLocalCache, isPauseSet);
            }
        }
    }

    /**
     * Linear search by set id. It falls back to currentIndex when the id is not in the list or the
     * list is empty, so seekToSet then stays on the current position.
     */
    private int indexOfSet(long setId) {
        int index = currentIndex;

        if (setList != null && setList.size() > 0) {
            for (int i = 0; i < setList.size(); i++) {
                if (setId == setList.get(i).getSetId()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * restored is recorded even when nothing is stored; later it stops playAdjacent from clearing
     * the progress of the set being left. An empty stored value leaves the previous list and index
     * untouched.
     */
    public void loadPlayList(boolean restored) {
        this.restored = restored;
        String json = RadioPlaySPProvider.getValue(context, "sp_key_radio_play_list", "");
        if (TextUtils.isEmpty(json)) {
            return;
        }

        if (gson == null) {
            gson = new Gson();
        }
        setList = gson.fromJson(json, new TypeToken<List<DataRadioDramaSet>>() {
        }.getType());
        // Keeps the saved index inside the new list: index 5 with 3 items becomes 0.
        if (setList != null && currentIndex >= setList.size()) {
            currentIndex = INITIAL_INDEX;
        }
    }

    /**
     * If the list is null, the index lookup returns the current index and whatever currentSet
     * already holds is played again; playSet ignores a null set.
     */
    public void seekToSet(long setId) {
        currentIndex = indexOfSet(setId);
        if (setList != null) {
            currentSet = setList.get(currentIndex);
        }
        playSet(currentSet, false);
    }

    /**
     * set must not be null. isFirst and isLast come from currentIndex rather than from the
     * position of the given set, so playSetAt and playAdjacent update the index before building.
     * When fromLocalCache is false, the quality lookup can also rewrite the set's quality type.
     */
    public RadioPlayInfo buildPlayInfo(DataRadioDramaSet set) {
        RadioPlayInfo playInfo = new RadioPlayInfo();

        DataRadioDrama radioDrama = set.getRadioDramaResp();
        if (radioDrama != null) {
            playInfo.coverUrl = radioDrama.getCoverPic();
            playInfo.author = radioDrama.getTitle();
        }

        playInfo.title = set.getSetTitle();
        playInfo.radioSetId = set.getSetId();
        String url = set.getSetAudioUrl();
        if (fromLocalCache) {
            playInfo.playUrl = url;
        } else {
            playInfo.playUrl = getPlayableAudioUrl(set);
        }
        playInfo.isFirst = isFirstSet() ? 1 : 0;
        playInfo.isLast = isLastSet() ? 1 : 0;

        return playInfo;
    }

    /**
     * Code 0 allows play, -1 means a null set, 1 means VIP-only for a non-VIP user, and 2 means
     * the set must be bought. A later check overwrites an earlier one, so a VIP-only set that is
     * also unpaid returns 2. The exception is an unpaid local copy while offline, which returns
     * early with 0 or 1. Callers play only when isCodeZero holds.
     */
    public ReasonInfo checkPlayPermission(DataRadioDramaSet set) {
        ReasonInfo reasonInfo = new ReasonInfo(0, null);

        if (set == null) {
            reasonInfo.code = -1;
            reasonInfo.msg = "this radio is null";
            return reasonInfo;
        }

        if (set.isVipFree() && !vipUser) {
            reasonInfo.code = 1;
            reasonInfo.msg = "this radio is only free to vip";
        }

        if (set.isSetNeedBuy()) {
            DataRadioDrama radioDrama = set.getRadioDramaResp();
            if (radioDrama != null && !radioDrama.isBuy()) {
                if (fromLocalCache) {
                    if (!NetworkUtils2.isNetworkAvailable(context)) {
                        return reasonInfo;
                    }
                }

                reasonInfo.code = 2;
                reasonInfo.msg = "this radio is need buy";
            }
        }

        return reasonInfo;
    }

    /**
     * Returns null when the set has no audio info or no quality resolves.
     */
    private String getPlayableAudioUrl(DataRadioDramaSet set) {
        DataRadioSoundQualitySet qualitySet = set.getSetAudioResp();
        if (qualitySet == null) {
            return null;
        }

        // The purchase state counts as false when the set has no drama info.
        int currentSoundQuality = set.getCurrentSoundQualityType();
        DataRadioDrama radioDramaResp = set.getRadioDramaResp();

        boolean isBuy = radioDramaResp != null ? radioDramaResp.isBuy() : false;
        DataRadioSoundQuality quality = SoundQualityUtils.resolveQuality(qualitySet, currentSoundQuality,
                isBuy, vipUser);

        if (quality != null) {
            // The resolved type is written back into the set, so later play-info builds and saves
            // carry it.
            set.setCurrentSoundQualityType(quality.getType());
            return quality.getAudioUrl();
        }
        return null;
    }

    public void updateProgress(int progress, int currentSoundQuality) {
        if (currentSet == null) {
            return;
        }

        // playSet may replace currentSet offline with a freshly loaded download, so the progress
        // is written again afterwards to reach whichever object is current.
        currentSet.setProgress(progress);
        currentSet.setCurrentSoundQualityType(currentSoundQuality);
        playSet(currentSet, false);
        currentSet.setProgress(progress);
    }

    /**
     * Also false when there is no current set or it has no drama info. An index at or past the
     * last position counts as last.
     */
    public boolean isLastSet() {
        boolean lastSet = false;
        if (currentSet != null && currentSet.getRadioDramaResp() != null) {
            if (setList != null && !setList.isEmpty()) {
                if (currentIndex >= setList.size() - 1) {
                    lastSet = true;
                }
            }
        }

        return lastSet;
    }

    /**
     * Compares only the index, so in a single-item list the set is both first and last, provided
     * it has drama info.
     */
    public boolean isFirstSet() {
        return currentIndex == INITIAL_INDEX;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCallback(PlayStateListener callback) {
        this.callback = callback;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    public void setPlayInfo(RadioPlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    /**
     * Only mode 0 counts as list play; with any other mode a manual skip replays instead of
     * moving.
     */
    public static boolean isListMode(int playMode) {
        return playMode == PLAY_MODE_LIST;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public RadioPlayInfo getPlayInfo() {
        return playInfo;
    }

    public DataRadioDramaSet getCurrentSet() {
        return currentSet;
    }

    public List<DataRadioDramaSet> getSetList() {
        return setList;
    }

    public long getCurrentRadioId() {
        if (currentSet != null) {
            DataRadioDrama radioDrama = currentSet.getRadioDramaResp();
            if (radioDrama != null) {
                return radioDrama.getRadioDramaId();
            }
        }

        return 0;
    }

    public boolean isRestored() {
        return restored;
    }

    public void setCachedPlayInfo(RadioPlayInfo cachedPlayInfo) {
        this.cachedPlayInfo = cachedPlayInfo;
    }

    public RadioPlayInfo getCachedPlayInfo() {
        return cachedPlayInfo;
    }

    public void saveLastPlayData() {
        if (gson == null) {
            gson = new Gson();
        }

        // Saves nothing while the feature flag is off; otherwise the current set is stored as JSON
        // under sp_last_radio_play_data.
        if (FeatureFlags.lastPlayDataEnabled) {
            RadioPlaySPProvider.insertValue(context, "sp_last_radio_play_data",
                    gson.toJson(currentSet));
        }
    }

    /**
     * Copies only when the local set has a non-empty audio URL, and otherwise leaves currentSet
     * untouched. The local JSON path is not among the copied fields.
     */
    private void copyLocalFields(DataRadioDramaSet currentSet, DataRadioDramaSet localSet) {
        if (currentSet == null) {
            return;
        }

        if (localSet != null && !TextUtils.isEmpty(localSet.getSetAudioUrl())) {
            currentSet.setSetAudioUrl(localSet.getSetAudioUrl());
            currentSet.setSetDanmuLocalPath(localSet.getSetDanmuLocalPath());
            currentSet.setLocalBackgroundXmlPath(localSet.getLocalBackgroundXmlPath());
            currentSet.setLocalBackgroundResPath(localSet.getLocalBackgroundResPath());
            currentSet.setCurrentSoundQualityType(localSet.getCurrentSoundQualityType());
        }
    }
}
