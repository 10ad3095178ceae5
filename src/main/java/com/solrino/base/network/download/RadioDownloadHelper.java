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

/**
 * Process-wide singleton that builds storage paths for downloaded radio drama sets and tracks
 * their records in the download provider.
 */
public class RadioDownloadHelper {
    /**
     * bizType 108 maps to "1" and 109 to "2" when a download is queued; any other value also maps
     * to "1".
     */
    private static final int okDownloadType = 108;
    public static final int radioBizType = 109;

    /**
     * Lazy holder: the instance is created on first getInstance call, with class-loading giving
     * thread-safe initialisation.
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
    private final String getHiddenBaseDir(boolean z, long j) {
        return z ? getRadioRoot() + "/." + j : getRadioRoot() + "/" + j;
    }

    /**
     * A set rooted at id 42 resolves to radio/.42/ when z is true, else radio/42/; every per-set
     * path builds on this so both flags must match between download and lookup.
     */
    private final String getSetRootDir(boolean z, long j) {
        return z ? getRadioRoot() + "/." + j + "/" : getRadioRoot() + "/" + j + "/";
    }

    private final String getCacheDirById(long j) {
        return getCacheRoot() + "/" + j + "/";
    }

    /**
     * Unpacked content lives one level deeper, for example radio/.42/42/.
     */
    public final String getSetDir(boolean z, long j) {
        return getSetRootDir(z, j) + j + "/";
    }

    private String getXmlPath(boolean z, long j) {
        return getSetDir(z, j) + j + ".xml";
    }

    public String getLrcPath(boolean z, long j) {
        return getSetDir(z, j) + j + ".lrc";
    }

    public final String getCacheDir(long j) {
        return getCacheRoot() + "/" + j + "/";
    }

    public final String getLrcContentPath(long j, String str) {
        return getCacheDir(j) + str + ".lrc_content";
    }

    /**
     * Paid or VIP audio is renamed to the md5 of the id after unzip, so this path, not getMp3Path,
     * is what the record's hint points to for those sets.
     */
    public String getEncodedPath(boolean z, long j) {
        return getSetRootDir(z, j) + Md5Util.md5(String.valueOf(j));
    }

    public String getMp3Path(boolean z, long j) {
        return getSetRootDir(z, j) + j + ".mp3";
    }

    private String getZipPath(boolean z, long j) {
        return getSetRootDir(z, j) + j + ".zip";
    }

    private String getJsonPath(boolean z, long j) {
        return getSetDir(z, j) + j + ".json";
    }

    public String getBgXmlPath(boolean z, long j) {
        return getSetDir(z, j) + j + "_bg.xml";
    }

    public String getBgUrl(boolean z, long j) {
        return "file://" + getSetRootDir(z, j) + j + "/bg/";
    }

    /**
     * Uses the application context held by AppContextHolder.
     */
    public DownloadBean getDownloadById(long j, Class cls) {
        return getDownloadById(j, cls, AppContextHolder.getInstance().getContext());
    }

    /**
     * Returns the last completed record (status 200) for the set id whose hint file still exists,
     * or null. Any exception, including a malformed id or JSON, is swallowed and yields whatever
     * was found so far.
     */
    public DownloadBean getDownloadById(long j, Class cls, Context context) {
        DownloadBean downloadBean = null;
        Cursor cursor = null;
        try {
            String[] strArr = {String.valueOf(200), String.valueOf(j)};
            cursor = context.getContentResolver().query(DownloadProvider.Uris.DOWNLOADS, DownloadColumns.PROJECTION, "status = ? AND extra_data_id = ? ", strArr, null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                Gson gson = new Gson();
                // z is reset per row only when the parsed object is a DataRadioDramaSet; for other
                // classes it stays false, so paths resolve to the visible directory.
                boolean z = false;
                do {
                    String dataId = cursor.getString(cursor.getColumnIndex("extra_data_id"));
                    String string = cursor.getString(cursor.getColumnIndex("hint"));
                    String string2 = cursor.getString(cursor.getColumnIndex("extra_data_json"));
                    Logger.debug("DownRadioOptHelper", "----getDownbyId:" + dataId + "----path:" + string + "----dataJson:" + string2);
                    // A record whose file was removed is ignored rather than returned.
                    if (fileExists(string)) {
                        Object objFromJson = gson.fromJson(string2, cls);
                        if (objFromJson instanceof DataRadioDramaSet) {
                            if (!((DataRadioDramaSet) objFromJson).isVipFree() && !((DataRadioDramaSet) objFromJson).isSetNeedBuy()) {
                                z = false;
                            } else {
                                z = true;
                            }
                        }
                        downloadBean = new DownloadBean(string, getXmlPath(z, Long.parseLong(dataId)), getJsonPath(z, Long.parseLong(dataId)), gson.fromJson(string2, cls), getBgXmlPath(z, Long.parseLong(dataId)), getBgUrl(z, Long.parseLong(dataId)));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Throwable unused) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadBean;
    }

    private boolean fileExists(String str) {
        return new File(str).exists();
    }

    /**
     * Maps set id to its download status for one referer (drama id). Passing i == -1 returns rows
     * of every status; any other value filters to status 200 only.
     */
    public Map<Long, DownloadRecord> getDownloadMap(long j, int i) {
        Map<Long, DownloadRecord> map = new HashMap<>();
        Cursor cursor = null;
        try {
            String string = "referer = ? ";
            String[] strArr;
            if (i == -1) {
                strArr = new String[]{String.valueOf(j)};
            } else {
                string = "referer = ? " + " AND " + "status" + " = " + 200;
                strArr = new String[]{String.valueOf(j)};
            }
            String[] strArr2 = {"extra_data_id", "status"};
            cursor = AppContextHolder.getInstance().getContext().getContentResolver().query(DownloadProvider.Uris.DOWNLOADS, strArr2, string, strArr, null);
            if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                do {
                    long j2 = cursor.getLong(cursor.getColumnIndex("extra_data_id"));
                    int i2 = cursor.getInt(cursor.getColumnIndex("status"));
                    DownloadRecord downloadRecord = new DownloadRecord(i2, j2, 0, null);
                    map.put(j2, downloadRecord);
                } while (cursor.moveToNext());
            }
        } catch (Throwable unused) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Does nothing when the download bean and the set describe different set ids.
     */
    public void startDownload(DataRadioDownBean dataRadioDownBean, DataRadioDramaSet dataRadioDramaSet) {
        if (dataRadioDownBean.getSetId() == dataRadioDramaSet.getSetId()) {
            DownloadManager2.DownloadRequestBuilder downloadRequestBuilder = new DownloadManager2.DownloadRequestBuilder(Uri.parse(dataRadioDownBean.getDownUrl()));
            downloadRequestBuilder.setNotificationVisibility(0);
            downloadRequestBuilder.setTitle((CharSequence) dataRadioDramaSet.getSetTitle());
            downloadRequestBuilder.setAllowedNetworkTypes(3);
            downloadRequestBuilder.setReferer(String.valueOf(dataRadioDramaSet.getRadioDramaId()));
            String str = "1";
            if (dataRadioDramaSet.getBizType() != okDownloadType && dataRadioDramaSet.getBizType() == 109) {
                str = "2";
            }
            downloadRequestBuilder.setLength(dataRadioDownBean.getLength());
            downloadRequestBuilder.setBizType(str);
            downloadRequestBuilder.setMimeType("application/zip");
            downloadRequestBuilder.setExtraDataId(String.valueOf(dataRadioDramaSet.getSetId()));
            downloadRequestBuilder.setExtraDataJson(new Gson().toJson(dataRadioDramaSet));
            // The zip target uses the same hidden or visible root rule as the receiver, so the
            // receiver can locate it by set id alone.
            File file = new File(getZipPath(dataRadioDramaSet.isVipFree() || dataRadioDramaSet.isSetNeedBuy(), dataRadioDramaSet.getSetId()));
            // A leftover zip from an earlier attempt is removed before enqueueing to the same
            // destination.
            if (file.exists()) {
                file.delete();
            }
            downloadRequestBuilder.setDestinationUri(Uri.fromFile(file));
            DownloadManager2.getInstance(AppContextHolder.getInstance().getContext()).enqueue(downloadRequestBuilder);
        }
    }

    public void showWifiDialog(final Context context, CommonDialog.OnConfirmClickListener confirmListener) {
        new CommonDialog(context).hideTitle().setContent(R.string.radio_download_no_wifi_des).setConfirmText(R.string.radio_download_yes).setCancelText(R.string.radio_download_no).setOnConfirmClickListener(confirmListener).setOnCancelClickListener(new CommonDialog.OnCancelClickListener() {
            @Override
            public void onCancelClickListener(View view) {
                ToastUtils.show(context.getString(R.string.radid_cancel_down));
            }
        }).show();
    }

    /**
     * Runs on every completion broadcast; the work is moved to a background thread because it
     * queries the provider and unzips files.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // -1 matches no row, so a broadcast without an id does nothing.
                    long longExtra = intent.getLongExtra("extra_download_id", -1L);
                    String[] strArr = {String.valueOf(200), String.valueOf(longExtra)};
                    Gson gson = new Gson();
                    Cursor cursor = null;
                    try {
                        cursor = context.getContentResolver().query(DownloadProvider.Uris.DOWNLOADS, DownloadColumns.PROJECTION, "status = ? AND _id = ? ", strArr, null);
                        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
                            long j = cursor.getLong(cursor.getColumnIndex("total_size"));
                            long j2 = cursor.getLong(cursor.getColumnIndex("bytes_so_far"));
                            // A row reported complete but with fewer bytes than its total is left
                            // untouched, keeping the zip for a later attempt.
                            if (j2 < j) {
                                return;
                            }
                            long j3 = cursor.getLong(cursor.getColumnIndex("extra_data_id"));
                            Logger.debug("DownRadioOptHelper", "--unzip---db--" + j3);
                            DataRadioDramaSet dataRadioDramaSet = gson.fromJson(cursor.getString(cursor.getColumnIndex("extra_data_json")), DataRadioDramaSet.class);
                            boolean z2 = true;
                            // A missing or unparseable set JSON is treated as a free set and
                            // unpacked to the visible directory.
                            if (dataRadioDramaSet == null || (!dataRadioDramaSet.isVipFree() && !dataRadioDramaSet.isSetNeedBuy())) {
                                z2 = false;
                            }
                            // Unpack the finished zip, then point the record's hint at the audio file
                            String zipPath = RadioDownloadHelper.this.getZipPath(z2, j3);
                            // Extracts into the set root so the mp3 lands at getMp3Path and
                            // sub-content at getSetDir.
                            ZipUtil.unzip(zipPath, RadioDownloadHelper.this.getHiddenBaseDir(z2, j3));
                            String mp3Path = RadioDownloadHelper.this.getMp3Path(z2, j3);
                            String encodedPath = RadioDownloadHelper.this.getEncodedPath(z2, j3);
                            File file = new File(mp3Path);
                            if (file.exists()) {
                                // Paid or VIP audio is renamed to its md5 name; a failed rename is
                                // only logged, yet the hint still points at the encoded path.
                                if (z2) {
                                    Logger.debug("DownRadioOptHelper", file.renameTo(new File(encodedPath)) ? "isRenameSuccess" : "isRenameFailed");
                                }
                                Logger.debug("DownRadioOptHelper", "--exists--" + j3);
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("hint", z2 ? encodedPath : mp3Path);
                                context.getContentResolver().update(DownloadProvider.Uris.RECORDS, contentValues, "extra_data_id = ? ", new String[]{String.valueOf(j3)});
                                // The zip is deleted only after the hint is updated; if the mp3 is
                                // absent the zip is kept.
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

    /**
     * Must be paired with unregisterDownloadReceiver on the same context; unregistering without a
     * prior register throws IllegalArgumentException.
     */
    public void registerDownloadReceiver(Context context) {
        context.registerReceiver(this.downloadReceiver, new IntentFilter("com.solrino.kilanovel.download.action.DOWNLOAD_COMPLETE"));
    }

    public void unregisterDownloadReceiver(Context context) {
        context.unregisterReceiver(this.downloadReceiver);
    }
}
