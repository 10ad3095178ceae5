/*
 * Shows no dialog despite its name. handleShareAction names a target file in the download folder,
 * hands the url to SystemDownloadHelper, and copies the file to the gallery once the download
 * completes. The start, id and failure events have empty bodies, and pageHash is not read.
 */
package com.solrino.video.share;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.base.download.DownloadListener;
import com.solrino.base.download.SystemDownloadHelper;
import com.solrino.base.storage.PathConfig;
import com.solrino.library.utils.display.DensityUtils;

import java.io.File;

/** The share actions of the video pages that run after the share sheet: saving the video. */
public class ShareDialog {
    private final Context context;

    public ShareDialog(Context context) {
        this.context = context;
    }

    /** Saves the shared video (its url) under the download folder as fileName, then to the gallery. */
    public void handleShareAction(int pageHash, String url, String fileName, int fileSize) {
        // A null or empty url or name ends the call before any download starts.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return;
        }
        // The download target and the gallery copy both use this one File, so they always name the
        // same path.
        final File file = new File(PathConfig.getDownloadPath(), fileName);
        SystemDownloadHelper.getInstance().download(url, file.getAbsolutePath(), new DownloadListener() {
            @Override
            public void onStart(String fileId) {
            }

            @Override
            public void onDownloadId(long downloadId) {
            }

            @Override
            public void onComplete(String fileId) {
                // The context given to the constructor is held until this runs, and the gallery
                // copy waits for onComplete.
                DensityUtils.saveVideoToGallery(context, file.getAbsolutePath());
            }

            @Override
            public void onFailed(String fileId) {
            }
        });
    }
}
