/*
 * Loads the set list for one drama and keeps the view's rows in step with network changes.
 * loadArguments must run before loadDramaSets. That method shows a cached list from shared
 * preferences when it belongs to the same drama, and collects downloaded set ids from the download
 * database. When online and comeFrom is 0, it also fetches the catalog; the result replaces the
 * shown list, the cache and dramaSets. Between onUICreate and onUIDestory the presenter listens
 * for network changes, redrawing rows on connect or disconnect, or loading the list on connect
 * when nothing is held yet.
 */
package com.solrino.radio.play.list;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaCatalog;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.response.ResponseRadioDramaCatalog;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.DownloadManager2;
import com.solrino.base.network.download.DownloadQuery;
import com.solrino.base.receiver.NetworkStateReceiver;
import com.solrino.base.receiver.ReceiverListener;
import com.solrino.library.utils.network.NetworkUtils;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.radio.play.RadioPlaySPProvider;
import com.solrino.radio.play.forground.RadioPlayServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 播放列表
 */
public class RadioPlayListPresenter extends BasePresenter<RadioPlayListView>
        implements ReceiverListener {

    /**
     * A value of 0 or less stops loadDramaSets from doing anything.
     */
    private long dramaId = 0L;
    /**
     * Set being played; used to find the row to scroll to.
     */
    private long setId = 0L;
    /**
     * Any value other than 0 limits loading to the cache.
     */
    private int comeFrom;
    private List<Long> downloadedSetIds;
    /**
     * Last list shown, from the cache or the network; onConnect checks whether it is empty.
     */
    private List<DataRadioDramaSet> dramaSets;

    public void loadArguments(Bundle arguments) {
        // Without arguments the ids stay 0, so loadDramaSets later returns at once.
        if(arguments == null) {
            return;
        }
        dramaId = arguments.getLong(RadioPlayListFragment.KEY_RADIO_DRAMA_ID, 0);
        setId = arguments.getLong(RadioPlayListFragment.KEY_RADIO_DRAMA_SET_ID, 0);
        comeFrom = arguments.getInt(RadioPlayListFragment.KEY_COME_FROM, 0);
    }

    public void reportSetClick(DataRadioDramaSet dramaSet) {
        if(dramaSet == null) {
            return;
        }
        // Both ids are sent as strings along with the UI's page name.
        HashMap<String, String> map = new HashMap<>(4);
        map.put("radioId", String.valueOf(dramaSet.getRadioDramaId()));
        map.put("radiosetId", String.valueOf(dramaSet.getSetId()));
        AnalyticsManager.getInstance().builder("radio_play", "click_radio_indirectory")
                .setType("1")
                .setPageName(getUI().getPageName())
                .setExtras(map)
                .report();
    }

    /**
     * First shows the cached list right away, then refreshes it from the network when online and
     * comeFrom is 0. The cache is one shared preference key, not tied to the drama id, so cached
     * sets of another drama are ignored.
     */
    public void loadDramaSets() {
        // Returns before downloads are read too, so downloadedSetIds stays null in this case.
        if (dramaId <= 0) {
            return;
        }

        String dramaListJson = RadioPlaySPProvider.getValue(getContext(), "sp_key_radio_play_list", "");
        if (!TextUtils.isEmpty(dramaListJson)) {
            List<DataRadioDramaSet> cachedSets = new Gson().fromJson(dramaListJson, new TypeToken<List<DataRadioDramaSet>>() {
            }.getType());
            // Only the first element's drama id is checked. Example: the cache holds drama 12's
            // sets and dramaId is 15, so dramaSets is left as it was.
            if (cachedSets != null && !cachedSets.isEmpty() && cachedSets.get(0) != null
                    && cachedSets.get(0).getRadioDramaId() == dramaId) {
                this.dramaSets = cachedSets;
            }
        }

        loadDownloadedSets();

        boolean netAvailable = NetworkUtils2.isNetworkConnected(getContext());

        // Scrolls to the first set whose id matches setId. Example: setId 42 at index 3 gives 3;
        // no match leaves -1.
        if (this.dramaSets != null && this.dramaSets.size() > 0) {
            int playSetIndex = -1;//如果播放的合集不在列表里，则列表不会滚动，就不会选中高亮，只会在列表末尾
            for (int i = 0; i < this.dramaSets.size(); i++) {
                DataRadioDramaSet dataRadioDramaSet = this.dramaSets.get(i);
                if(dataRadioDramaSet == null) {
                    continue;
                }
                if(setId == dataRadioDramaSet.getSetId()) {
                    playSetIndex = i;
                    break;
                }
            }
            getUI().showDramaSets(dramaSets, playSetIndex);
        }

        // Offline, or with a nonzero comeFrom, only the cached list is shown.
        if (netAvailable && comeFrom == 0) {
            fetchDramaCatalog();
        }
    }

    /**
     * 查看下载的数据.
     */
    private void loadDownloadedSets() {
        // A new empty list is made each call, so a failed query leaves it empty rather than null.
        downloadedSetIds = new ArrayList<>();
        Cursor cursor = queryDownloadedCursor();
        Gson gson = new Gson();
        // If the query threw, the cursor is null and no downloads are listed.
        if (cursor == null) {
            return;
        }
        // Walks the rows by count; rows with empty extra JSON, or JSON that parses to null, add no
        // id.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            //读取目前所有的下载了的合集内容
            for (int i = 0; i < cursor.getCount(); i++) {
                String uri = cursor.getString(cursor.getColumnIndex("local_uri"));
                String extraDataJson = cursor.getString(cursor.getColumnIndex("extra_data_json"));
                if (!TextUtils.isEmpty(extraDataJson)) {
                    DataRadioDramaSet set = gson.fromJson(extraDataJson, DataRadioDramaSet.class);
                    if (set != null) {
                        set.setSetAudioUrl(uri);
                        downloadedSetIds.add(set.getSetId());
                    }
                }
                cursor.moveToNext();
            }
        }
        // Closed only when the query returned a cursor.
        cursor.close();
    }

    /**
     * Asks the download manager for rows matching the status filter, ordered by _id; any throwable
     * is logged and null returned.
     */
    public Cursor queryDownloadedCursor() {
        DownloadManager2 mDownloadManager =
                DownloadManager2.getInstance(AppContextHolder.getInstance().getContext());
        mDownloadManager.setAccessAllDownloads(true);
        int[] array = {Integer.parseInt("2"), Integer.parseInt("1")};
        DownloadQuery.Builder builder = new DownloadQuery.Builder();
        builder.setFilterByStatus(array);
        builder.orderBy("_id", 1);
        Cursor cursor = null;
        try {
            cursor = mDownloadManager.query(builder);
        } catch (Throwable throwable) {
            Logger.error("getDBRadioCursor", "onRefresh throwable:", throwable);
        }
        return cursor;
    }

    private void fetchDramaCatalog() {
        // A failure is ignored, so whatever the cache showed stays on screen.
        NetworkManager.getInstance().getRadioDramaCatalog(getUI().getPageName(), dramaId, 1, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                onCatalogLoaded((ResponseRadioDramaCatalog) data);
            }

            @Override
            public void failure(Throwable e) {

            }

            public void onCatalogLoaded(ResponseRadioDramaCatalog data) {
                // The response can arrive after the screen is gone, so it is dropped then.
                if (getUI() == null || getUI().isDestoryed() || data == null) {
                    return;
                }
                DataRadioDramaCatalog dataRadioDramaCatalog = data.getData();
                if (dataRadioDramaCatalog == null) {
                    return;
                }
                DataRadioDrama drama = dataRadioDramaCatalog.getRadioDramaResponse();
                List<DataRadioDramaSet> list = dataRadioDramaCatalog.getRadioDramaSetList();

                // Only a non-empty list with its drama replaces the shown one; each set gets the
                // drama attached because the adapter reads its title and purchase state from it.
                if (drama != null && list != null && list.size() > 0) {

                    int playSetIndex = -1;//如果播放的合集不在列表里，则列表不会滚动，就不会选中高亮，只会在列表末尾
                    for (int i = 0; i < list.size(); i++) {
                        DataRadioDramaSet dataRadioDramaSet = list.get(i);
                        if (dataRadioDramaSet == null) {
                            continue;
                        }
                        dataRadioDramaSet.setRadioDramaResp(drama);
                        // Unlike the cache loop this does not stop early, so the last matching
                        // index wins.
                        if (setId == dataRadioDramaSet.getSetId()) {
                            playSetIndex = i;
                        }
                    }

                    getUI().showDramaSets(list, playSetIndex);
                    // Stored under one key, overwriting any other drama's cached list.
                    RadioPlaySPProvider.insertValue(getContext(), "sp_key_radio_play_list", new Gson().toJson(list));
                    RadioPlayServiceManager.getInstance().setAutoPlay(false);
                    dramaSets = list;

                }
                // Also reached when the drama is null, in which case a non-empty list hides the
                // empty view without being shown.
                getUI().setEmptyVisible(list == null || list.size() <= 0);
            }
        });
    }

    /**
     * Null until loadDownloadedSets has run.
     */
    public List<Long> getDownloadedSetIds() {
        return downloadedSetIds;
    }

    public long getDramaId() {
        return dramaId;
    }

    public long getSetId() {
        return setId;
    }

    public int getComeFrom() {
        return comeFrom;
    }

    @Override
    public void onConnect(NetworkUtils.NetType mType) {
        if(getUI() == null || getUI().isDestoryed()) {
            return;
        }

        // When a list is already held, rows are only redrawn for the online state; otherwise the
        // full load is retried now that the network is back.
        if (dramaSets != null && dramaSets.size() > 0) {
            getUI().refreshAdapter();
        } else {
            loadDramaSets();
        }
    }

    @Override
    public void onDisConnect() {
        if(getUI() == null || getUI().isDestoryed()) {
            return;
        }
        // Rows are redrawn so those not downloaded become dimmed and disabled.
        getUI().refreshAdapter();
    }

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        // Paired with the unregister in onUIDestory so the listener does not outlive the UI.
        NetworkStateReceiver.registerListener(this);
    }

    @Override
    public void onUIDestory() {
        super.onUIDestory();
        NetworkStateReceiver.unregisterListener(this);
    }
}
