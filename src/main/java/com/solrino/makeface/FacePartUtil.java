/*
 * Holds process-wide static state for face editing: part values and scales keyed by avatar id,
 * styles keyed by main bone, and a model list set from outside that getDefaultHair searches.
 * Values go in through applyPartValue or applyPartValues and come out as copies from
 * getPartValues. resetPart forgets an avatar's values and scale. The two checks tell whether the
 * device and the downloaded resources are ready.
 */
package com.solrino.makeface;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.solrino.base.bean.data.DataProtocol;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.base.bean.data.facedata.PartStyleData;
import com.solrino.base.bean.data.facedata.base.BaseRes;
import com.solrino.virtualimage.download.FaceResUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The face parts of the virtual image. Holds the virtual models the server lists, which the app
 * hands in through its common service, and the part values and styles set on each avatar (the
 * native engine that shapes the model from them is not part of this build).
 */
public class FacePartUtil {

    /**
     * Public and assigned from outside; while it is null, getDefaultHair returns null.
     */
    public static ArrayList<DataSingleVirtualModel> virtualModels;

    private static final Map<Long, float[]> partValues = new HashMap<>();
    private static final Map<Long, Double> scales = new HashMap<>();
    /**
     * Keyed by main bone, not by avatar, so resetPart leaves styles in place. A later style for
     * the same bone replaces the earlier one.
     */
    private static final Map<Integer, PartStyleData> partStyles = new HashMap<>();
    private static float pupilSize = 1f;

    /** The engine draws with OpenGL ES 3.0, so devices below it get no virtual image. */
    public static boolean isSupported(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        return info != null && info.reqGlEsVersion >= 0x30000;
    }

    /** Whether the face part resources have been downloaded into the cache. */
    public static boolean checkFaceParts(Context context) {
        // File.list returns null when the cache root is not a readable directory. That case counts
        // as not downloaded, and so does an empty directory.
        String[] parts = new File(FaceResUtil.getInstance().getCacheRootPath()).list();
        return parts != null && parts.length > 0;
    }

    /** The hair of the listed model of that sex, for a protocol that has none. */
    public static BaseRes getDefaultHair(int sex) {
        if (virtualModels == null) {
            return null;
        }
        // The first model in list order that has that sex and a hair entry wins.
        for (DataSingleVirtualModel model : virtualModels) {
            DataProtocol protocol = model == null ? null : model.getDataProtocol();
            if (protocol != null && protocol.getSex() == sex && protocol.getComponents() != null
                    && protocol.getComponents().getHairs() != null
                    && protocol.getComponents().getHairs().getAll() != null) {
                return protocol.getComponents().getHairs().getAll();
            }
        }
        return null;
    }

    public static void applyPartStyle(PartStyleData data, int mainBone) {
        partStyles.put(mainBone, data);
    }

    public static void applyPartValue(int index, double value, long avatarId) {
        float[] values = partValues.get(avatarId);
        // Grows the array to index + 1 and keeps the old values. For example, a stored length of 3
        // and index 5 give length 6, with slots 3 and 4 at 0.
        if (values == null || values.length <= index) {
            float[] grown = new float[index + 1];
            if (values != null) {
                System.arraycopy(values, 0, grown, 0, values.length);
            }
            values = grown;
            partValues.put(avatarId, values);
        }
        values[index] = (float) value;
    }

    public static void applyPartValues(float[] values, long avatarId) {
        // Stores a copy, so later changes to the caller's array have no effect here; null becomes
        // an empty array.
        partValues.put(avatarId, values == null ? new float[0] : values.clone());
    }

    public static float[] getPartValues(long avatarId) {
        float[] values = partValues.get(avatarId);
        // Returns a copy, or an empty array for an unknown avatar, so callers cannot change what
        // is stored.
        return values == null ? new float[0] : values.clone();
    }

    public static void resetPart(long avatarId) {
        partValues.remove(avatarId);
        scales.remove(avatarId);
    }

    public static void applyScale(double scale, long avatarId) {
        scales.put(avatarId, scale);
    }

    public static float getPupilSize() {
        return pupilSize;
    }
}
