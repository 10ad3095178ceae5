/*
 * Single shared helper that checks runtime permissions and, when some are missing, asks for them
 * through a RequestFragment added to a FragmentActivity under FRAGMENT_TAG. Every public request
 * method funnels into requestPermissions with either STORAGE or RECORD, and that method marks each
 * permission asked for in the PREFS preferences, which canShowRequestDialog reads later. The
 * fragment holds one pending callback, and deliver maps the outcome to granted or notGranted.
 */
package com.solrino.base.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.AppContextHolder;
import com.solrino.base.R;
import com.solrino.base.utils.ToastUtils;

import java.lang.ref.SoftReference;

/**
 * Asks the user for runtime permissions on behalf of an Activity and tells a callback the
 * answer. The request goes through a small fragment without a view added to the Activity, which
 * gets the system's answer. With showDeniedTip a refusal is also told to the user in a toast.
 */
public class ActivityPermissionHelper {

    /**
     * Package-visible so PermissionAspect can reuse the storage pair for its request code 1.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    static final String[] RECORD = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Preference file where each permission ever requested is stored as true under its own name.
     */
    private static final String PREFS = "permission_requests";
    private static final String FRAGMENT_TAG = "permission_request_fragment";

    private static final ActivityPermissionHelper INSTANCE = new ActivityPermissionHelper();

    /**
     * Application context from init; while it is null, context() falls back to AppContextHolder.
     */
    private Context context;

    protected ActivityPermissionHelper() {
    }

    public static ActivityPermissionHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Kept as the application context so the singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    private Context context() {
        return context != null ? context : AppContextHolder.getInstance().getContext();
    }

    public boolean hasStoragePermission() {
        return PermissionCheck.hasSelfPermissions(context(), STORAGE);
    }

    public boolean hasCameraPermission() {
        return PermissionCheck.hasSelfPermissions(context(), Manifest.permission.CAMERA);
    }

    /**
     * True when asking for storage would still show the system dialog: it was never asked, or
     * the user refused without choosing not to be asked again.
     */
    public static boolean canShowRequestDialog(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Never asked gives true from the first test; asked before and refused with "don't ask
        // again" gives false, as the rationale check is then false too.
        return !prefs.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)
                || ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestStoragePermission(SoftReference<Activity> activity, boolean showDeniedTip,
                                         com.solrino.base.permission.PermissionCallback callback) {
        requestPermissions(activity, STORAGE, showDeniedTip, callback);
    }

    /** Storage, for saving or picking files. */
    public void requestPermission(SoftReference<Activity> activity, boolean showDeniedTip,
                                  com.solrino.base.permission.PermissionCallback callback) {
        requestPermissions(activity, STORAGE, showDeniedTip, callback);
    }

    /** Recording: the microphone and storage for the recorded file. */
    public void requestPermission(SoftReference<Activity> activity, boolean showDeniedTip, PermissionCallback callback) {
        requestPermissions(activity, RECORD, showDeniedTip, callback);
    }

    /** Storage, for picking media. */
    public void requestPermissions(SoftReference<Activity> activity, boolean showDeniedTip,
                                   com.solrino.base.permission.PermissionCallback callback) {
        requestPermissions(activity, STORAGE, showDeniedTip, callback);
    }

    /** Storage, for picking files to upload. */
    public void request(SoftReference<Activity> activity, boolean showDeniedTip,
                        com.solrino.base.permission.PermissionCallback callback) {
        requestPermissions(activity, STORAGE, showDeniedTip, callback);
    }

    /** Screen recording: the microphone and storage for the recorded file. */
    public void request(SoftReference<Activity> activity, boolean showDeniedTip, Callback callback) {
        requestPermissions(activity, RECORD, showDeniedTip, callback);
    }

    /** Screen recording: the microphone and storage for the recorded file. */
    public void request(SoftReference<Activity> activity, boolean showDeniedTip,
                        SimpleActivityPermissionCallBack callback) {
        requestPermissions(activity, RECORD, showDeniedTip, callback);
    }

    /**
     * Asks for permissions, unless they are all granted already; the callback hears the answer
     * on the main thread. Without a live Activity that can hold the request, it is told "not
     * granted".
     */
    public void requestPermissions(SoftReference<Activity> activityRef, String[] permissions,
                                   boolean showDeniedTip, com.solrino.base.permission.PermissionCallback callback) {
        Activity activity = activityRef == null ? null : activityRef.get();
        // With no live Activity the check runs on the stored or app context.
        Context ctx = activity != null ? activity : context();
        if (PermissionCheck.hasSelfPermissions(ctx, permissions)) {
            deliver(callback, true);
            return;
        }
        // Only a FragmentActivity can host the request fragment.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            deliver(callback, false);
            return;
        }
        // Marked as asked before the dialog shows, whatever the user answers.
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (String permission : permissions) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // An existing fragment is reused, so repeated requests on one Activity share a single
        // pending slot.
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // Committed now so the fragment is attached before ask calls requestPermissions on it.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        fragment.ask(permissions, showDeniedTip, callback);
    }

    static void deliver(com.solrino.base.permission.PermissionCallback callback, boolean granted) {
        // A null callback drops the answer; otherwise exactly one of granted or notGranted runs.
        if (callback == null) {
            return;
        }
        try {
            if (granted) {
                callback.granted();
            } else {
                callback.notGranted();
            }
        } catch (NoSuchMethodException e) {
            // NoSuchMethodException is declared by the callback methods; it comes back unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** Holds the pending request and gets the system's answer for it. */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 0x5e;

        private com.solrino.base.permission.PermissionCallback pending;
        private boolean showDeniedTip;

        void ask(String[] permissions, boolean showDeniedTip, com.solrino.base.permission.PermissionCallback callback) {
            // An unanswered earlier callback is told not granted before it is replaced.
            if (pending != null) {
                deliver(pending, false);
            }
            pending = callback;
            this.showDeniedTip = showDeniedTip;
            // The answer arrives in onRequestPermissionsResult below with REQUEST_CODE.
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            // Answers for other request codes are ignored.
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // Granted only when the results are non-empty and all granted: [GRANTED, DENIED] gives
            // false, and so does an empty array, as from an interrupted request.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            com.solrino.base.permission.PermissionCallback callback = pending;
            // Cleared before delivering, so a callback that starts a new request does not see
            // itself replaced and told not granted.
            pending = null;
            // The toast follows only a refusal, and only if the latest request asked for it.
            if (!granted && showDeniedTip) {
                ToastUtils.show(getString(R.string.permission_denied_tip));
            }
            deliver(callback, granted);
        }
    }

    /** Told with onGranted once the permissions are granted. */
    public abstract static class Callback extends com.solrino.base.permission.PermissionCallback {

        public abstract void onGranted();

        @Override
        public void granted() {
            onGranted();
        }
    }

    /** Told with grantedPermission once the permissions are granted. */
    public abstract static class SimpleActivityPermissionCallBack extends com.solrino.base.permission.PermissionCallback {

        public abstract void grantedPermission();

        @Override
        public void granted() {
            grantedPermission();
        }
    }

    /** Told of both answers, as onGrantPermission and onDenyPermission. */
    public abstract static class PermissionCallback extends com.solrino.base.permission.PermissionCallback {

        public abstract void onGrantPermission();

        public abstract void onDenyPermission();

        @Override
        public void granted() {
            onGrantPermission();
        }

        @Override
        public void notGranted() {
            // notGranted is overridden only here; Callback and SimpleActivityPermissionCallBack
            // keep the base's empty notGranted, so a refusal does nothing for them.
            onDenyPermission();
        }
    }
}
