/*
 * A bound service that records the screen to an MP4 file through MediaProjection and
 * MediaRecorder. The caller binds to get the instance. It then hands over a projection with
 * setMediaProjection and calls configure with the screen size, then startRecording; stopRecording
 * ends the capture. configure picks the video size from the camera's supported video sizes when
 * camera permission is granted, or else uses the given size. The recorder's surface is fed by a
 * virtual display mirroring the screen. On Android O and later, onStartCommand promotes the
 * service to the foreground with a low-importance notification channel.
 */
package com.solrino.room.screenrecord;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.solrino.base.storage.PathConfig;
import com.solrino.base.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordService extends Service {

    /**
     * Made once in onCreate and reused across recordings, with a reset after each. If construction
     * throws, it stays null.
     */
    private MediaRecorder mediaRecorder;

    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private String outputPath;

    /**
     * Set only after a successful start, and cleared at the top of stopRecording.
     */
    private boolean recording;
    private final String notificationChannelId = "com_solrino_room_screenrecord_RecordService_notification_id";
    private final String notificationChannelName = "com_solrino_room_screenrecord_RecordService_notification_name";

    /**
     * Defaults used if configure is never called. prepareRecorder and createVirtualDisplay both
     * read these values.
     */
    private int videoWidth = 720;
    private int videoHeight = 1280;
    private int screenDpi;

    public RecordService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RecordBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // On O and later, the foreground notification is posted each time the service is started.
        // START_STICKY asks the system to restart the service if it is killed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        HandlerThread serviceThread = new HandlerThread("service_thread",
                android.os.Process.THREAD_PRIORITY_BACKGROUND);

        serviceThread.start();
        recording = false;

        try {
            mediaRecorder = new MediaRecorder();
        } catch (Throwable t) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // If a recording was running, stopRecording already stopped the projection. Otherwise,
            // any held projection is stopped here. A runtime error from either path is only
            // logged, so the recorder is still released.
            if (!stopRecording() && mediaProjection != null) {
                mediaProjection.stop();
            }
        } catch (RuntimeException e) {
            Logger.debug("RecordService", "stop e：" + e.getMessage());
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        stopForeground(true);
    }

    public class RecordBinder extends Binder {
        public RecordService getService() {
            return RecordService.this;
        }
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Must be called before startRecording, because prepareRecorder and the virtual display read
     * the size and dpi set here.
     */
    public void configure(int width, int height, int dpi) {
        detectVideoSize(width, height);

        screenDpi = dpi;

    }

    /**
     * Camera sizes are landscape, with width ≥ height. For a portrait screen, the matching size is
     * found with the axes swapped, and the result is swapped back. Without the permission, or if
     * opening the camera fails, the given size is used as is.
     */
    private void detectVideoSize(int width, int height) {
        Logger.debug("RecordService", "传入的宽高：" + width + "----" + height);

        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (result != PackageManager.PERMISSION_GRANTED) {
            videoWidth = width;
            videoHeight = height;
            Logger.debug("RecordService", "没有相机权限,无法获取支持的分辨率");
        } else {
            try {
                Camera camera = Camera.open();
                List<Camera.Size> supportedVideoSizes = null;
                boolean landScreen = (width > height);
                int bestSizeIndex = -1;
                if (camera != null) {
                    try {
                        supportedVideoSizes = camera.getParameters().getSupportedVideoSizes();
                        bestSizeIndex = findBestSizeIndex(width, height,
                                supportedVideoSizes, landScreen);
                    } finally {
                        // The camera is opened only to read its parameters and is released even if
                        // reading them throws.
                        camera.release();
                    }
                }
                if (bestSizeIndex == -1) {
                    videoWidth = width;
                    videoHeight = height;
                } else {
                    if (landScreen) {
                        videoWidth = supportedVideoSizes.get(bestSizeIndex).width;
                        videoHeight = supportedVideoSizes.get(bestSizeIndex).height;

                    } else {
                        // For example, a portrait 720×1280 that matches camera size 1280×720 gives
                        // videoWidth 720 and videoHeight 1280.
                        videoWidth = supportedVideoSizes.get(bestSizeIndex).height;
                        videoHeight = supportedVideoSizes.get(bestSizeIndex).width;
                    }
                }
            } catch (Exception e) {
                videoWidth = width;
                videoHeight = height;
                Logger.debug("RecordService", "设置宽高e：" + e.getMessage());
            }
        }
        Logger.debug("RecordService", "设置的宽高：" + videoWidth + "----" + videoHeight);

    }

    /**
     * Sorts the given list in place, widest first, and returns the first size that fits within the
     * target on both axes, or -1. For example, with a portrait 720×1280 screen the target is
     * 1280×720. For the list [640×480, 1920×1080, 1280×720], sorting gives [1920×1080, 1280×720,
     * 640×480], and the method returns 1. Equal widths keep their order, because Collections.sort
     * is stable.
     */
    public int findBestSizeIndex(int width, int height, List<Camera.Size> list, boolean landPortrait) {
        if (list == null || list.size() == 0) {
            return -1;
        }
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                Camera.Size size = (Camera.Size) o;
                Camera.Size size1 = (Camera.Size) o1;
                return compareByWidth(size, size1);
            }

            public int compareByWidth(Camera.Size p1, Camera.Size p2) {
                if (p1.width > p2.width) {
                    return -1;
                } else if (p1.width == p2.width) {
                    return 0;
                }
                return 1;
            }
        });
        int realWidth = landPortrait ? width : height;
        int realHeight = landPortrait ? height : width;
        for (int i = 0; i < list.size(); i++) {
            if ((list.get(i).width <= realWidth) && (list.get(i).height <= realHeight)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Creating a channel with an existing id has no effect, so repeat calls are harmless.
     */
    private void startForegroundNotification() {
        Notification.Builder notificationBuilder = new Notification.Builder(this.getApplicationContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(notificationChannelId);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(notificationChannelId, notificationChannelName, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        startForeground(110, notificationBuilder.build());
    }

    /**
     * The order matters. prepare must come before the virtual display, whose surface comes from
     * the prepared recorder, and start comes last. Returns false without a projection or while
     * already recording. On an error, the recorder is reset and the display released before the
     * exception is rethrown, so recording stays false and a later start can try again.
     */
    public boolean startRecording() throws IOException {
        if (mediaProjection == null || recording) {
            Logger.debug("ScreenRecordFragment", "startRecord mediaProjection==null");
            return false;

        }

        try {
            prepareRecorder();
            Logger.debug("ScreenRecordFragment", "initRecorder over");

            createVirtualDisplay();
            Logger.debug("ScreenRecordFragment", "createVirtualDisplay over");

            mediaRecorder.start();
            Logger.debug("ScreenRecordFragment", "mediaRecorder.start() over");
        } catch (IOException | RuntimeException e) {
            if (mediaRecorder != null) {
                mediaRecorder.reset();
            }
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
            throw e;
        }
        recording = true;
        return true;
    }

    /**
     * Returns false if nothing was recording. Listeners are cleared before stop. reset, display
     * release and projection stop run even when stop throws, and the error is raised only after
     * that cleanup.
     */
    public boolean stopRecording() {
        if (!recording) {
            return false;
        }
        recording = false;
        RuntimeException stopError = null;
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setOnInfoListener(null);
            mediaRecorder.setPreviewDisplay(null);
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                stopError = e;
            }
        }

        if (mediaRecorder != null) {
            mediaRecorder.reset();
        }

        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
        if (stopError != null) {
            // The caller still learns of a failed stop, so it discards the partial file.
            throw stopError;
        }
        return true;
    }

    private void createVirtualDisplay() {
        // Mirrors the screen into the recorder's input surface, using the size and dpi chosen in
        // configure.
        virtualDisplay = mediaProjection.createVirtualDisplay(
                "MainScreen", videoWidth, videoHeight, screenDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mediaRecorder.getSurface(), null, null);
    }

    /**
     * MediaRecorder needs the sources set before the output format, and the encoders and sizes
     * after it; prepare must come last. The bit rate works out to 5 × 1024 × 1024 = 5,242,880 bits
     * per second.
     */
    private void prepareRecorder() throws IOException {
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(generateOutputPath());
        mediaRecorder.setVideoSize(videoWidth, videoHeight);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.prepare();
    }

    /**
     * The file is named after the current time in milliseconds. The path is kept in outputPath so
     * getOutputPath can report it after the recording.
     */
    private String generateOutputPath() {
        String outputDir = getSaveDir();
        outputPath = outputDir + "/" + System.currentTimeMillis() + ".mp4";

        return outputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     * Returns null when external storage isn't mounted, or when the video directory is missing and
     * can't be created.
     */
    public String getSaveDir() {
        String status = Environment.getExternalStorageState();
        String path;
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            path = PathConfig.getVideoDir();
            File filePath = new File(path);
            if (!filePath.exists() && !filePath.mkdirs()) {
                path = null;
            }
        } else {
            path = null;
        }
        return path;
    }
}
