/*
 * A singleton recorder that writes each start/stop pair from the microphone to its own AAC (ADTS)
 * file in the dubbing record folder. Kept segments are added to an in-memory list in order. The
 * recorder field is set only while a segment is being recorded, and start and stop are
 * synchronized so they cannot interleave.
 */
package com.solrino.kilanovel.app.manager;

import android.media.MediaRecorder;

import com.solrino.base.log.Logger;
import com.solrino.base.storage.PathConfig;
import com.solrino.library.utils.common.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Records a dubbing take from the microphone as AAC segments, one a start/stop, in the dubbing
 * folder; the mixing joins the segments in recording order.
 */
public final class AudioRecordManager {

    private static final String TAG = "AudioRecordManager";
    private static final AudioRecordManager INSTANCE = new AudioRecordManager();

    /**
     * Holds only the segments that stopped cleanly, in the order they finished.
     */
    private final List<String> recordFiles = new ArrayList<>();
    /**
     * Non-null exactly while a segment is recording; startRecord and stopRecord both check it to
     * ignore calls that come out of order.
     */
    private MediaRecorder recorder;
    private String currentFile;

    private AudioRecordManager() {
    }

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    public String getRecordDir() {
        return PathConfig.DUBBING_DIR + File.separator + "record";
    }

    /** Makes the (emptied) record folder again and forgets the segments. */
    public void resetRecordDir() {
        recordFiles.clear();
        // Clears the list of segments and creates the folder if it is missing.
        resetDirIfMissing();
    }

    /**
     * Starts a new segment.
     *
     * @param withBgMusic whether the background music plays aloud meanwhile (the recording is the
     *                    microphone either way)
     */
    public synchronized void startRecord(boolean withBgMusic) {
        // A second start while a segment is already recording is ignored.
        if (recorder != null) {
            return;
        }
        resetDirIfMissing();
        // The name is the start time in ms plus the number of segments kept so far. Example: a
        // start at 5000 ms with two segments kept writes 5000_2.aac, so two starts in the same
        // millisecond still get different names.
        currentFile = getRecordDir() + File.separator + System.currentTimeMillis() + "_" + recordFiles.size() + ".aac";
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(currentFile);
            mediaRecorder.prepare();
            mediaRecorder.start();
            // Assigned only after start succeeds, so after a failure recorder stays null and
            // stopRecord does nothing.
            recorder = mediaRecorder;
        } catch (IOException | RuntimeException e) {
            Logger.log(TAG, "can't record: " + e.getMessage());
            // The failed recorder is released and the path cleared, so no half-made segment is
            // ever added to the list.
            mediaRecorder.release();
            currentFile = null;
        }
    }

    /** Ends the current segment, if one is recording, and keeps it. */
    public synchronized void stopRecord() {
        if (recorder == null) {
            return;
        }
        try {
            // The segment is kept only if stop succeeds.
            recorder.stop();
            recordFiles.add(currentFile);
        } catch (RuntimeException e) {
            // Stopped right after starting: nothing was written.
            FileUtils.deleteFile(currentFile);
        } finally {
            // Runs whether stop threw or not, so the next startRecord always finds recorder null.
            recorder.release();
            recorder = null;
            currentFile = null;
        }
    }

    public int getRecordCount() {
        return recordFiles.size();
    }

    public boolean hasRecordFile() {
        return !recordFiles.isEmpty();
    }

    /** The segments in recording order. */
    public List<String> getRecordFiles() {
        // Returns a copy, so callers cannot change the internal list.
        return new ArrayList<>(recordFiles);
    }

    public void deleteRecordFiles() {
        // Deletes each listed segment from disk and then forgets them all.
        for (String file : recordFiles) {
            FileUtils.deleteFile(file);
        }
        recordFiles.clear();
    }

    private void resetDirIfMissing() {
        File dir = new File(getRecordDir());
        // Creation is tried only when the folder is missing; a failure is logged and recording
        // still goes ahead.
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.log(TAG, "can't make " + dir);
        }
    }
}
