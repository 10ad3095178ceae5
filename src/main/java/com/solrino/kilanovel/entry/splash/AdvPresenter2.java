/*
 * Fetches splash-screen entries from the server, splits ad-system entries from operational ones,
 * caches both as JSON in shared preferences and downloads their pictures into the splash
 * directory. Both picture-saving and cache checks name each file by the MD5 of its picture URL.
 * showSplash first tries a not-yet-shown operational entry. Failing that, requestHotAdv asks the
 * server which cached ad entries may show, and a 600 ms handler message falls back to
 * showHotSplash. showHotSplash picks a random cached operational entry or refetches. An entry is
 * showable only inside its start/end window and once its picture file exists.
 */
package com.solrino.kilanovel.entry.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataCheckAdvResult;
import com.solrino.base.bean.data.DataLogcenterM;
import com.solrino.base.bean.data.DataSplash;
import com.solrino.base.bean.data.DataSplashList;
import com.solrino.base.bean.response.ResponseCheckScreenAdvData;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseSplashData;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.download.FileDownloader;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.storage.PathConfig;
import com.solrino.base.utils.Md5Util;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.video.network.VideoApi;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdvPresenter2 {
    private static final String TAG = "AdvPresenter";

    //展示开屏广告的最长等待时间
    public static final int TIMEOUT_MS = 600;
    //展示开屏广告的最长等待时间
    public static final int HOT_TIMEOUT_MS = 600;
    //用于处理handler的消息what
    private static final int MSG_HOT_TIMEOUT = 0;

    /**
     * Held weakly so the singleton does not keep the context alive; each instance method returns
     * early, doing nothing, once it has been cleared.
     */
    private WeakReference<Context> contextRef;
    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that first
     * calls getInstance; that thread must have one.
     */
    private Handler handler;

    //单例实例对象
    private static AdvPresenter2 instance;

    /**
     * Lazily created and not synchronized; the context from the first call is the one kept, and
     * contexts passed later are ignored.
     */
    public static AdvPresenter2 getInstance(Context context) {
        if (instance == null) {
            instance = new AdvPresenter2(context);
        }
        return instance;
    }

    private AdvPresenter2(Context context) {
        contextRef = new WeakReference<>(context);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A delayed timeout message that reaches the queue means the ad check did not
                // answer in time, so operational content is shown instead.
                if (msg.what == MSG_HOT_TIMEOUT) {
                    showHotSplash();
                }
            }
        };
    }

    //获取开屏相关的信息
    public static void fetchSplash() {

        long uid = LoginInfoManager.getInstance().getUid();
        Logger.log(TAG, "get open screen pic");

        // The response is handled on the callback; a failure only logs and leaves every cached key
        // as it was.
        NetworkManager.getInstance().requestSplashData(uid, "Android_AdvFragment", new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleSplashData((ResponseSplashData) data);
            }

            @Override
            public void failure(Throwable error) {
                Logger.log(TAG, "获取开屏图片失败");
            }

            public void handleSplashData(ResponseSplashData responseData) {
                try {
                    // A null or unsuccessful response changes nothing. A null payload clears the
                    // ad cache and then resets the operational keys. A payload whose operational
                    // list is empty after splitting only resets the operational keys; the ad cache
                    // keeps what splitAdvSplashes just wrote.
                    if (responseData != null && responseData.isSuccess()) {
                        DataSplashList data = responseData.getData();
                        if (data != null) {
                            // Writes the ad-system entries to splash_adv_data and starts their
                            // downloads, leaving only operational entries in data.
                            data = splitAdvSplashes(data);
                            List<DataSplash> list = data.getList();
                            if (list != null && list.size() > 0) {
                                Gson gson = new Gson();
                                String jsonStr = gson.toJson(data);
                                //删除上一次缓存的图片和保存的本次的cache到sp中
                                String cache = (String) SpUtils.get(AppManager.getInstance().getContext(), "splash_data", "");
                                // An unchanged operational list keeps splash_no_show_op_data as it
                                // is, so entries already shown from it stay consumed.
                                boolean b = TextUtils.equals(jsonStr, cache);
                                if (!b) {
                                    File file = new File(PathConfig.getSplashDir());
                                    // The directory holds both kinds of pictures, so ad pictures
                                    // are deleted here too.
                                    FileUtils.deleteDir(file);
                                    // Ad pictures share this directory, so they are fetched again.
                                    List<DataSplash> advList = gson.fromJson((String) SpUtils.get(AppManager.getInstance().getContext(), "splash_adv_data", ""), new TypeToken<ArrayList<DataSplash>>() {
                                    }.getType());
                                    if (advList != null) {
                                        downloadPics(advList);
                                    }
                                    SpUtils.put(AppManager.getInstance().getContext(), "splash_data", jsonStr);
                                    // Resetting the not-shown list to the full new list makes
                                    // every new entry eligible to show once again.
                                    SpUtils.put(AppManager.getInstance().getContext(), "splash_no_show_op_data", jsonStr);
                                }
                                // Files that already exist are skipped, so for an unchanged list
                                // only missing pictures are fetched.
                                downloadPics(list);
                                Logger.log(TAG, "get pic success:" + jsonStr);
                                return;
                            }
                        } else {
                            SpUtils.put(AppManager.getInstance().getContext(), "splash_adv_data", ""); // 清除广告
                        }
                        // Reached when there is no payload or no operational entry.
                        SpUtils.put(AppManager.getInstance().getContext(), "last_show_adv_time", System.currentTimeMillis());  // 设置为最新
                        SpUtils.put(AppManager.getInstance().getContext(), "splash_data", "");
                        SpUtils.put(AppManager.getInstance().getContext(), "splash_no_show_op_data", "");
                        Logger.log(TAG, "empty pic");
                    }
                } catch (Throwable throwable) {
                    // Any parsing or storage error is only logged; keys written before the error
                    // keep their new values.
                    Logger.log(TAG, "Throwable:" + throwable.getMessage());
                }
            }
        });
    }

    // 下载PIC 图片
    private static void downloadPics(List<DataSplash> list) {
        for (int i = 0; i < list.size(); i++) {
            DataSplash splash = list.get(i);
            if (splash != null) {
                String picUrl = splash.getPicUrl();
                if (!TextUtils.isEmpty(picUrl)) {
                    // This naming must match isPicCached, or downloaded pictures would never count
                    // as cached.
                    String savePath = PathConfig.getSplashDir() + File.separator + Md5Util.md5(picUrl);
                    if (DensityUtils.isGif(picUrl)) {
                        savePath += ".gif";
                    }

                    File file = new File(savePath);
                    // Existing files are not downloaded again, so a picture is fetched once per
                    // URL until the directory is deleted.
                    if (!file.exists()) {//不存在才去下载
                        final String downloadPath = savePath;
                        FileDownloader.getInstance().download(picUrl, savePath, new FileDownloader.DownloadCallback() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public boolean shouldDownload(long total) {
                                // Declining here skips the download, so the entry stays invalid
                                // until a later fetch succeeds.
                                if (FileUtils.hasFreeSpace(total)) {
                                    return true;
                                } else {
                                    ToastUtils.show(AppManager.getInstance().getString(R.string.download_video_sdcard_full));
                                    return false;
                                }
                            }

                            @Override
                            public void onProgress(long current, long total) {
                            }

                            @Override
                            public void onFailure(String errMsg) {
                                // A partial file is removed so that isPicCached does not report a
                                // broken picture as cached.
                                File file = new File(downloadPath);
                                if (file.exists()) {
                                    //下载失败删除文件
                                    file.delete();
                                }
                                Logger.log(TAG, "下载开屏图片失败:" + downloadPath + "msg = " + errMsg);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Operational entries take priority; the ad check runs only when no unshown operational entry
     * is available.
     */
    public void showSplash() {
        Context context = contextRef.get();
        if (context == null) return;

        String cache = (String) SpUtils.get(context, "splash_data", "");
        if (TextUtils.isEmpty(cache)) {
            Logger.log(TAG, "没有运营类开屏广告缓存");
            requestHotAdv(context);
        } else {
            try {
                Gson gson = new Gson();
                DataSplashList dataSplashList = gson.fromJson(cache, DataSplashList.class);
                // The parsed cache only confirms the list is not empty; the entry itself comes
                // from the separate not-shown list, which this call also updates.
                DataSplash splashData = pickAvailableSplash(dataSplashList);
                if (splashData != null) {
                    AdvActivity.startAdv(context, splashData);
                } else {
                    requestHotAdv(context);
                }
            } catch (Throwable t) { //发生异常时忽略
            }
        }
    }

    /**
     * Unlike showSplash, this draws from the full operational list, so an entry may be shown
     * again.
     */
    private void showHotSplash() {
        Context context = contextRef.get();
        if (context == null) return;

        String cache = (String) SpUtils.get(context, "splash_data", "");
        if (TextUtils.isEmpty(cache)) {
            Logger.log(TAG, "hot-noAvailOpSplash：no avail splash");
            fetchSplash();
            return;
        }
        DataSplash splashData = null;
        try {
            Gson gson = new Gson();
            DataSplashList list = gson.fromJson(cache, DataSplashList.class);
            // A missing list makes getList() return null here; the resulting exception is caught
            // and leads to a refetch.
            if (list != null && list.getList().size() > 0) {
                splashData = pickRandomSplash(list.getList());
            }
        } catch (Throwable throwable) {
            Logger.log(TAG, "hot-noAvailOpSplash：:" + throwable.getMessage());
        }

        if (splashData != null) {
            AdvActivity.startAdv(context, splashData);
            Logger.log(TAG, "hot-noAvailOpSplash：show op splash");
        } else {
            // The refetch only refreshes the caches for a later launch; nothing is shown now.
            fetchSplash();
        }

    }


    //获取广告类开屏图
    private void requestHotAdv(Context context) {
        //最多等待600ms
        handler.sendEmptyMessageDelayed(MSG_HOT_TIMEOUT, TIMEOUT_MS);

        // The pending timeout message also marks whether the result is still wanted. If it has
        // already fired, showHotSplash has run, so a late result is only reported as a timeout
        // event. getAdvSplash can also answer at once, before the delay; then the message is still
        // pending and gets removed.
        getAdvSplash("Android_AdvFragment_HOT", new AdvCallback() {

            @Override
            public void onSplashResult(DataSplash splash) {
                if (!handler.hasMessages(MSG_HOT_TIMEOUT)) {
                    DataLogcenterM logData = ReportEvent.create("splash_adv", "hot timeout, config =" + TIMEOUT_MS);
                    EventTracker.getInstance().report(logData);
                } else {
                    //移除消息队列中可能延迟的回调处理
                    handler.removeMessages(MSG_HOT_TIMEOUT);
                    // The ad entry is checked again locally, because its window may have closed or
                    // its picture vanished since the server check.
                    if (splash != null && !isSplashInvalid(splash)) {
                        AdvActivity.startAdv(context, splash);
                    } else {
                        //没广告时显示运营类的
                        showHotSplash();
                    }
                }
            }
        });
    }


    //获取未广告数据的合法的运营类广告
    public static DataSplash pickAvailableSplash(DataSplashList list) {
        // Only checks that the operational cache is non-empty; the returned entry comes from the
        // not-shown list.
        boolean hasOpSplash = list != null && list.getList() != null && list.getList().size() > 0;
        if (hasOpSplash) {
            DataSplash splash = loadNoShowOpSplash();
            if (splash != null) {
                return splash;
            }
        }
        return null;
    }

    //加载没有展示过的运营类的开屏广告
    private static DataSplash loadNoShowOpSplash() {
        // Reads a separate copy of the operational list from which shown entries are removed, so
        // each entry is shown at most once.
        String cache = (String) SpUtils.get(AppManager.getInstance().getContext(), "splash_no_show_op_data", "");
        Gson gson = new Gson();
        DataSplashList dataSplashList = gson.fromJson(cache, DataSplashList.class);
        if (dataSplashList != null && dataSplashList.getList() != null && dataSplashList.getList().size() > 0) {
            List<DataSplash> l = dataSplashList.getList();
            List<DataSplash> candidates = new ArrayList<>();
            // Iterating backwards keeps index-based removal from skipping the element after each
            // removed one.
            for (int i = l.size() - 1; i >= 0; i--) {
                DataSplash ds = l.get(i);
                // Entries past their end time are dropped. Entries not yet showable stay in the
                // list for a later call.
                if (System.currentTimeMillis() > ds.getEndTime()) {
                    // Example: for [A past end, B valid with picture, C starting later], A is
                    // removed, B becomes the only candidate, and C stays in the list.
                    l.remove(i);
                } else if (!isSplashInvalid(ds)) {
                    candidates.add(ds);
                }
            }
            // Clearing the key on an emptied list lets showSplash fall back to the ad check on the
            // next call.
            if (l.size() == 0) {
                SpUtils.put(AppManager.getInstance().getContext(), "splash_no_show_op_data", "");
                return null;
            }
            // Only the chosen entry is removed from the saved list. Saving afterwards makes each
            // splash show at most once per fetched list.
            DataSplash mSplashdata = pickRandomSplash(candidates);
            l.remove(mSplashdata);
            SpUtils.put(AppManager.getInstance().getContext(), "splash_no_show_op_data", gson.toJson(dataSplashList));
            return mSplashdata;
        }
        return null;
    }


    //从列表中随机选取一个合法的广告对象
    public static DataSplash pickRandomSplash(List<DataSplash> list) {
        // The chosen element is removed from the caller's list, so callers see it shrink. Each
        // invalid draw also shrinks it, so the recursion ends after at most list.size() calls and
        // returns null when every entry is invalid.
        if (list == null || list.size() == 0) return null;
        //直接随机一个
        DataSplash splash = list.remove(new Random().nextInt(list.size()));
        if (isSplashInvalid(splash)) {
            //递归
            return pickRandomSplash(list);
        } else {
            return splash;
        }
    }

    //返回是否广告信息是合法的 true-不合法 false-合法
    public static boolean isSplashInvalid(DataSplash splash) {
        // Start and end are compared with System.currentTimeMillis(), so they must be epoch
        // milliseconds; a null entry throws here.
        return System.currentTimeMillis() < splash.getStartTime()
                || System.currentTimeMillis() > splash.getEndTime()
                || !isPicCached(splash);
    }

    //判断当前广告的是否被缓存过
    public static boolean isPicCached(DataSplash splash) {
        if (splash != null) {
            String picUrl = splash.getPicUrl();
            if (!TextUtils.isEmpty(picUrl)) {
                // Same path rule as downloadPics: MD5 of the URL, plus ".gif" for GIF URLs.
                String savePath = PathConfig.getSplashDir() + File.separator + Md5Util.md5(picUrl);
                if (DensityUtils.isGif(picUrl)) {
                    savePath += ".gif";
                }
                File file = new File(savePath);
                if (file.exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    //拆分运营类的开屏广告数据和开屏运营的开屏数据
    public static DataSplashList splitAdvSplashes(DataSplashList dataSplashList) {
        // Mutates and returns the same object; null entries are dropped from both groups.
        List<DataSplash> list = dataSplashList.getList();
        List<DataSplash> advSplashes = new ArrayList<>(); //广告开屏的数据分出来单独保存
        List<DataSplash> OPSplashes = new ArrayList<>();  //运营开屏的数据

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                DataSplash splash = list.get(i);
                if (splash != null) {
                    if (splash.getIsFromAdvSystem()) {
                        //从广告系统中来的
                        advSplashes.add(splash);
                    } else {
                        //运营自己的开屏
                        OPSplashes.add(splash);
                    }
                }
            }
        }
        dataSplashList.setList(OPSplashes);
        //下载广告数据,sp保存广告数据
        downloadPics(advSplashes);
        // The ad cache is overwritten on every call, with an empty JSON array when no ad entries
        // exist.
        SpUtils.put(AppManager.getInstance().getContext(), "splash_adv_data", new Gson().toJson(advSplashes));
        return dataSplashList;
    }

    //获取广告对应的开屏图
    public static void getAdvSplash(String requestPageType, final AdvCallback callback) {
        // When a callback is given, each path below calls it exactly once; with no callback
        // nothing is checked.
        if (callback == null) return;
        Logger.log(TAG, "getAdvSplash: " + requestPageType);

        String cache = (String) SpUtils.get(AppManager.getInstance().getContext(), "splash_adv_data", "");
        Gson gson = new Gson();
        // An empty cache string yields null here, which takes the else branch and reports no ad.
        final ArrayList<DataSplash> advList = gson.fromJson(cache, new TypeToken<ArrayList<DataSplash>>() {
        }.getType());

        if (advList != null && advList.size() > 0) {

            // Only entries within their window and with a cached picture are sent for checking.
            String advIds = joinValidIds(advList);
            if (TextUtils.isEmpty(advIds)) {
                callback.onSplashResult(null);
                return;
            }

            // The server answers with a status per ad id; the callback fires on the network
            // callback, not before this method returns.
            NetworkManager.getInstance().checkScreenAdv(requestPageType, advIds, new ResponseCallback() {
                @Override
                public void completed(Object data) {
                    handleCheckResult((ResponseCheckScreenAdvData) data);
                }

                @Override
                public void failure(Throwable throwable) {
                    callback.onSplashResult(null);
                }

                public void handleCheckResult(ResponseCheckScreenAdvData responseData) {
                    if (responseData != null && responseData.getData() != null && responseData.getData().getData() != null) {
                        List<DataCheckAdvResult> advResultList = responseData.getData().getData();
                        if (advResultList.size() > 0) {
                            for (int i = 0; i < advResultList.size(); i++) {
                                DataCheckAdvResult advResult = advResultList.get(i);
                                // The first result with status 0, in response order, is the one
                                // shown.
                                if (advResult.getStatus() == 0) {
                                    // Can pass null when the returned id matches no cached entry.
                                    callback.onSplashResult(findByAdvId(advList, advResult.getId()));
                                    return;
                                }
                            }
                        }
                    }
                    callback.onSplashResult(null);
                }
            });
        } else {
            callback.onSplashResult(null);
        }
    }


    /**
     * Matches on the ad-system id, not on getId(); the first match in list order wins.
     */
    private static DataSplash findByAdvId(ArrayList<DataSplash> dataSplashes, long advId) {
        if (dataSplashes != null) {
            for (int i = 0; i < dataSplashes.size(); i++) {
                DataSplash splash = dataSplashes.get(i);
                if (splash != null && splash.getAdvSystemPrimaryId() == advId) {
                    return splash;
                }
            }
        }
        return null;
    }

    //拼接广告ID
    private static String joinValidIds(ArrayList<DataSplash> dataSplashes) {
        // Example: valid ids 11 and 13 with an expired 12 give "11,13"; no valid entry gives "",
        // which getAdvSplash treats as no ad.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < dataSplashes.size(); i++) {
            DataSplash splash = dataSplashes.get(i);
            if (splash != null && !AdvPresenter2.isSplashInvalid(splash)) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(splash.getAdvSystemPrimaryId());
            }
        }
        return builder.toString();
    }

    //把广告的点击展示数据上传到广告系统中
    public static void reportAdv(DataAdv advData, int expType, int clkType, String linkUrl) {

        // The request's outcome is ignored on both success and failure, so reporting never affects
        // what is shown.
        VideoApi.getInstance().reportAdvEvent(advData.getAdvSystemPrimaryId(),
                advData.getId(),
                advData.getMaterialId(),
                expType,
                clkType,
                linkUrl,
                new ResponseCallback() {
                    @Override
                    public void completed(Object data) {
                        handleNoDataResult((ResponseNoData) data);
                    }

                    @Override
                    public void failure(Throwable throwable) {

                    }

                    public void handleNoDataResult(ResponseNoData responseData) {
                    }
                });
    }

    //广告数据结果回调
    interface AdvCallback {
        /**
         * May receive null, meaning no ad can be shown now.
         */
        void onSplashResult(DataSplash splash);
    }
}
