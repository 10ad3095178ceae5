// Stand-in for the ffmpeg command library: builds the ffmpeg argument lists for the dubbing jobs.
package ffmpeg.command;

import android.media.MediaMetadataRetriever;

import java.util.Locale;

public final class CommandBuilder {

    private CommandBuilder() {
    }

    /** The media's length in milliseconds, or 0 when it cannot be read. */
    public static int getMediaDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing is left to free.
            }
        }
    }

    /** Copies the video stream alone, dropping the sound. */
    public static String[] buildMuteVideo(String input, String output) {
        return new String[]{"ffmpeg", "-y", "-i", input, "-an", "-c:v", "copy", output};
    }

    /** Joins the files named in a concat list file ("file 'path'" lines), one after another. */
    public static String[] buildConcatAudio(String listFile, String output) {
        return new String[]{"ffmpeg", "-y", "-f", "concat", "-safe", "0", "-i", listFile, "-c", "copy", output};
    }

    /** Mixes two sounds into one, as long as the longer of the two. */
    public static String[] buildMixAudio(String first, String second, String output) {
        return new String[]{"ffmpeg", "-y", "-i", first, "-i", second,
                "-filter_complex", "amix=inputs=2:duration=longest", output};
    }

    /** Puts the sound under the video's picture, cut to the given length in milliseconds. */
    public static String[] buildMergeVideoAudio(String audio, String video, String output, int durationMs) {
        return new String[]{"ffmpeg", "-y", "-i", video, "-i", audio, "-map", "0:v:0", "-map", "1:a:0",
                "-c:v", "copy", "-c:a", "aac", "-t", String.format(Locale.US, "%.3f", durationMs / 1000f), output};
    }
}
