// Stand-in for the UGo call SDK's recorder: records the microphone to an AAC file with Android's MediaRecorder, without voice effects.
package com.gl.softphone;

import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

public class SoundRecordManager {
    private static final SoundRecordManager INSTANCE = new SoundRecordManager();
    private static final String TAG = "SoundRecordManager";
    private MediaRecorder recorder;

    public static SoundRecordManager getInstance() {
        return INSTANCE;
    }

    /** Voice effects need the call engine; recording stays plain. */
    public void pub_changeFxType(int type) {
    }

    public synchronized void pub_startRecAndEncode(String path) {
        pub_stopRecAndEncode();
        MediaRecorder next = new MediaRecorder();
        try {
            next.setAudioSource(MediaRecorder.AudioSource.MIC);
            next.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            next.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            next.setOutputFile(path);
            next.prepare();
            next.start();
            recorder = next;
        } catch (Exception e) {
            Log.w(TAG, "recording could not start", e);
            next.release();
        }
    }

    public synchronized void pub_pauseRecAndEncode() {
        if (recorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder.pause();
        }
    }

    public synchronized void pub_restartRecAndEncode() {
        if (recorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            recorder.resume();
        }
    }

    public synchronized void pub_stopRecAndEncode() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            Log.w(TAG, "recording stopped before any sound", e);
        }
        recorder.release();
        recorder = null;
    }

    /** The loudest level since the last call, from 0 to 100. */
    public synchronized float pub_getRecVolume() {
        return recorder == null ? 0 : recorder.getMaxAmplitude() * 100f / 32767f;
    }
}
