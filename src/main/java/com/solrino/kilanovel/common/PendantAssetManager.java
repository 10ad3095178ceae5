/*
 * Downloads pendant zip archives, extracts them into the pendant folder and keeps a JSON file
 * there mapping each pendant's file name to its update time. A request method asks the server for
 * the pendant list and keeps only items whose server time is newer than the saved one or whose
 * .atlas, .json or .png file is missing. downloadAssets then fetches each item asynchronously
 * through downloadFile, and a finished download goes to unzipPendant, which extracts it and
 * rewrites the saved times. Static fields hold the batch state: when unzips plus failures reach
 * the batch total, a DownloadFinishedEvent is posted on EventBus, and the public ready flag is
 * false while work is in flight. A request method must run first, because it resets the counters
 * and creates updatedTimes.
 */
package com.solrino.kilanovel.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrino.base.bean.data.PendantZipItem;
import com.solrino.base.bean.data.QueryPendants;
import com.solrino.base.bean.response.ResponseQueryPendants;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.network.download.callback.DownloadCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 负责下载并解压挂件资源
 */
public class PendantAssetManager {
    private static final String TAG = PendantAssetManager.class.getSimpleName();
    /**
     * Size of the current batch, set by the query handlers before any download starts; both finish
     * checks compare against it.
     */
    private static int zipTotalNum;
    /**
     * Archives handled by unzipPendant in this batch, counted whether extraction succeeded or
     * threw.
     */
    private static int unzipCount;
    /**
     * Items that failed to download or had no URL; cleared by the request methods and by
     * countDownloadFailure when the whole batch failed.
     */
    private static int downloadFailCount;
    /**
     * File name to update time for installed pendants; saveDownloadInfo writes the whole map to
     * pendant_json.json, so a name missing here is dropped from the file at the next save.
     */
    private static Map<String, Long> updatedTimes;
    /**
     * Cleared when a query, download or unzip starts; set again when a query fails or yields no
     * work, after each unzip and when every item of a batch failed.
     */
    public static boolean ready = true;

    /**
     * Returns only the names, not full paths, of folders directly under rootDir; plain files are
     * skipped, and an empty or nonexistent path gives null.
     */
    public static List<String> listSubDirectories(String rootDir) {
        if (TextUtils.isEmpty(rootDir)) {
            return null;
        }
        File dir = new File(rootDir);
        if (!dir.exists()) {
            return null;
        }
        List<String> subDirectories = new ArrayList<>();
        File[] files = dir.listFiles();
        for (File f : files) {
            if (f.isDirectory()) {
                subDirectories.add(f.getName());
            }
        }
        return subDirectories;
    }

    /**
     * Extracts every entry of zipFile under target, creating target and the parent folders of each
     * entry as needed; an exception from any entry stops the loop and propagates to the caller.
     */
    public static void unzip(File zipFile, String target) throws Exception {
        File dir = new File(target);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ZipFile zipFiles = new ZipFile(zipFile);
        ZipEntry entryName;
        Enumeration<? extends ZipEntry> e = zipFiles.entries();
        while (e.hasMoreElements()) {
            entryName = e.nextElement();
            String name = entryName.getName();
            InputStream in = zipFiles.getInputStream(entryName);

            // Entry names are appended to target with '/', and any '*' in the result is replaced
            // by '/'.
            name = (target + "/" + name).replaceAll("\\*", "/");

            // 跳过解压后会落在目标目录之外的条目
            if (!new File(name).getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                in.close();
                continue;
            }

            // The parent is everything before the last '/', which the join above guarantees
            // exists; for target /p and entry a/b.png the parent is /p/a.
            String Parentdirectory = name.substring(0, name.lastIndexOf('/'));

            File Parent = new File(Parentdirectory);

            if (!Parent.exists()) {
                Parent.mkdirs();
            }


            // 判断是文件还是文件夹
            File fileOrFolder = new File(name);
            // A directory entry such as a/ was just created by mkdirs above, so it tests as a
            // folder and is skipped; only file entries are copied.
            if (fileOrFolder.isDirectory()) {
                continue;
            }

            Logger.debug("unZipFiles", name);
            // An existing file at this path is overwritten.
            OutputStream out = new FileOutputStream(name);

            // Copies in 1 KB chunks until read reports end of stream.
            int len = -1;
            byte[] buffer = new byte[1024];
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
        }
        zipFiles.close();
    }

    /**
     * Downloaded archives are saved here before extraction; pendantDir receives the extracted
     * folders and the saved JSON.
     */
    private static final String zipDir = PathConfig.getPendantZipDir();
    public static final String pendantDir = PathConfig
            .getPendantDir();

    /**
     * Resets the batch state and asks the server for the full pendant list; the answer arrives in
     * the callback, so ready stays false until it is handled there.
     */
    @Deprecated
    public static void requestPendantAssets() {
        ready = false;
        updatedTimes = new HashMap<>();
        unzipCount = 0;
        downloadFailCount = 0;
        NetworkManager.getInstance().queryPendants(new ResponseCallback() {

            @Override
            public void completed(Object result) {
                ResponseQueryPendants o = (ResponseQueryPendants) result;
                handleQueryResult(o);
            }

            public void handleQueryResult(ResponseQueryPendants o) {
                Logger.info("requestPendantAssets()", "queryPendants completed");
                // A missing response, data object or list means there is nothing to download, so
                // only ready is set.
                if (o != null && o.getData() != null && o.getData().getList() != null) {
                    Map<String, Long> info = null;
                    // A read or parse error leaves info null, and then every listed item is
                    // downloaded.
                    try {
                        info = PendantAssetManager.getPendantZipInfo();
                    } catch (Exception e) {
                        Logger.info("requestPendantAssets()", "queryPendants getPendantZipInfo  Exception");
                        e.printStackTrace();
                    }

                    ArrayList<PendantZipItem> items = new ArrayList<>();

                    for (int i = 0; i < o.getData().getList().size(); ++i) {
                        PendantZipItem item = o.getData().getList().get(i);
                        if (info == null) {
                            items.add(item);
                        } else {
                            String fileName = item.getFileName();
                            if (info.containsKey(fileName)) {
                                String atlasPath = PendantAssetManager.pendantDir + "/" + fileName + "/" + fileName + ".atlas";
                                String jsonPath = PendantAssetManager.pendantDir + "/" + fileName + "/" + fileName + ".json";
                                String pngPath = PendantAssetManager.pendantDir + "/" + fileName + "/" + fileName + ".png";
                                long localUpdateTime = info.get(fileName).longValue();
                                // An item is fetched again when its server time is newer or any of
                                // its three extracted files is gone; with a saved time of 100, a
                                // server time of 120 downloads it, while 100 with all files
                                // present keeps it.
                                if (item.getUpdateTime() > localUpdateTime || !(new File(atlasPath)).exists() || !(new File(jsonPath)).exists() || !(new File(pngPath)).exists()) {
                                    items.add(item);
                                    continue;
                                }

                                // Kept items go back into the fresh updatedTimes so later saves
                                // still list them; saved pendants absent from the server list are
                                // not copied and drop out of the file.
                                updatedTimes.put(item.getFileName(), Long.valueOf(localUpdateTime));


                            } else {
                                items.add(item);
                            }
                        }
                    }
                    // Set before downloadAssets starts, because the completion checks in the
                    // download callbacks compare against it.
                    zipTotalNum = items.size();


                    if (items.size() > 0) {
                        PendantAssetManager.downloadAssets(items);
                    } else {
                        PendantAssetManager.ready = true;
                    }
                } else {
                    Logger.info("requestPendantAssets()", "queryPendants  return  isReady");
                    PendantAssetManager.ready = true;
                }
            }

            @Override
            public void failure(Throwable e) {
                e.printStackTrace();
                PendantAssetManager.ready = true;
            }
        });
    }


    /**
     * Starts one asynchronous download per item into zipDir as the item's file name plus .zip; a
     * finished download goes to unzipPendant and an error to countDownloadFailure, and those
     * counters decide when the batch ends.
     */
    public static void downloadAssets(final ArrayList<PendantZipItem> items) {
        Logger.info("downloadAssets", "downloadAssets items.size() " + items.size());
        ready = false;
        for (final PendantZipItem item : items) {
            // Items without a URL are skipped and counted as failed, so the batch can still
            // reach the finished count.
            if (TextUtils.isEmpty(item.getFileUrl())) {
                countDownloadFailure();
                continue;
            }
            final String fileName = item.getFileName() + ".zip";
            Logger.info("downloadAssets", "downloadAssets filename " + fileName);
            downloadFile(item.getFileUrl(), zipDir, fileName, new DownloadCallback() {
                @Override
                public boolean onStart(long totalBytes) {
                    return true;
                }

                @Override
                public void onProgress(long completedBytes, long totalBytes) {
                }

                @Override
                public void onCompleted() {
                    unzipPendant(item);
                    Logger.info("downloadCompleted", "downloadCompleted filename " + fileName);
                }

                @Override
                public void onError(String error) {
                    // The failure is counted before the report, so an exception from the tracker
                    // cannot keep the batch from reaching its total.
                    countDownloadFailure();
                    Logger.info("downloadError", "downloadError filename " + fileName);
                    try {
                        EventTracker.getInstance().report(ReportEvent.create(System.currentTimeMillis(),
                                System.currentTimeMillis(), "300-download failed ",
                                item.getUpdateTime() + "",
                                item.getFileName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * ready is restored when every item in the batch fails; when failures and unzips together
     * reach zipTotalNum, the finished event is posted.
     */
    private static synchronized void countDownloadFailure() {
        downloadFailCount++;
        // With a total of 3, three failures only set ready and clear the count with no event,
        // while two unzips plus one failure post the finished event.
        if (downloadFailCount == zipTotalNum) {
            ready = true;
            downloadFailCount = 0;
        } else if (downloadFailCount + unzipCount == zipTotalNum) {
            ready = true;
            notifyDownloadFinished();
        }
    }

    /**
     * Called on the download callback thread; the class lock makes archives extract one at a time
     * and keeps the counters consistent with countDownloadFailure.
     */
    public synchronized static void unzipPendant(PendantZipItem item) {

        Logger.info("download", "unZipPendant");

        long startTime = System.currentTimeMillis();

        ready = false;

        // A missing archive returns before any counting, so that item adds to neither counter and
        // ready stays false.
        File zip = new File(zipDir, item.getFileName() + ".zip");
        if (!zip.exists()) {
            Logger.info("download", "unZipPendant return !zip.exists()");
            return;
        }

        File newFolder = new File(pendantDir);
        if (!newFolder.exists()) {
            newFolder.mkdirs();
        }

        // Extraction, the .nomedia marker, recording the time, saving the JSON and deleting the
        // archive run in order; an exception skips the remaining steps and is reported as an unzip
        // failure.
        try {
            unzip(zip, newFolder.getAbsolutePath());
            makeNoMediaFile(newFolder.getAbsolutePath());
            // The time is recorded only after extraction succeeded, so a failed archive is not
            // listed as installed.
            updatedTimes.put(item.getFileName(), item.getUpdateTime());
            saveDownloadInfo(updatedTimes);

            deleteRecursively(zip);
            EventTracker.getInstance().report(ReportEvent.create(startTime, System.currentTimeMillis(), "200-success",
                    item.getUpdateTime() + "", item.getFileName()));
        } catch (Exception e) {
            Logger.info("downloadError", "unZipPendant Exception");
            e.printStackTrace();
            try {
                EventTracker.getInstance().report(ReportEvent.create(startTime, System.currentTimeMillis(),
                        "300-unzip failed " + e.getMessage(),
                        item.getUpdateTime() + "", item.getFileName()));
            } catch (Exception reportException) {
                reportException.printStackTrace();
            }
        }
        // Success and failure both count here, so a broken archive still moves the batch toward
        // zipTotalNum.
        unzipCount++;

        if (unzipCount + downloadFailCount == zipTotalNum) {
            Logger.info("download", "unZipPendant notifyDownloadFinished");
            notifyDownloadFinished();
        }
        // Set after every archive, not just the last one of the batch.
        ready = true;
    }

    public static String getDownloadDir() {
        return PathConfig.getPendantZipDir();
    }

    public static String getPendantDir() {
        return PathConfig.getPendantDir();

    }

    private static final String PENDANT_JSON_NAME = "pendant_json.json";

    /**
     * Creates an empty .nomedia file in the folder, which tells Android's media scanner to leave
     * its images out of the gallery.
     */
    private static void makeNoMediaFile(String path) throws IOException {
        File noneMediaFile = new File(path, ".nomedia");
        Logger.info("makeNoneMediaFile", noneMediaFile.getAbsolutePath());
        if (!noneMediaFile.exists()) {
            noneMediaFile.createNewFile();
        }
    }

    /**
     * Replaces pendant_json.json with the whole map as JSON; a null or empty map returns early and
     * leaves any existing file untouched.
     */
    private static synchronized void saveDownloadInfo(Map<String, Long> info) {
        if (info == null || info.size() == 0) {
            Logger.info("download", "saveDownloadInfo return");
            return;
        }
        File file = new File(pendantDir, PENDANT_JSON_NAME);
        // The old file is removed before the new content is written to the same path.
        if (file.exists()) {
            file.delete();
        }
        FileWriter fw = null;
        String json;

        try {
            json = new Gson().toJson(info);
            fw = new FileWriter(pendantDir + "/" + PENDANT_JSON_NAME);
            fw.write(json);
            fw.close();

        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("download", "saveDownloadInfo Exception");
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The event carries no data; subscribers on the default EventBus react to its type alone.
     */
    public static void notifyDownloadFinished() {
        EventBus.getDefault().post(new PendantAssetManager.DownloadFinishedEvent());
    }

    /**
     * Reads the saved name-to-time map, returning null when the file does not exist; read and
     * parse errors are thrown, and both request methods treat them as having no saved info.
     */
    public static Map<String, Long> getPendantZipInfo() throws IOException {
        File file = new File(pendantDir + "/" + PENDANT_JSON_NAME);
        if (!file.exists()) {
            Logger.info("download", "getPendantZipInfo return null");
            return null;
        }
        FileReader fr = new FileReader(file);
        Type type = new TypeToken<Map<String, Long>>() {
        }.getType();
        Map<String, Long> info = new Gson().fromJson(fr, type);
        fr.close();
        return info;
    }

    /**
     * Extracts archives already in zipDir with no network step; for each archive found, the whole
     * pendant folder, saved JSON included, is deleted before extraction, and the finished event is
     * posted at the end in every case.
     */
    @Deprecated
    public static void unzipAssets(final ArrayList<PendantZipItem> items) {
        for (int i = 0; i < items.size(); i++) {
            final PendantZipItem item = items.get(i);
            File file = new File(zipDir + "/" + item.getFileName() + ".zip");
            if (file.exists()) {
                File newFolder = new File(pendantDir);
                if (newFolder.exists()) {
                    deleteRecursively(newFolder);
                } else {
                    newFolder.mkdirs();
                }
                ready = false;
                try {
                    unzip(file, newFolder.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ready = true;
        notifyDownloadFinished();
    }

    /**
     * Deletes children depth first and then the file or folder itself, returning false at the
     * first child that cannot be deleted.
     */
    private static boolean deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public static class DownloadFinishedEvent {

    }

    /**
     * Fetches url with a new OkHttpClient on OkHttp's background thread and streams the body to
     * dir/fileName, reporting through callback; it returns at once, and an error while building
     * the request reaches onError on the calling thread.
     */
    public static void downloadFile(final String url, String dir, String fileName,
                                    final DownloadCallback callback) {
        ready = false;
        try {
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.get();
            Request request = builder.build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        callback.onError(e != null ? e.getMessage() : "IOException");
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Non-success responses are closed and routed through onFailure, so the
                    // callback sees HTTP errors like network errors, with a message such as HTTP
                    // 404.
                    if (!response.isSuccessful()) {
                        response.close();
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    InputStream inputStream = null;
                    FileOutputStream fos = null;
                    byte[] buffer = new byte[2048];
                    // OkHttp reports -1 here when the server sends no length, and that value is
                    // passed on to onStart and onProgress.
                    long totalBytes = response.body().contentLength();
                    if (callback != null) {
                        boolean isContinue = callback.onStart(totalBytes);
                        // A false return from onStart ends the download without writing a file or
                        // calling any other callback.
                        if (!isContinue) {
                            return;
                        }
                    }
                    try {
                        File save = new File(dir);
                        if (save.isFile()) {
                            save.delete();
                        } else if (!save.exists()) {
                            save.mkdirs();
                        }

                        File file = new File(dir + "/" + fileName);
                        // An older file of the same name is removed; the FileOutputStream below
                        // creates it fresh.
                        if (file.exists()) {
                            file.delete();
                        } else {
                            file.createNewFile();
                        }
                        fos = new FileOutputStream(file);

                        inputStream = response.body().byteStream();
                        int read;
                        long completedBytes = 0;
                        while ((read = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, read);
                            completedBytes += read;
                            if (callback != null) {
                                callback.onProgress(completedBytes, totalBytes);
                            }
                        }
                        // onCompleted runs only after the whole body has been written, so
                        // unzipPendant sees the complete archive.
                        fos.flush();
                        if (callback != null) {
                            callback.onCompleted();
                        }
                    } catch (IOException e) {
                        // An IOException during the copy reaches onError, and the partly written
                        // file is left in place.
                        Logger.error(TAG, "IOException:", e);
                        if (callback != null) {
                            callback.onError(e.getMessage());
                        }
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });

        } catch (Throwable e) {
            Logger.error(TAG, "Throwable:", e);
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    public static void requestPendantAssetsSince(long since) {
        // Same flow as requestPendantAssets, but the server is asked only for pendants changed
        // since the given time.
        ready = false;
        updatedTimes = new HashMap<>();
        unzipCount = 0;
        downloadFailCount = 0;
        NetworkManager.getInstance().queryPendantsSince(since, new ResponseCallback() {
            @Override
            public void completed(Object result) {
                ResponseQueryPendants o = (ResponseQueryPendants) result;
                handleQueryResult(o);
            }

            public void handleQueryResult(ResponseQueryPendants o) {
                Logger.info("requestPendantAssets(long)", "queryPendants completed");
                if (o != null && o.getData() != null && o.getData().getList() != null) {
                    Map<String, Long> info = null;

                    try {
                        info = PendantAssetManager.getPendantZipInfo();
                    } catch (Exception e) {
                        Logger.info("requestPendantAssets(long)", "queryPendants getPendantZipInfo Exception " + e.toString());
                        e.printStackTrace();
                    }
                    // Unlike the full request, every saved time is copied into updatedTimes first,
                    // so pendants the server does not list here stay in the saved file.
                    if (info != null) {
                        updatedTimes.putAll(info);
                    }

                    ArrayList<PendantZipItem> items = new ArrayList<>();

                    for (int i = 0; i < o.getData().getList().size(); ++i) {
                        PendantZipItem item = o.getData().getList().get(i);
                        if (info == null) {
                            items.add(item);
                        } else {
                            String fileName = item.getFileName();
                            if (info.containsKey(fileName)) {
                                String atlasPath = PendantAssetManager.pendantDir + "/" + fileName + "/" + fileName + ".atlas";
                                String jsonPath = PendantAssetManager.pendantDir + "/" + fileName + "/" + fileName + ".json";
                                String pngPath = PendantAssetManager.pendantDir + "/" + fileName + "/" + fileName + ".png";
                                long localUpdateTime = info.get(fileName).longValue();
                                if (item.getUpdateTime() > localUpdateTime || !(new File(atlasPath)).exists() || !(new File(jsonPath)).exists() || !(new File(pngPath)).exists()) {
                                    items.add(item);
                                    continue;
                                }

                                updatedTimes.put(item.getFileName(), Long.valueOf(localUpdateTime));
                            } else {
                                items.add(item);
                            }
                        }
                    }

                    // Set before downloadAssets, since the finish checks in the callbacks compare
                    // the counters against this total.
                    zipTotalNum = items.size();
                    Logger.info("requestPendantAssets(long)", "queryPendants  sZipTotalNum " + zipTotalNum);
                    if (items.size() > 0) {
                        PendantAssetManager.downloadAssets(items);
                    } else {
                        PendantAssetManager.ready = true;
                    }
                } else {
                    Logger.info("requestPendantAssets(long)", "queryPendants return isready");
                    PendantAssetManager.ready = true;
                }
            }

            @Override
            public void failure(Throwable e) {
                Logger.info("requestPendantAssets(long)", "queryPendants  failure ");
                e.printStackTrace();
                PendantAssetManager.ready = true;
            }
        });
    }
}
