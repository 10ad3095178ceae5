/*
 * Keeps a map of downloaded fonts by name, saves it as JSON in the font directory, and refreshes
 * fonts from a server list. The constructor queues a background load of the saved file into the
 * map. checkFontVersion then fetches the resource list, compares each entry's version with the
 * map, and downloads missing or newer fonts into the font directory. Each finished download
 * replaces its map entry and queues a background save of the whole map. The isDownloading flag and
 * the pendingDownloads list are shared across these callbacks, and getFontPath returns null for
 * any font still pending.
 */
package com.solrino.font;

import android.text.TextUtils;

import com.solrino.base.bean.data.DataFileResourceUnion;
import com.solrino.base.bean.data.DataFileResourceUnionList;
import com.solrino.base.bean.data.ResponseDataFileResourceUnion;
import com.solrino.base.download.CommonDownloadManager;
import com.solrino.base.download.DownloadCallback2;
import com.solrino.base.log.Logger;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.library.utils.common.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FontVersionManager {

    /**
     * Key under which the font array is stored in the saved JSON object.
     */
    public static final String FONT_LIST_KEY = "font_list";

    /**
     * Name of the saved versions file, which sits inside the font directory.
     */
    public static final String VERSIONS_FILE_NAME = "font_versions";

    private static final String TAG = FontVersionManager.class.getSimpleName();

    /**
     * Fonts from the latest download batch that have neither completed nor failed; stays null
     * until the first batch, and each batch replaces it with a new list.
     */
    private ArrayList<FontInfo> pendingDownloads = null;

    /**
     * Set when a check starts; cleared when the response leaves nothing to download, the request
     * fails, or the pending list empties. While it is set, checkFontVersion returns at once.
     */
    private boolean isDownloading = false;

    /**
     * Writes run under the instance lock, which saveLocalFontVersions also holds while it
     * iterates; getFontPath and findOverdueFonts read the map without that lock.
     */
    private HashMap<String, FontInfo> fontsByName = new HashMap<String, FontInfo>();

    public FontVersionManager() {
        // The load runs on a background executor. A check whose response arrives before the load
        // finishes sees fonts not yet in the map as missing and downloads them.
        scheduleLoad();
        isDownloading = false;
    }

    /**
     * The flag is set before the request goes out, so a second call made during the round trip
     * returns early; every path through the callbacks that starts no download clears it again.
     */
    public void checkFontVersion(String requestParams) {
        Logger.log(TAG, "checkFontVersion isDownloading = " + isDownloading);
        if (isDownloading) {
            // 正在下载中，直接返回。
            return;
        }
        isDownloading = true;
        NetworkManager.getInstance().queryFileResourceUnion(requestParams, 45, 0, new ResponseCallback() {

            @Override
            public void completed(Object response) {
                // The cast expects this response type; any other type throws ClassCastException
                // inside the callback.
                ResponseDataFileResourceUnion resp = (ResponseDataFileResourceUnion) response;
                parseResponse(resp);
            }

            public void parseResponse(ResponseDataFileResourceUnion response) {
                // A null response or null payload ends the check and clears the flag, so a later
                // call can retry.
                if (response == null || response.getData() == null) {
                    isDownloading = false;
                    return;
                }

                DataFileResourceUnionList list = response.getData();
                // An empty list from the server likewise ends the check without touching the map.
                if (list == null || list.getData() == null || list.getData().size() <= 0) {
                    isDownloading = false;
                    Logger.log(TAG, "checkFontVersion resource data from net empty");
                    return;
                }
                List<DataFileResourceUnion> respFonts = list.getData();
                ArrayList<FontInfo> fonts = new ArrayList<FontInfo>();
                for (int i = 0; i < respFonts.size(); i++) {
                    // Fonts are converted in server order, so the download order follows the list.
                    fonts.add(FontInfo.fromResource(respFonts.get(i)));
                }
                // With A at version 2 stored locally, a server list of A v3 and B v1 yields both,
                // since B is missing and A is newer; A v3 against a local v3 yields nothing.
                ArrayList<FontInfo> overdued = findOverdueFonts(fonts);
                Logger.log(TAG, "find overdued Fonts size = " +
                        overdued.size());
                // When there is nothing to fetch, the flag is cleared here; otherwise
                // downloadFonts becomes responsible for clearing it.
                if (overdued.size() <= 0) {
                    isDownloading = false;
                    return;
                }
                downloadFonts(overdued);

            }

            @Override
            public void failure(Throwable error) {
                Logger.log(TAG, "checkFontVersion download font failed = " +
                        error.toString());
                // A failed request clears the flag so the next call can query again.
                isDownloading = false;
            }
        });
    }

    /**
     * Missing file, empty content or a malformed top-level object leave the map unchanged. Each
     * array entry is parsed on its own, so one bad entry is logged and skipped while the rest
     * still load; entries sharing a name keep the last one.
     */
    private void loadLocalFontVersions() {
        String mDirpath = PathConfig.getFontDirectory();
        String filePath = mDirpath + File.separator + VERSIONS_FILE_NAME;
        if (!FileUtils.exists(filePath)) {
            Logger.log(TAG, "loadLocalFontVersion file " +
                    filePath + " file does not exsited");
            return;
        }

        // Read from file to map
        String encryContent = FileUtils.readFile(mDirpath, VERSIONS_FILE_NAME);
        if (TextUtils.isEmpty(encryContent)) {
            return;
        }
        try {


            JSONObject jsonObj = new JSONObject(encryContent);
            JSONArray jsonArray = jsonObj.getJSONArray(FONT_LIST_KEY);
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    FontInfo em = FontInfo.fromJson(obj);
                    synchronized (this) {
                        // The lock stops a concurrent synchronized save from iterating the map
                        // while this entry is inserted.
                        fontsByName.put(em.getName(), em);
                    }
                } catch (Exception e) {
                    Logger.log(TAG, "loadLocalFontVersion getobject exception " + e.toString());
                }
            }


        } catch (Exception e) {
            Logger.log(TAG, "loadLocalFontVersion load exception " + e.toString());
        }
    }

    /**
     * Serialises the whole map as an object holding the font array and overwrites the file. An
     * entry whose toJson throws is left out while the others are still written.
     */
    private synchronized void saveLocalFontVersions() {
        String mDirpath = PathConfig.getFontDirectory();
        JSONObject obj = new JSONObject();

        JSONArray array = new JSONArray();

        Iterator<Map.Entry<String, FontInfo>> it = fontsByName.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, FontInfo> item = it.next();
            try {
                JSONObject jsobj = item.getValue().toJson();
                array.put(jsobj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            obj.put(FONT_LIST_KEY, array);
        } catch (Exception e) {

        }
        String content = null;
        try {
            content = obj.toString();
        } catch (Exception e) {

        }
        // Save to file
        FileUtils.writeFile(mDirpath, VERSIONS_FILE_NAME, content);
    }

    /**
     * Every completed download queues its own save, and each save writes the full map as it stands
     * when the task runs.
     */
    private void scheduleSave() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                saveLocalFontVersions();
            }
        }, 1);
    }

    private void scheduleLoad() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadLocalFontVersions();
            }
        }, 1);
    }

    // 找到过期需要重新下载的字体
    private ArrayList<FontInfo> findOverdueFonts(ArrayList<FontInfo> fonts) {
        // A null or empty input returns an empty list. Only an entry with no local copy or a
        // strictly higher version is returned, so an equal or lower server version is never
        // downloaded.
        ArrayList<FontInfo> overdue = new ArrayList<FontInfo>();
        if (fonts == null) {
            return overdue;
        }
        if (fonts.size() <= 0) {
            return overdue;
        }
        Iterator<FontInfo> it = fonts.iterator();
        while (it.hasNext()) {
            FontInfo em = it.next();
            String key = em.getName();
            // An unnamed entry is skipped because the name is both the map key and the file name.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            FontInfo local = fontsByName.get(key);
            if (local == null) {
                // 字体未下载，下载字体资源。
                Logger.log(TAG, "font [" + key +
                        "] not existed add to list");
                overdue.add(em);
                continue;
            }
            if (local.getVersion() < em.getVersion()) {
                // 字体资源需要更新
                Logger.log(TAG, "font [" + key + "] is overdued." +
                        " add to list");
                overdue.add(em);
                continue;
            }
        }
        return overdue;
    }

    /**
     * Names that would resolve outside the font directory are dropped before anything starts. If
     * none remain, the flag is cleared, since no callback will arrive to clear it.
     */
    private void downloadFonts(ArrayList<FontInfo> fonts) {
        final String mDirpath = PathConfig.getFontDirectory();
        ArrayList<FontInfo> accepted = new ArrayList<FontInfo>();
        for (FontInfo candidate : fonts) {
            if (isInsideDirectory(mDirpath, candidate.getName())) {
                accepted.add(candidate);
            } else {
                Logger.log(TAG, "download font skipped, invalid name = " + candidate.getName());
            }
        }
        if (accepted.size() <= 0) {
            isDownloading = false;
            return;
        }
        Iterator<FontInfo> it = accepted.iterator();
        // The pending list holds every accepted font before the first download call, so a download
        // that completes at once cannot empty it while others are still to be queued.
        pendingDownloads = new ArrayList<FontInfo>();
        pendingDownloads.addAll(accepted);
        while (it.hasNext()) {
            final FontInfo fontInfo = it.next();
            Logger.log(TAG, "download font url = " + fontInfo.getUrl() +
                    " localpath = " + mDirpath + File.separator + fontInfo.getName());
            // Each font is written to the font directory under its own name, which
            // isInsideDirectory has already checked.
            CommonDownloadManager.getInstance().download(
                    fontInfo.getUrl(), mDirpath + File.separator + fontInfo.getName(),
                    new DownloadCallback2() {
                        @Override
                        public void onDownloadComplete(String url, String path) {
                            Logger.log(TAG, "download font complete info = " + fontInfo);
                            // The stored path is the one the downloader reports, which becomes
                            // what getFontPath returns.
                            fontInfo.setLocalPath(path);
                            synchronized (FontVersionManager.this) {
                                fontsByName.remove(fontInfo.getName());
                                fontsByName.put(fontInfo.getName(), fontInfo);
                            }
                            // After this removal an empty pending list marks the batch done and
                            // clears the flag; the save is queued for each completion, not once
                            // per batch.
                            removePendingFont(fontInfo.getName());
                            if (pendingDownloads != null && pendingDownloads.size() <= 0) {
                                isDownloading = false;
                            }
                            scheduleSave();
                        }

                        @Override
                        public void onDownloadFailed(int errorMsgId, String error) {
                            Logger.log(TAG, "download font failed info = " +
                                    fontInfo);
                            // On failure the map keeps any earlier entry for this name, so
                            // getFontPath returns the old path again once the font leaves the
                            // pending list; no save is queued.
                            removePendingFont(fontInfo.getName());
                            if (pendingDownloads != null && pendingDownloads.size() <= 0) {
                                isDownloading = false;
                            }
                        }

                        @Override
                        public void onProgress(long percent, long size) {
                        }

                        @Override
                        public boolean onBeforeStart(long tag) {
                            return false;
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        }

    }

    /**
     * Both paths are made canonical, and the target must lie strictly below the base. With base
     * /data/fonts, the name a.ttf gives /data/fonts/a.ttf and passes, while ../x gives /data/x and
     * fails. An IOException, or an empty name, returns false.
     */
    private static boolean isInsideDirectory(String dir, String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            String basePath = new File(dir + File.separator).getCanonicalPath();
            // A canonical path has no trailing separator; adding one stops /data/fontsX/a from
            // passing a prefix check against /data/fonts.
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            String targetPath = new File(dir + File.separator + name).getCanonicalPath();
            // The length check rejects a name such as an empty segment that resolves to the
            // directory itself.
            return targetPath.startsWith(basePath) && targetPath.length() > basePath.length();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns null for an empty id, for a font still in the pending list (even when an older copy
     * is in the map), and for an unknown name; otherwise it returns the local path stored for that
     * name.
     */
    public String getFontPath(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (isPendingDownload(id)) {
            // 正在下载中。
            return null;
        }
        FontInfo font = fontsByName.get(id);
        if (font == null) {
            return null;
        }
        return font.getLocalPath();
    }

    /**
     * Linear scan of the current batch by name; null entries are skipped.
     */
    private boolean isPendingDownload(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return false;
        }
        if (pendingDownloads == null) {
            return false;
        }
        if (pendingDownloads.size() <= 0) {
            return false;
        }
        for (int i = 0; i < pendingDownloads.size(); i++) {
            FontInfo info = pendingDownloads.get(i);
            if (info == null) {
                continue;
            }
            if (fontName.equals(info.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called from both download callbacks with the finished font's name; the list's size
     * afterwards decides whether isDownloading is cleared.
     */
    private void removePendingFont(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return;
        }
        if (pendingDownloads == null) {
            return;
        }
        if (pendingDownloads.size() <= 0) {
            return;
        }
        FontInfo found = null;
        for (int i = 0; i < pendingDownloads.size(); i++) {
            found = pendingDownloads.get(i);
            if (found != null && fontName.equals(found.getName())) {
                // 找到了
                break;
            }
        }
        if (found != null) {
            pendingDownloads.remove(found);
        }
    }
}
