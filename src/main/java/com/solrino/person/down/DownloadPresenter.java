/*
 * Builds download-manager queries for the download list and sends an analytics event when a radio
 * download is clicked. Each query method turns a type string into a type filter: "0" also matches
 * -2, any other number matches only itself, and an empty value uses the default set. Results are
 * ordered on _id. Query failures are logged and give a null cursor, which callers must handle.
 */
package com.solrino.person.down;

import android.database.Cursor;
import android.text.TextUtils;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.download.DownloadManager;
import com.solrino.base.network.download.DownloadManager2;

import java.util.HashMap;

public class DownloadPresenter extends BasePresenter<DownloadView> {
    /**
     * Default type filter used when no type is given; the parsed strings equal 2, 1 and 0.
     */
    private int[] statusFilter = {-2, Integer.parseInt("2"), Integer.parseInt("1"), Integer.parseInt("0")};

    /**
     * For example, "1" gives filter {1}, "0" gives {0, -2}, and null or "" gives statusFilter. The
     * type must be a decimal string, because parseInt runs outside the try and would throw to the
     * caller.
     */
    public Cursor queryDownloads(String downloadType) {
        DownloadManager2 manager2 = DownloadManager2.getInstance(getContext());
        manager2.setAccessAllDownloads(true);
        DownloadManager.Query query = new DownloadManager.Query();
        if (!TextUtils.isEmpty(downloadType)) {
            int[] filter = new int[]{Integer.parseInt(downloadType)};
            if ("0".equals(downloadType)) {
                filter = new int[]{Integer.parseInt(downloadType), -2};
            }
            query.setFilterByType(filter);
        } else {
            query.setFilterByType(statusFilter);
        }
        //排序
        query.orderBy("_id", 2);

        // Only the query itself is inside the try; any Throwable there is logged and null is
        // returned.
        Cursor cursor = null;
        try {
            cursor = manager2.query(query);
        } catch (Throwable e) {
            Logger.error("MyDownloadFragment", "onRefresh throwable:", e);
        }
        return cursor;
    }

    /**
     * Sends a click event carrying the drama and set ids, with the page name taken from the
     * attached view; a null set sends nothing.
     */
    public void reportRadioDownloadClick(DataRadioDramaSet dataRadioDramaSet) {
        if (dataRadioDramaSet == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>(4);
        map.put("radioId", String.valueOf(dataRadioDramaSet.getRadioDramaId()));
        map.put("radiosetId", String.valueOf(dataRadioDramaSet.getSetId()));
        AnalyticsManager.getInstance().builder("radio_play", "click_radio_indownload")
                .actionType("1").currentPageId(getUI().getPageName()).extraParams(map).build();
    }

    /**
     * Builds the same query as queryDownloads, with the same filter and ordering.
     */
    public Cursor queryAllDownloads(String downloadType) {
        DownloadManager2 manager2 = DownloadManager2.getInstance(getContext());
        manager2.setAccessAllDownloads(true);
        DownloadManager.Query query = new DownloadManager.Query();
        if (!TextUtils.isEmpty(downloadType)) {
            int[] filter = new int[]{Integer.parseInt(downloadType)};
            if ("0".equals(downloadType)) {
                filter = new int[]{Integer.parseInt(downloadType), -2};
            }
            query.setFilterByType(filter);
        } else {
            query.setFilterByType(statusFilter);
        }
        //排序
        query.orderBy("_id", 2);

        Cursor cursor = null;
        try {
            cursor = manager2.query(query);
        } catch (Throwable e) {
            Logger.error("MyDownloadFragment", "onRefresh throwable:", e);
        }
        return cursor;
    }


    /**
     * Uses the same type filter as queryDownloads, adding flag 2, finished rows only and the
     * exclusion of deleted rows.
     */
    public Cursor queryDownloadsFiltered(String downloadType) {
        DownloadManager2 manager2 = DownloadManager2.getInstance(getContext());
        manager2.setAccessAllDownloads(true);
        DownloadManager.Query query = new DownloadManager.Query();
        if (!TextUtils.isEmpty(downloadType)) {
            if (!TextUtils.isEmpty(downloadType)) {
                int[] filter = new int[]{Integer.parseInt(downloadType)};
                if ("0".equals(downloadType)) {
                    filter = new int[]{Integer.parseInt(downloadType), -2};
                }
                query.setFilterByType(filter);
            } else {
                query.setFilterByType(statusFilter);
            }
        } else {
            query.setFilterByType(statusFilter);
        }
        query.setFilterFlags(2);
        query.orderBy("_id", 2);
        query.setFinishedOnly(true);
        query.setIncludeDeleted(false);

        Cursor cursor = null;
        try {
            cursor = manager2.query(query);
        } catch (Throwable e) {
            Logger.error("MyDownloadFragment", "onRefresh throwable:", e);
        }
        return cursor;
    }
}
