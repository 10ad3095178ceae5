/*
 * Reads display metrics from the given context's resources on every call and rounds dp, sp and px
 * conversions to whole pixels. Most public methods are alternate names that forward to one worker,
 * such as dip2px, isTouchInView, ellipsize or formatFileSize, so changing a worker changes every
 * alias. All methods are static and share no state, and the protected constructor lets the alias
 * classes extend it.
 */
package com.solrino.library.utils.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.solrino.library.utils.common.FileUtils;
import com.solrino.library.utils.network.NetworkUtils;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Screen metrics and dp/sp/px conversions, with the small device helpers that callers reach
 * through the same class.
 */
public class DensityUtils {

    protected DensityUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds half up for non-negative results: 10 dp at density
        // 2.75 is 27.5 px, which becomes 28.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2pxInt(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * Blank or unparsable text gives 0 rather than an exception. Surrounding spaces are trimmed,
     * so " 12.5 " converts as 12.5 dp.
     */
    public static int dpToPx(Context context, String dp) {
        if (TextUtils.isEmpty(dp)) {
            return 0;
        }
        try {
            return dip2px(context, Float.parseFloat(dp.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static float dpToPxFloat(Context context, float dp) {
        return dp * metrics(context).density;
    }

    public static int convertDimension(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        // The same half-up rounding works the other way: 28 px at density 2.75 is about 10.18 dp,
        // which gives 10.
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // applyDimension multiplies by the scaled density, which includes the user's font size
        // setting, so the result can exceed dip2px for the same number.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)) + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static int getScreenWidth(Context context) {
        // This is the size of the display area the app is given, which may leave out system bars;
        // getRealScreenHeight reads the full panel height.
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int screenHeight(Context context) {
        return getScreenHeight(context);
    }

    public static int getRealScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return getScreenHeight(context);
        }
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics counts the areas used by system decorations, so the value can exceed
        // getScreenHeight.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    private static int systemDimension(Context context, String name) {
        Resources res = context.getResources();
        // Looks the dimension up by name among the platform's own resources. getIdentifier gives 0
        // when this device has none, and then 0 is returned.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        int height = systemDimension(context, "status_bar_height");
        // Without a platform value it assumes 24 dp, for example 72 px at density 3.
        return height > 0 ? height : dip2px(context, 24);
    }

    public static int getNavigationBarHeight(Context context) {
        // There is no fallback here: the result is 0 when the platform lacks the dimension, and
        // otherwise its size, whether or not a bar is actually shown.
        return systemDimension(context, "navigation_bar_height");
    }

    /** True when the screen point (x, y) falls inside the view's bounds on screen. */
    public static boolean isTouchInView(View view, int x, int y) {
        // An invisible or gone view never counts as hit, whatever its last bounds were.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        // x and y must be screen coordinates, such as a MotionEvent's raw values, because the
        // bounds are measured on screen rather than within the parent.
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
        // Rect.contains includes the left and top edges but not the right and bottom ones, so a
        // 100 px wide view at x 0 is hit for x 0 to 99.
        return rect.contains(x, y);
    }

    public static boolean isInView(View view, int x, int y) {
        return isTouchInView(view, x, y);
    }

    public static boolean isPointInView(View view, int x, int y) {
        return isTouchInView(view, x, y);
    }

    public static boolean isTouchInside(View view, int x, int y) {
        return isTouchInView(view, x, y);
    }

    public static boolean isTablet(Context context) {
        // Keeps only the size bits of screenLayout. Both large and xlarge are at or above
        // SIZE_LARGE, so both count as a tablet.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** 1 for a phone, 2 for a tablet. */
    public static int getDeviceType(Context context) {
        return isTablet(context) ? 2 : 1;
    }

    public static boolean isAutoRotateOn(Context context) {
        // A missing setting reads as 0, so auto-rotate counts as off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static boolean isWiredHeadsetOn(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.isWiredHeadsetOn();
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused there is no window token to pass, so nothing is hidden.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.isWifi(context);
    }

    public static String getLocalIp(Context context) {
        try {
            // Returns the first non-loopback IPv4 address in the system's interface order, so with
            // several active networks either may come first. No match, IPv6-only setups and any
            // exception all give "".
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> addresses = nis.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getDeviceId(Context context) {
        // A null ANDROID_ID is mapped to "", so callers never receive null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static PackageInfo packageInfo(Context context) {
        // Any failure, including an unknown package name, becomes null, which the version getters
        // turn into "" or 0.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** Opens the system installer for the apk at path. */
    public static void installApk(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an activity start the installer; the read grant lets
        // the installer open the uri it is handed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(com.solrino.base.utils.FileProviderUtils.getUriForFile(context, file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void scanFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        // Null mime types let the scanner infer the type from the file, and with no callback the
        // result is never reported back.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /** Makes the file at path if it is missing, marks it changed now and lets the media scanner see it. */
    public static void touchFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        try {
            // A bare name with no parent folder is never created here, but the time stamp and scan
            // below still run on it.
            if (!file.exists() && file.getParentFile() != null) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        } catch (java.io.IOException e) {
            return;
        }
        file.setLastModified(System.currentTimeMillis());
        scanFile(context, path);
    }

    /** text in the given color. */
    public static CharSequence colorText(String text, int color) {
        // Null text becomes an empty span. EXCLUSIVE_EXCLUSIVE over the full length means text
        // inserted later at either end is not colored.
        android.text.SpannableString span = new android.text.SpannableString(text == null ? "" : text);
        span.setSpan(new android.text.style.ForegroundColorSpan(color), 0, span.length(),
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static void refreshMediaFile(Context context, String path) {
        scanFile(context, path);
    }

    /** Copies the video into the public movies folder and lets the media scanner index it. */
    public static boolean saveVideoToGallery(Context context, String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return false;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // The copy keeps the source's file name, so sources with the same name map to one target
        // path.
        File target = new File(dir, new File(path).getName());
        if (!FileUtils.copyFile(path, target.getAbsolutePath())) {
            return false;
        }
        scanFile(context, target.getAbsolutePath());
        return true;
    }

    public static boolean isUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String lower = text.trim().toLowerCase(Locale.US);
        return (lower.startsWith("http://") || lower.startsWith("https://")) && lower.length() > 8;
    }

    public static boolean isInvalidUrl(String url) {
        return !isUrl(url);
    }

    public static boolean isGif(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String p = path;
        // Any query is cut off first, so "a.GIF?w=10" still counts as a gif.
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        return p.toLowerCase(Locale.US).endsWith(".gif");
    }

    public static boolean isGifUrl(String url) {
        return isGif(url);
    }

    public static boolean isValidPrice(int price) {
        return price > 0;
    }

    /** Keeps the first maxLength characters of text and ends it with "..." when it was longer. */
    public static String ellipsize(int maxLength, String text) {
        if (text == null) {
            return "";
        }
        // maxLength must not be negative, or substring throws. The result can be up to three
        // characters longer than maxLength: ellipsize(3, "abcdef") gives "abc...".
        if (text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }

    public static String ellipsizeText(int maxLength, String text) {
        return ellipsize(maxLength, text);
    }

    public static String formatName(int maxLength, String name) {
        return ellipsize(maxLength, name);
    }

    /**
     * Shows the first keepStart and the last keepEnd characters of text with maskCount stars
     * between them.
     */
    public static String maskText(String text, int keepStart, int keepEnd, int maskCount) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // The text is shown whole when the kept ends cover it. The star count comes from
        // maskCount, not from how many characters are hidden: maskText("abcdefghijk", 3, 4, 2)
        // gives "abc**hijk".
        if (keepStart + keepEnd >= text.length()) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, keepStart));
        for (int i = 0; i < maskCount; i++) {
            sb.append('*');
        }
        sb.append(text.substring(text.length() - keepEnd));
        return sb.toString();
    }

    /** A byte count as B, K, M or G with at most one decimal. */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"K", "M", "G", "T"};
        double value = bytes;
        int unit = -1;
        // Divides by 1024 until the value is under 1024 or the units run out. 1536 gives 1.5K, and
        // 1048576 gives 1.0, shown as "1M" once ".0" is cut. T is the last unit.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal mark. Rounding happens after the loop, so 1048575
        // bytes stays in K at 1023.99 and prints as "1024K".
        String number = String.format(Locale.US, "%.1f", value);
        if (number.endsWith(".0")) {
            number = number.substring(0, number.length() - 2);
        }
        return number + units[unit];
    }

    public static String formatSize(long bytes) {
        return formatFileSize(bytes);
    }

    /** Lays a guide over the whole page, on top of everything in its window. */
    public static void showGuide(Activity activity, View guide) {
        // A view that already has a parent is left where it is. A view added to the decor view
        // lies above the content and above anything added there earlier.
        if (activity == null || guide == null || guide.getParent() != null) {
            return;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(guide,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes a guide shown by {@link #showGuide} off the page. */
    public static void hideGuide(Activity activity, View guide) {
        // Removes the guide from whatever parent it has, so activity is unused and may be null.
        if (guide != null && guide.getParent() instanceof ViewGroup) {
            ((ViewGroup) guide.getParent()).removeView(guide);
        }
    }
    /** Shows view over the whole window of activity. */
    public static void addViewToWindow(Activity activity, View view) {
        // Unlike showGuide, no layout params are given, so the decor view's default params decide
        // the size.
        if (activity != null && view != null && view.getParent() == null) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view);
        }
    }

    public static void removeViewFromWindow(Activity activity, View view) {
        if (activity != null && view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
