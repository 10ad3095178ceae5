/*
 * A recorder for voice messages, shared per folder. getInstance returns the cached recorder while
 * the folder is the same and makes a new one when the folder changes. prepare opens a
 * MediaRecorder into a fresh file; stop ends it and keeps the file, while cancel also deletes it.
 * getVoiceLevel reads the live amplitude while a recording is running.
 */
package com.solrino.kilanovel.chat.audio;

import android.media.MediaRecorder;

import com.solrino.base.log.Logger;

import java.io.File;
import java.util.UUID;

/**
 * Records voice messages into files of one folder, one recording at a time. Once a recording has
 * started, the state listener is told so.
 */
public class AudioRecorder {

    private static final String TAG = "AudioRecorder";
    private static AudioRecorder instance;

    private final String dir;
    private MediaRecorder mediaRecorder;
    private String filePath;
    private AudioStateListener listener;

    private AudioRecorder(String dir) {
        this.dir = dir;
    }

    public static synchronized AudioRecorder getInstance(String dir) {
        // Asking for a different folder replaces the cached instance.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new AudioRecorder(dir);
        }
        return instance;
    }

    public void setAudioStateListener(AudioStateListener listener) {
        this.listener = listener;
    }

    /** Starts a new recording in a new file of the folder. */
    public void prepare() {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // A random UUID names each file, so recordings never overwrite one another.
        filePath = new File(folder, UUID.randomUUID() + ".m4a").getAbsolutePath();
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            Logger.d(TAG, "record failed: " + e.getMessage());
            // On any failure the recorder is released and the listener is not told; filePath still
            // points at the file that was attempted.
            release();
            return;
        }
        // The listener is told only after start succeeded.
        if (listener != null) {
            listener.startRecording();
        }
    }

    /** The loudness now, from 1 to maxLevel. */
    public int getVoiceLevel(int maxLevel) {
        if (mediaRecorder == null) {
            return 1;
        }
        try {
            // The amplitude, from 0 to 32767, is scaled and shifted by 1. Example: with maxLevel 7
            // and amplitude 16384, 7 * 16384 / 32768 = 3, giving 4; at 32767 the result is 6 + 1 =
            // 7; at silence it is 1.
            return maxLevel * mediaRecorder.getMaxAmplitude() / 32768 + 1;
        } catch (IllegalStateException e) {
            // The amplitude cannot be read while the recorder is not recording, so 1 is returned
            // then.
            return 1;
        }
    }

    /** Ends the recording and keeps its file. */
    public void stop() {
        if (mediaRecorder != null) {
            try {
                // stop throws when almost nothing was recorded; the error is logged and the
                // recorder is still released.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                Logger.d(TAG, "stop failed: " + e.getMessage());
            }
        }
        release();
    }

    /** Ends the recording and deletes its file. */
    public void cancel() {
        // The file is deleted only after the recorder has stopped and been released; the path is
        // then cleared, so getFilePath returns null.
        stop();
        if (filePath != null) {
            new File(filePath).delete();
            filePath = null;
        }
    }

    /**
     * Calling release more than once is harmless, because the field is nulled after the first
     * call.
     */
    private void release() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    /** Told once a recording has started. */
    public interface AudioStateListener {
        void startRecording();
    }
}
