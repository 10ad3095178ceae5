/*
 * Loads a timed caption file, with [mm:ss.fff] or [h:mm:ss.fff] tags before the text, and parses
 * it on a background thread into RadioCaptions ordered by start time. It then feeds the caption
 * matching the playback time to the RadioPresenter. A file comes from a local path, from a per-set
 * cache, or from a download that is moved into that cache. After parsing, prepared is set and the
 * CaptionCallback is notified through a Handler bound to the thread that built the proxy.
 * updateCaption keeps currentIndex on the next caption to show and uses a binary search on seeks.
 */
package com.solrino.radio.play;

import android.os.Handler;
import android.text.TextUtils;

import com.solrino.base.download.CommonDownloadManager;
import com.solrino.base.download.DownloadCallback2;
import com.solrino.base.log.Logger;
import com.solrino.base.network.download.RadioDownloadHelper;
import com.solrino.base.utils.Md5Util;
import com.solrino.library.thread.BackgroundExecutor;
import com.solrino.radio.play.captions.RadioCaptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptionProxy {
    public static final String TAG = "RadioCaptionProxy";

    public interface CaptionCallback {
        void onCaptionsReady();
    }

    /**
     * Groups 3, 4, 5 and 6 hold the optional hour, the minutes, the seconds and the fraction;
     * groups 1 and 2 only make the hour part optional.
     */
    private static final String TIME_PATTERN = "\\[(((\\d{1,2}):)?)(\\d{1,2}):(\\d{1,2}).(\\d{1,3})\\]";
    private List<RadioCaptions> captions;
    /**
     * Index of the caption expected to show next; clearCaptions sets it to 0, and it wraps to 0
     * after the last caption is shown.
     */
    private int currentIndex;
    /**
     * Made with the constructing thread's Looper, so the proxy must be built on a Looper thread,
     * and onCaptionsReady runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * prepared becomes true after a parse returns and false after one throws; shownCurrent blocks
     * showing a caption on the call right after one was shown.
     */
    private boolean prepared, shownCurrent;
    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onCaptionsReady();
            }
        }
    };
    private CaptionCallback callback;
    private RadioPresenter listener;

    public CaptionProxy(RadioPresenter listener) {
        this.listener = listener;
        captions = new ArrayList<>();
    }

    public void loadCaptions(long setId, String url) {
        if (!TextUtils.isEmpty(url)) {
            downloadCaptions(setId, url);
        } else {
            clearCaptions();
        }
    }

    /**
     * If the path names no existing file, the current captions stay as they are; only an empty
     * path clears them.
     */
    public void loadCaptionsFromPath(long setId,String filePath) {
        Logger.debug(TAG, "captions filepath"+filePath);
        if (!TextUtils.isEmpty(filePath)) {
            final File file = new File(filePath);
            if (file.exists()) {
                Logger.debug(TAG, "captions buildCaptions--");
                parseCaptionsAsync(file);
            }
        } else {
            clearCaptions();
        }
    }

    /**
     * The cache name is the MD5 of the URL followed by the set id, so the same URL for another set
     * gets its own file. A cached file is parsed at once. Otherwise the file is downloaded to the
     * set's lrc content path, renamed into the cache and then parsed, and a failed download is
     * ignored.
     */
    public void downloadCaptions(final long setId, String url) {
        final String lrcKey = Md5Util.md5(url + setId);
        File lrcFile = new File(RadioDownloadHelper.getInstance().getCacheDir(setId) + lrcKey + ".lrc");
        if (lrcFile.exists()) {
            parseCaptionsAsync(lrcFile);
        } else {
            CommonDownloadManager.getInstance().download(url, RadioDownloadHelper.getInstance().getLrcContentPath(setId, lrcKey), new DownloadCallback2() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {

                }

                @Override
                public void onSuccess(String url, String path) {
                    Logger.debug(TAG, "广播剧字幕下载成功 + url =" + url);
                    File downloadedFile = new File(RadioDownloadHelper.getInstance().getLrcContentPath(setId, lrcKey));
                    if (downloadedFile.exists()) {
                        File cachedFile = new File(RadioDownloadHelper.getInstance().getCacheDir(setId) + lrcKey + ".lrc");
                        downloadedFile.renameTo(cachedFile);
                        parseCaptionsAsync(cachedFile);
                    }
                }

                @Override
                public void onFailure(int errorcode, String url) {

                }

                @Override
                public boolean onSpeed(long speed) {
                    return false;
                }
            });
        }

    }

    /**
     * A missing file does not throw in parseCaptions, which only logs it, so prepared still
     * becomes true with an empty list and the callback is notified.
     */
    public void parseCaptionsAsync(final File file) {
        if (file == null) {
            Logger.debug(TAG, "file is null");
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                InputStreamReader inputReader = null;
                BufferedReader bufReader = null;
                // Clearing happens on the background thread; the list is cleared and replaced under
                // the lock that updateCaption holds.
                clearCaptions();
                try {
                    parseCaptions(file, inputReader, bufReader);
                    prepared = true;
                    if (handler != null) {
                        handler.post(notifyRunnable);
                    }
                    Logger.debug(TAG, "run: mCaptionsList size = " + captions.size());
                } catch (Exception e) {
                    prepared = false;
                    Logger.debug(TAG, "广播剧字幕加载文件异常 file path:" + file.getPath());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 将歌词文件转化为歌词对象
     */
    private void parseCaptions(final File f, InputStreamReader inputReader, BufferedReader bufReader) throws Exception {
        // Each tag on a line makes its own caption with that line's text, minus the tags, so
        // "[00:10.00][00:20.00]Hi" gives two captions reading "Hi". Lines without tags add
        // nothing. Each caption's last time is the previous caption's start, and its next time is
        // filled when the next caption is accepted, so the final caption's next time is never set
        // here.
        if (f.isFile() && f.exists()) {
            inputReader = new InputStreamReader(new FileInputStream(f), "utf-8");
            bufReader = new BufferedReader(inputReader);
            String line;
            Pattern p = Pattern.compile(TIME_PATTERN);
            Matcher m;
            RadioCaptions lastDesc = null;
            RadioCaptions desc;
            List<RadioCaptions> parsed = new ArrayList<>();
            while ((line = bufReader.readLine()) != null) {
                m = p.matcher(line);
                String text = line.replaceAll(TIME_PATTERN, "");
                while (m.find()) {
                    // The fraction is padded or cut to 3 digits: "45" becomes 450 ms, "123" stays
                    // 123.
                    long time = parseTimeMillis(m.group(3), m.group(4), m.group(5), (m.group(6) + "00").substring(0, 3));
                    // A time not later than the previous line's is skipped before it sets the
                    // previous line's next time.
                    if (lastDesc != null && time <= lastDesc.getStartTime()) {
                        continue;
                    }
                    if (lastDesc != null) {
                        lastDesc.setNextTime(time);
                    }

                    desc = new RadioCaptions();
                    desc.setStartTime(time);
                    desc.setDesc(text);
                    if (lastDesc != null) {
                        desc.setLastTime(lastDesc.getStartTime());
                    }
                    parsed.add(desc);
                    lastDesc = desc;
                }
            }
            inputReader.close();
            // The list is built separately and swapped in under the lock held by updateCaption and
            // findCaptionIndex, so they never see a half-filled list.
            synchronized (this) {
                captions = parsed;
            }
            Logger.debug(TAG, "广播剧字幕解析成功");
        } else {
            Logger.debug(TAG, "广播剧字幕找不到文件 file path:" + f.getPath());
        }
    }

    /**
     * Example: [01:02.45] gives fraction "450", so 60000 + 2000 + 450 = 62450; [1:02:03.5] gives
     * 3600000 + 120000 + 3000 + 500 = 3723500. An absent hour group arrives as null and counts as
     * 0. Seconds of 60 or more are only logged and are still added.
     */
    private long parseTimeMillis(String hour, String min, String sec, String mil) {
        int hou_int = 0;
        if (hour != null) {
            hou_int = Integer.parseInt(hour);
        }
        int min_int = Integer.parseInt(min);
        int sec_int = Integer.parseInt(sec);
        int mil_int = Integer.parseInt(mil);
        if (sec_int >= 60) {
            Logger.debug(TAG, "item error --> [" + min + ":" + sec + "." + mil.substring(0, 2) + "]");
        }
        long time = min_int * 60 * 1000 + sec_int * 1000 + mil_int;
        return hou_int != 0 ? (time += hou_int * 60 * 60 * 1000) : time;
    }


    /**
     * 在当前下标之前或之后二分查找时间所在的字幕下标，找不到时返回 0
     */
    private synchronized int findCaptionIndex(boolean flag, long new_time) {
        int start = 0;
        int end = 0;
        // flag true searches indices 0 to currentIndex-1, and false searches currentIndex+1 to the
        // end. A match needs the start strictly before the time and the next time strictly after
        // it, so a time exactly at a caption's start matches none and gives 0. Example: starts 0,
        // 1000, 2000, 3000, currentIndex 0, time 2500: the range 1..3 has middle 2, and 2000 <
        // 2500 < 3000 returns 2.
        if (flag) {
            start = 0;
            end = currentIndex - 1;
        } else {
            start = currentIndex + 1;
            end = captions.size() - 1;
        }
        while (start <= end) {
            int middle = (start + end) / 2;
            RadioCaptions middleDesc = captions.get(middle);
            if (middleDesc == null) {
                continue;
            }
            if (middleDesc.getStartTime() < new_time && middleDesc.getNextTime() > new_time) {
                return middle;
            } else if (middleDesc.getStartTime() < new_time) {
                start = middle + 1;
            } else {
                end = middle - 1;
            }
        }
        return 0;
    }

    /**
     * On a seek, a time outside the current caption's window [start, next) moves the index with
     * findCaptionIndex. A caption is shown when the time falls in its window, where a next time of
     * 0 counts as open-ended. After a show the index moves on. Example: starts 0, 1000, 2000,
     * index 1, time 1500: caption 1 is shown and the index becomes 2. The following call only
     * clears shownCurrent, and caption 2 can show from 2000 on.
     */
    public synchronized void updateCaption(long time, boolean isUpdateSeek) {
        // Nothing happens before a parse has succeeded, with no captions, or with an index past
        // the list.
        if (captions.size() == 0 || !prepared || currentIndex >= captions.size()) {
            return;
        }
        final RadioCaptions commentBean = captions.get(currentIndex);
        if (commentBean == null) {
            return;
        }
        long startTime = commentBean.getStartTime();
        long nextTime = commentBean.getNextTime();
        if (isUpdateSeek) {
            if (time < startTime || time >= nextTime) {
                if (time < startTime) {
                    currentIndex = findCaptionIndex(true, time);
                    Logger.debug(TAG, "run: < start time = index =" + currentIndex);
                } else {
                    currentIndex = findCaptionIndex(false, time);
                    Logger.debug(TAG, "run: > end time index =" + currentIndex);
                }
            }
            if (currentIndex < captions.size()) {
                RadioCaptions desc = captions.get(currentIndex);
                startTime = desc.getStartTime();
                nextTime = desc.getNextTime();
            }
        }
        if (time >= startTime && ((time < nextTime) || (nextTime == 0)) && !shownCurrent) {
            if (listener != null) {
                shownCurrent = true;
                listener.showCaptions(captions.get(currentIndex));
                currentIndex++;
                if (currentIndex >= captions.size()) {
                    // After the last caption the index wraps to 0, so without a seek the first
                    // caption becomes the next candidate.
                    currentIndex = 0;
                }
            }
        } else {
            shownCurrent = false;
        }

    }

    public void setCallback(CaptionCallback callback) {
        this.callback = callback;
    }

    /**
     * Clears the list in place under the same lock as updateCaption and puts the index and the
     * shown flag back to their start.
     */
    private synchronized void clearCaptions() {
        captions.clear();
        currentIndex = 0;
        shownCurrent = false;
    }

    /**
     * After release no caption is shown, because listener is null, and a pending ready
     * notification is removed from the Handler.
     */
    public void release() {
        clearCaptions();
        if (listener != null) {
            listener = null;
        }
        if (callback != null) {
            callback = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
