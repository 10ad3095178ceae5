/*
 * Holds the colour palette and the maths for the colour slider, checks part resources on the
 * device, and passes style and bone changes to the shared FaceModelController. Each palette colour
 * is paired with a darker shade built from it; blend moves from that shade to the colour as the
 * slider goes from 0 to 1. Bone values are float arrays keyed by bone id, and a single value is
 * stored as an array of one.
 */
package com.solrino.kilanovel.tabme.makeface.manager;

import android.graphics.Color;

import com.solrino.base.bean.data.facedata.PartStyleData;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleFaceResDownloadTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The styles, colours and bone shapes put on the parts of the model that the make-face screens
 * show; each change goes into the model's config through FaceModelController.
 */
public class PartStyleManager {

    /** The parts whose colour the user picks: hair, eyebrows, eyes and mouth. */
    public static final Set<Integer> COLOR_PART_IDS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            FaceResUtil.VIRTUAL_BASE_FRONT_HAIR, FaceResUtil.VIRTUAL_BASE_BACK_HAIR,
            FaceResUtil.VIRTUAL_BASE_STAY_HAIR, FaceResUtil.VIRTUAL_BASE_EYEBROW,
            FaceResUtil.VIRTUAL_BASE_EYEBALLS, FaceResUtil.VIRTUAL_BASE_MOUTH)));

    /** The colours a part can take, in the order shown, each with the shade its slider starts at. */
    public static final Map<Integer, Integer> colorMap = new LinkedHashMap<>();

    static {
        // Put into a LinkedHashMap, so this order is the order the colour row shows.
        int[] colors = {0xFF2B2B2B, 0xFF7A4A2A, 0xFFD9A05B, 0xFFF2E1B6, 0xFFC0392B, 0xFFE87EA1, 0xFF3D6FD1,
                0xFF3FA66B};
        for (int color : colors) {
            // Each shade keeps 35% of every channel: a red channel of 200 becomes 70.
            colorMap.put(color, shade(color, 0.35f));
        }
    }

    /** The colour at progress of the way from its shade (0) to the colour itself (1). */
    public static int blend(int color, float progress) {
        Integer start = colorMap.get(color);
        // A colour outside the palette comes back unchanged, whatever the progress.
        if (start == null) {
            return color;
        }
        // Each channel moves on its own; with a shade red of 70, a colour red of 200 and progress
        // 0.5, red is 70 + 130 × 0.5 = 135. Color.rgb makes the result fully opaque.
        return Color.rgb(mix(Color.red(start), Color.red(color), progress),
                mix(Color.green(start), Color.green(color), progress),
                mix(Color.blue(start), Color.blue(color), progress));
    }

    private static int mix(int from, int to, float progress) {
        // Rounds to the nearest whole channel value.
        return Math.round(from + (to - from) * progress);
    }

    private static int shade(int color, float factor) {
        return Color.rgb(Math.round(Color.red(color) * factor), Math.round(Color.green(color) * factor),
                Math.round(Color.blue(color) * factor));
    }

    /** Hears whether a part's resource is on the device, downloaded if it was not. */
    public interface PartLoadCallback {
        void onPartLoaded(boolean ready);
    }

    /** Downloads the part resource resId unless the device has it already. */
    public static void loadPart(long resId, final PartLoadCallback callback) {
        FaceResUtil.getInstance().checkKFaceResExistById(resId, new SimpleDownLoadListener() {
            @Override
            public void needDownload(boolean needDownload, boolean hasUpdate) {
                // A resource already on the device is ready at once; one that needs a download
                // waits for the unzip result instead.
                if (!needDownload) {
                    callback.onPartLoaded(true);
                }
            }

            @Override
            public void onTotalTaskUnzipResult(ArrayList<SingleFaceResDownloadTask> successTasks,
                    ArrayList<SingleFaceResDownloadTask> failTasks) {
                // Ready only when no download task failed.
                callback.onPartLoaded(failTasks == null || failTasks.isEmpty());
            }

            @Override
            public void onError(Throwable e) {
                callback.onPartLoaded(false);
            }
        }, true);
    }

    public static void applyPartStyle(PartStyleData data, int partId) {
        FaceModelController.getInstance().applyPartStyle(data, partId);
    }

    public static void setBoneValues(float[] values, long boneId) {
        FaceModelController.getInstance().setBoneValues(values, boneId);
    }

    public static float[] getBoneValues(long boneId) {
        return FaceModelController.getInstance().getBoneValues(boneId);
    }

    public static void setBoneValue(double value, long boneId) {
        // The value is narrowed to float and stored as a one-value array, replacing the bone's
        // earlier values.
        setBoneValues(new float[]{(float) value}, boneId);
    }

    public static void resetBone(long boneId) {
        FaceModelController.getInstance().resetBone(boneId);
    }
}
