/*
 * Builds the on-disk layout for downloaded radio drama sets, queues each set's zip through
 * DownloadManager2, and, through a broadcast receiver, unpacks finished zips and records where the
 * audio landed. Every path derives from one set id plus a hidden flag that is true when the set is
 * VIP-free or needs buying. startDownload, the receiver and getDownloadById each recompute that
 * flag from the set's stored JSON, so they must agree for a lookup to find the files. The receiver
 * writes the audio path into the hint column, and getDownloadById returns only rows whose hint
 * file exists. registerDownloadReceiver has to run before a download completes for this receiver
 * to unpack its zip.
 */
package com.solrino.base.network.download;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;
import com.solrino.base.AppContextHolder;
import com.solrino.base.R;
import com.solrino.base.bean.data.DataRadioDownBean;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.log.Logger;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.utils.Md5Util;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.utils.common.ZipUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RadioDownloadHelper {
    /**
     * Compared against the set's biz type in startDownload: 109 (radioBizType) makes the request's
     * biz type "2", and anything else, 108 included, gives "1".
     */
    private static final int okDownloadType = 108;
    public static final int radioBizType = 109;

    /**
     * Initialization-on-demand holder: the instance is created when Holder is first loaded, which
     * happens on the first getInstance call, and class loading guarantees that creation runs once.
     */
    private static class Holder {
        private static RadioDownloadHelper instance = new RadioDownloadHelper();
    }

    public interface DownloadCallback {
        void onFinish();
    }

    private RadioDownloadHelper() {
    }

    public static RadioDownloadHelper getInstance() {
        return Holder.instance;
    }

    private final String getRadioRoot() {
        return PathConfig.getRadioDir();
    }

    private final String getCacheRoot() {
        return PathConfig.getRadioCacheDir();
    }

    // Paid or VIP sets are kept in a hidden directory (leading dot)
    private final String getHiddenBaseDir(boolean isHidden, long setId) {
        return isHidden ? getRadioRoot() + "/." + setId : getRadioRoot() + "/" + setId;
    }

    /**
     * A set rooted at id 42 resolves to radio/.42/ when isHidden is true, else radio/42/; every per-set
     * path builds on this so both flags must match between download and lookup.
     */
    private final String getSetRootDir(boolean isHidden, long setId) {
        return isHidden ? getRadioRoot() + "/." + setId + "/" : getRadioRoot() + "/" + setId + "/";
    }

    private final String getCacheDirById(long setId) {
        return getCacheRoot() + "/" + setId + "/";
    }

    public final String getSetDir(boolean isHidden, long setId) {
        // Nests a second id-named folder inside the set root, so id 42 that is not hidden gives
        // <radio root>/42/42/. The XML, LRC, JSON and background files live here, while the zip,
        // mp3 and encoded audio sit one level up in the set root.
        return getSetRootDir(isHidden, setId) + setId + "/";
    }

    private String getXmlPath(boolean isHidden, long setId) {
        return getSetDir(isHidden, setId) + setId + ".xml";
    }

    public String getLrcPath(boolean isHidden, long setId) {
        return getSetDir(isHidden, setId) + setId + ".lrc";
    }

    public final String getCacheDir(long setId) {
        return getCacheRoot() + "/" + setId + "/";
    }

    public final String getLrcContentPath(long setId, String lrcKey) {
        return getCacheDir(setId) + lrcKey + ".lrc_content";
    }

    public String getEncodedPath(boolean isHidden, long setId) {
        // Target name for hidden-set audio: the MD5 of the id's decimal string, placed directly in
        // the set root with no extension. The receiver renames the unpacked mp3 to this path only
        // for hidden sets.
        return getSetRootDir(isHidden, setId) + Md5Util.md5(String.valueOf(setId));
    }

    public String getMp3Path(boolean isHidden, long setId) {
        return getSetRootDir(isHidden, setId) + setId + ".mp3";
    }

    private String getZipPath(boolean isHidden, long setId) {
        return getSetRootDir(isHidden, setId) + setId + ".zip";
    }

    private String getJsonPath(boolean isHidden, long setId) {
        return getSetDir(isHidden, setId) + setId + ".json";
    }

    public String getBgXmlPath(boolean isHidden, long setId) {
        return getSetDir(isHidden, setId) + setId + "_bg.xml";
    }

    public String getBgUrl(boolean isHidden, long setId) {
        return "file://" + getSetRootDir(isHidden, setId) + setId + "/bg/";
    }

    public DownloadBean getDownloadById(long setId, Class cls) {
        // Overload that uses the application context held by AppContextHolder.
        return getDownloadById(setId, cls, AppContextHolder.getInstance().getContext());
    }

    public DownloadBean getDownloadById(long setId, Class cls, Context context) {
        DownloadBean downloadBean = null;
        Cursor cursor = null;
        try {
            // Only successful downloads for this set id match; both values are bound as strings
            // into the selection.
            String[] selectionArgs = {String.valueOf(DownloadContract.STATUS_SUCCESS), String.valueOf(setId)};
            cursor = context.getContentResolver().query(DownloadProvider.Uris.DOWNLOADS, DownloadColumns.PROJECTION, "status = ? AND extra_data_id = ? ", selectionArgs, null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                Gson gson = new Gson();
                // isHidden is reset per row only when the parsed object is a DataRadioDramaSet; for other
                // classes it stays false, so paths resolve to the visible directory.
                boolean isHidden = false;
                do {
                    String dataId = cursor.getString(cursor.getColumnIndex("extra_data_id"));
                    String hint = cursor.getString(cursor.getColumnIndex("hint"));
                    String dataJson = cursor.getString(cursor.getColumnIndex("extra_data_json"));
                    Logger.debug("DownRadioOptHelper", "----getDownbyId:" + dataId + "----path:" + hint + "----dataJson:" + dataJson);
                    // Rows whose recorded file (hint) no longer exists are skipped, so a stale
                    // record yields null rather than a bean with dead paths.
                    if (fileExists(hint)) {
                        Object objFromJson = gson.fromJson(dataJson, cls);
                        if (objFromJson instanceof DataRadioDramaSet) {
                            if (!((DataRadioDramaSet) objFromJson).isVipFree() && !((DataRadioDramaSet) objFromJson).isSetNeedBuy()) {
                                isHidden = false;
                            } else {
                                isHidden = true;
                            }
                        }
                        // Each matching row overwrites downloadBean, so when several successful
                        // rows share one id, the last row whose file exists wins. The JSON is
                        // parsed a second time here to fill the bean's data object.
                        downloadBean = new DownloadBean(hint, getXmlPath(isHidden, Long.parseLong(dataId)), getJsonPath(isHidden, Long.parseLong(dataId)), gson.fromJson(dataJson, cls), getBgXmlPath(isHidden, Long.parseLong(dataId)), getBgUrl(isHidden, Long.parseLong(dataId)));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Throwable unused) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Null when no successful row exists, when none has its file on disk, or when any step
        // threw, because the catch swallows every Throwable.
        return downloadBean;
    }

    private boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * Maps set id to its download status for one referer (drama id). Passing statusFilter == -1 returns rows
     * of every status; any other value filters to status 200 only.
     */
    public Map<Long, DownloadRecord> getDownloadMap(long dramaId, int statusFilter) {
        Map<Long, DownloadRecord> map = new HashMap<>();
        Cursor cursor = null;
        try {
            String selection = "referer = ? ";
            String[] selectionArgs;
            if (statusFilter == -1) {
                selectionArgs = new String[]{String.valueOf(dramaId)};
            } else {
                // Both branches bind the same single argument; the success constraint is
                // concatenated into the selection rather than bound.
                selection = "referer = ? " + " AND " + "status" + " = " + DownloadContract.STATUS_SUCCESS;
                selectionArgs = new String[]{String.valueOf(dramaId)};
            }
            String[] projection = {"extra_data_id", "status"};
            cursor = AppContextHolder.getInstance().getContext().getContentResolver().query(DownloadProvider.Uris.DOWNLOADS, projection, selection, selectionArgs, null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                do {
                    long setId = cursor.getLong(cursor.getColumnIndex("extra_data_id"));
                    int status = cursor.getInt(cursor.getColumnIndex("status"));
                    // Only id and status are projected, so the record's other fields get 0 and
                    // null. A repeated set id replaces the earlier map entry.
                    DownloadRecord downloadRecord = new DownloadRecord(status, setId, 0, null);
                    map.put(setId, downloadRecord);
                } while (cursor.moveToNext());
            }
        } catch (Throwable unused) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Empty map when no rows match or when any exception occurred.
        return map;
    }

    public void startDownload(DataRadioDownBean dataRadioDownBean, DataRadioDramaSet dataRadioDramaSet) {
        // When the two set ids differ, the request is dropped and nothing is queued.
        if (dataRadioDownBean.getSetId() == dataRadioDramaSet.getSetId()) {
            DownloadManager2.DownloadRequestBuilder downloadRequestBuilder = new DownloadManager2.DownloadRequestBuilder(Uri.parse(dataRadioDownBean.getDownUrl()));
            downloadRequestBuilder.setNotificationVisibility(0);
            downloadRequestBuilder.setTitle(dataRadioDramaSet.getSetTitle());
            downloadRequestBuilder.setAllowedNetworkTypes(3);
            downloadRequestBuilder.setReferer(String.valueOf(dataRadioDramaSet.getRadioDramaId()));
            String bizType = "1";
            if (dataRadioDramaSet.getBizType() != okDownloadType && dataRadioDramaSet.getBizType() == radioBizType) {
                bizType = "2";
            }
            downloadRequestBuilder.setLength(dataRadioDownBean.getLength());
            downloadRequestBuilder.setBizType(bizType);
            downloadRequestBuilder.setMimeType("application/zip");
            downloadRequestBuilder.setExtraDataId(String.valueOf(dataRadioDramaSet.getSetId()));
            // The whole set is stored as JSON with the row; getDownloadById and the receiver parse
            // it back to decide the hidden flag.
            downloadRequestBuilder.setExtraDataJson(new Gson().toJson(dataRadioDramaSet));
            // Uses the same hidden rule the receiver applies to find the zip, so a VIP-free or
            // must-buy set with id 42 downloads to <radio root>/.42/42.zip. Any file already at
            // that path is deleted first, so the download does not start over an existing file.
            File file = new File(getZipPath(dataRadioDramaSet.isVipFree() || dataRadioDramaSet.isSetNeedBuy(), dataRadioDramaSet.getSetId()));
            if (file.exists()) {
                file.delete();
            }
            downloadRequestBuilder.setDestinationUri(Uri.fromFile(file));
            DownloadManager2.getInstance(AppContextHolder.getInstance().getContext()).enqueue(downloadRequestBuilder);
        }
    }

    public void showWifiDialog(final Context context, CommonDialog.OnConfirmClickListener confirmListener) {
        // Confirm delegates to the caller's listener; cancel only shows a cancellation toast and
        // starts nothing.
        new CommonDialog(context).hideTitle().setContent(R.string.radio_download_no_wifi_des).setConfirmText(R.string.radio_download_yes).setCancelText(R.string.radio_download_no).setOnConfirmClickListener(confirmListener).setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                ToastUtils.show(context.getString(R.string.radid_cancel_down));
            }
        }).show();
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Querying the provider, unzipping and renaming all run on BackgroundExecutor, off the
            // thread that delivers the broadcast.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Defaults to -1 when the broadcast lacks the extra.
                    long downloadId = intent.getLongExtra("extra_download_id", -1L);
                    String[] selectionArgs = {String.valueOf(DownloadContract.STATUS_SUCCESS), String.valueOf(downloadId)};
                    Gson gson = new Gson();
                    Cursor cursor = null;
                    try {
                        cursor = context.getContentResolver().query(DownloadProvider.Uris.DOWNLOADS, DownloadColumns.PROJECTION, "status = ? AND _id = ? ", selectionArgs, null);
                        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                            long totalSize = cursor.getLong(cursor.getColumnIndex("total_size"));
                            long bytesSoFar = cursor.getLong(cursor.getColumnIndex("bytes_so_far"));
                            // Skips a success row whose byte count is still below the total, e.g.
                            // 900 of 1000 bytes. Returning here still closes the cursor through
                            // the finally block.
                            if (bytesSoFar < totalSize) {
                                return;
                            }
                            long setId = cursor.getLong(cursor.getColumnIndex("extra_data_id"));
                            Logger.debug("DownRadioOptHelper", "--unzip---db--" + setId);
                            DataRadioDramaSet dataRadioDramaSet = gson.fromJson(cursor.getString(cursor.getColumnIndex("extra_data_json")), DataRadioDramaSet.class);
                            boolean isHidden = true;
                            // A null set, e.g. from empty JSON, falls back to the visible
                            // directory, which is also getDownloadById's default.
                            if (dataRadioDramaSet == null || (!dataRadioDramaSet.isVipFree() && !dataRadioDramaSet.isSetNeedBuy())) {
                                isHidden = false;
                            }
                            // Unpack the finished zip, then point the record's hint at the audio file
                            String zipPath = RadioDownloadHelper.this.getZipPath(isHidden, setId);
                            // Extracts into the set root without a trailing slash; the existence
                            // check below then looks for id.mp3 directly in that directory.
                            ZipUtil.unzip(zipPath, RadioDownloadHelper.this.getHiddenBaseDir(isHidden, setId));
                            String mp3Path = RadioDownloadHelper.this.getMp3Path(isHidden, setId);
                            String encodedPath = RadioDownloadHelper.this.getEncodedPath(isHidden, setId);
                            File file = new File(mp3Path);
                            if (file.exists()) {
                                // Only hidden sets have their mp3 renamed to the MD5-named path;
                                // the rename result is just logged.
                                if (isHidden) {
                                    Logger.debug("DownRadioOptHelper", file.renameTo(new File(encodedPath)) ? "isRenameSuccess" : "isRenameFailed");
                                }
                                Logger.debug("DownRadioOptHelper", "--exists--" + setId);
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("hint", isHidden ? encodedPath : mp3Path);
                                // Writes the new hint to every row at the RECORDS URI with this
                                // set id, not only the download row that was queried.
                                context.getContentResolver().update(DownloadProvider.Uris.RECORDS, contentValues, "extra_data_id = ? ", new String[]{String.valueOf(setId)});
                                // The zip is deleted only after the mp3 was found and the hint
                                // saved; if the mp3 is missing, the zip is left in place.
                                FileUtils.delete(new File(zipPath));
                            } else {
                                Logger.debug("DownRadioOptHelper", "--un--exists--");
                            }
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            });
        }
    };

    public void registerDownloadReceiver(Context context) {
        // Because the helper is a singleton, the same receiver object is registered every time, so
        // each register call needs a matching unregister on the same context.
        context.registerReceiver(this.downloadReceiver, new IntentFilter("com.solrino.kilanovel.download.action.DOWNLOAD_COMPLETE"));
    }

    public void unregisterDownloadReceiver(Context context) {
        // Android throws IllegalArgumentException when the receiver is not currently registered
        // with this context.
        context.unregisterReceiver(this.downloadReceiver);
    }
}
