/*
 * Fetches the first 512 KiB of a video and writes it to a file named after its url under the app
 * cache. preload runs only for http urls, only on Wi-Fi or when mobile play was allowed, and skips
 * urls already cached. Each request is tracked until it ends, so release can cancel the ones still
 * running. The static flags are process-wide settings that the screens set and read.
 */
package com.solrino.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import com.solrino.base.AppContextHolder;
import com.solrino.base.network.NetworkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the head of the next video into the cache while the current one plays, on Wi-Fi or when
 * the user allowed mobile data; and keeps whether the mobile-data tip is still to be shown.
 */
public class VideoPreloader {
    /**
     * 512 KiB, asked for as the byte range 0 to 524287.
     */
    private static final long PRELOAD_BYTES = 512 * 1024;
    private static final VideoPreloader instance = new VideoPreloader();
    /**
     * Static, so the choice holds for the whole process, not per screen.
     */
    private static boolean showMobileTip = true;
    private static boolean allowMobilePlay = false;

    private final List<Call> calls = new ArrayList<>();

    public static VideoPreloader getInstance() {
        return instance;
    }

    public static boolean shouldShowMobileTip() {
        return showMobileTip;
    }

    public static void setShowMobileTip(boolean show) {
        showMobileTip = show;
    }

    public static void setAllowMobilePlay(boolean allow) {
        allowMobilePlay = allow;
    }

    public static boolean isWifi() {
        Context context = AppContextHolder.getInstance().getContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False with no context, no connectivity service or no active network; any other network
        // type, mobile included, is not Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The cache file of a video url. */
    public static File cacheFile(Context context, String url) {
        // Named by the hex of the url's hash code, for example "ff" for a hash of 255. The folder
        // is created only when a file is written.
        return new File(new File(context.getCacheDir(), "video_preload"), Integer.toHexString(url.hashCode()));
    }

    public synchronized void preload(String url, View view) {
        // A url that does not start with "http", such as a local path, is never fetched; "https"
        // passes too.
        if (TextUtils.isEmpty(url) || view == null || !url.startsWith("http") || (!isWifi() && !allowMobilePlay)) {
            return;
        }
        final File file = cacheFile(view.getContext(), url);
        // A finished file means the head is already cached; a partly written one still has the
        // .part name and does not count.
        if (file.exists()) {
            return;
        }
        // The Range header asks the server for only the head; if more comes back, write stops
        // reading at the cap.
        Request request = new Request.Builder().url(url).header("Range", "bytes=0-" + (PRELOAD_BYTES - 1)).build();
        Call call = NetworkManager.getClient().newCall(request);
        // Tracked so release can cancel it; both callbacks remove it when the call ends.
        calls.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                forget(call);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        write(response.body().byteStream(), file);
                    }
                } finally {
                    // Closed in every case, so the response is released even when writing throws.
                    response.close();
                    forget(call);
                }
            }
        });
    }

    private static void write(InputStream in, File file) throws IOException {
        file.getParentFile().mkdirs();
        // Written under a .part name and renamed at the end, so the cache name appears only once
        // the write has finished.
        File part = new File(file.getPath() + ".part");
        FileOutputStream out = new FileOutputStream(part);
        try {
            byte[] buf = new byte[8192];
            long total = 0;
            int n;
            // Stops once at least 512 KiB are written; the last read can take the total up to 8191
            // bytes past the cap.
            while (total < PRELOAD_BYTES && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                total += n;
            }
        } finally {
            out.close();
        }
        part.renameTo(file);
    }

    private synchronized void forget(Call call) {
        calls.remove(call);
    }

    /** Cancels the fetches still running. */
    public synchronized void release() {
        for (Call call : calls) {
            call.cancel();
        }
        // Emptied here, so the callbacks of cancelled calls find nothing left to remove.
        calls.clear();
    }
}
