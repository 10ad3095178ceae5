// Stand-in for the media proxy-cache library: keeps a copy of each played URL on disk and hands out the local file once it is complete.
package com.proxy.cache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProxyCache {
    private final File cacheDir;
    private final long maxCacheSize;
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ProxyCache(File cacheDir, long maxCacheSize) {
        this.cacheDir = cacheDir;
        this.maxCacheSize = maxCacheSize;
    }

    public static class Builder {
        private final File cacheDir;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            cacheDir = new File(context.getCacheDir(), "proxy-cache");
        }

        public Builder maxCacheSize(long bytes) {
            maxCacheSize = bytes;
            return this;
        }

        public ProxyCache build() {
            return new ProxyCache(cacheDir, maxCacheSize);
        }
    }

    /** The cached file's URI when the whole URL is on disk; otherwise the URL itself, and caching starts. */
    public String getProxyUrl(String url) {
        File file = new File(cacheDir, key(url));
        if (file.isFile()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        if (url.startsWith("http") && downloading.add(url)) {
            download(url, file);
        }
        return url;
    }

    private void download(final String url, final File file) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".part");
                try {
                    cacheDir.mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    if (part.renameTo(file)) {
                        trim();
                    }
                } catch (Exception e) {
                    part.delete();
                } finally {
                    downloading.remove(url);
                }
            }
        });
    }

    /** Deletes the least recently used files until the cache fits its size. */
    private void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        List<File> list = Arrays.asList(files);
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        for (File f : list) {
            total += f.length();
        }
        for (File f : list) {
            if (total <= maxCacheSize) {
                break;
            }
            total -= f.length();
            f.delete();
        }
    }

    private static String key(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }
}
