package com.solrino.kilanovel.ffmpeg;

public class FFmpegUtil {
    static{
        try {
            System.loadLibrary("weiboffmpeg");
            System.loadLibrary("uxffmpegrun");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行ffmpeg命令
     * @param commands  eg. { "ffmpeg", "-i", "input.mp4", "output.mp4"}
     */
    public static native int run(String[] commands);
}
