/*
 * Reads device and app facts directly from Android system services, Build fields and the package
 * manager, asking afresh on every call with nothing cached. Version, channel and storage lookups
 * catch their checked failures and return neutral values (0, "" or "official"), so callers need no
 * try block. The version, system and device readers feed buildUaHeader, which joins them with an
 * id from createRequestId into one pipe-separated value. Several methods only forward to another
 * under a second name, so both names always give the same result.
 */
package com.solrino.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.util.Locale;
import java.util.UUID;

/** Facts about the device and the app: headsets, memory, storage, versions, and the request headers built from them. */
public final class AudioUtils {

    /**
     * Returned by getChannel when the manifest has no usable "CHANNEL" value or the app's own
     * package can't be read.
     */
    private static final String DEFAULT_CHANNEL = "official";

    private AudioUtils() {
    }

    /** True when wired or Bluetooth headphones are connected. */
    public static boolean isHeadsetPlugged(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        // From Android 6 the list of output devices is scanned, which also catches USB headsets;
        // older systems fall back to AudioManager's wired and A2DP flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (AudioDeviceInfo device : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                int type = device.getType();
                // One matching output is enough; speakers, earpieces and any other output type are
                // passed over.
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_USB_HEADSET) {
                    return true;
                }
            }
            return false;
        }
        return am.isWiredHeadsetOn() || am.isBluetoothA2dpOn();
    }

    public static boolean isWiredHeadsetOn(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Unlike isHeadsetPlugged, this reads only AudioManager's wired-headset flag on every
        // Android version, so Bluetooth headphones give false.
        return am != null && am.isWiredHeadsetOn();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flag 0 asks for no extra details; the call only tests whether the name resolves, and
            // an unknown package raises NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The device's total memory in bytes. */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            // 0 stands for "unknown" when the activity service is unavailable.
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    /** Free bytes on external storage, or on the data partition when it is not mounted. */
    public static long getAvailableSdcardSize(Context context) {
        String state = Environment.getExternalStorageState();
        // MEDIA_MOUNTED is the only state that counts; read-only, removed or shared storage all
        // fall back to the data directory.
        java.io.File dir = Environment.MEDIA_MOUNTED.equals(state)
                ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        // getAvailableBytes counts the space an app may use, which can be less than all free
        // blocks.
        return new StatFs(dir.getPath()).getAvailableBytes();
    }

    public static long getAvailableSize(Context context) {
        return getAvailableSdcardSize(context);
    }

    public static long getAvailableStorageSize(Context context) {
        return getAvailableSdcardSize(context);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Callers turn this null into 0 or "" instead of passing it on.
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A package without versionName gives "" instead of null, so formatting and concatenation
        // never print "null".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    /** The distribution channel from the manifest's meta-data "CHANNEL"; "official" when unset. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // get rather than getString, because Android stores number-like meta-data values
                // as Integer or Float; toString turns them back into text.
                Object channel = info.metaData.get("CHANNEL");
                // An empty value counts as unset and also falls back to "official".
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return DEFAULT_CHANNEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        // Manufacturer and model are joined by one space, even when the model already begins with
        // the manufacturer's name.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return getOsVersion();
    }

    /** The system's http user agent. */
    public static String getUserAgent() {
        String ua = System.getProperty("http.agent");
        // When the property is absent, "" keeps header builders free of null.
        return ua == null ? "" : ua;
    }

    /** A new id for one request. */
    public static String createRequestId(Context context) {
        // A random UUID string has 36 characters including four hyphens; removing them leaves 32
        // hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The "ua" header: app version, system, device and the request's id, joined by "|". */
    public static String buildUaHeader(Context context, String requestId) {
        // Locale.US keeps %d in ASCII digits whatever the device language; when the package info
        // can't be read, the value begins "android||0|", as versionName becomes "" and versionCode
        // 0.
        return String.format(Locale.US, "android|%s|%d|%s|%s|%s|%s", getVersionName(context),
                getVersionCode(context), getOsVersion(), getBrand(), getModel(), requestId);
    }
}
