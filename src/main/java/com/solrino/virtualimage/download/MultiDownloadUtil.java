/*
 * Holds a single worker thread: download queues the task, and tasks run one after another in the
 * order given. An exception ends only its own task, because the executor replaces a thread that
 * dies.
 */
package com.solrino.virtualimage.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs download groups in the background, one group at a time.
 */
public class MultiDownloadUtil {

    private static final MultiDownloadUtil INSTANCE = new MultiDownloadUtil();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private MultiDownloadUtil() {
    }

    public static MultiDownloadUtil getInstance() {
        return INSTANCE;
    }

    public void download(MultiDownloadTask task) {
        executor.execute(task);
    }
}
