/*
 * Lets TaskExecutor accept unnamed work: getName always returns null, and cancellation works as in
 * DownloadTask.
 */
package com.solrino.base.network.download;

/**
 * A DownloadTask without a name, for TaskExecutor.
 */
public abstract class WorkTask extends DownloadTask {

    public WorkTask() {
        super(null);
    }
}
