/*
 * Shows Toasts from any thread. Every public variant funnels into the private show, which picks a
 * Context, drops empty text and hands the Toast work to the main thread through post. Calls made
 * on the main thread show their Toast at once; calls from other threads are queued on the shared
 * Handler. That Handler also carries the delayed cancel for timed Toasts. Most named variants are
 * plain short Toasts that look the same.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.solrino.base.AppContextHolder;

/** Shows short messages as Toasts on the main thread, from any thread. */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so it can be used from any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected ToastUtils() {
    }

    private static void post(Runnable r) {
        // On the main thread the Runnable runs directly, so Toasts from the UI thread appear in
        // call order without an extra message hop.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static void show(final Context context, final CharSequence text, final int duration,
                             final boolean center, final long cancelAfterMs) {
        // The application context is preferred so the queued Runnable does not keep a page alive.
        // With no context at all, the app-wide one from AppContextHolder is used.
        final Context ctx = context != null ? context.getApplicationContext() != null
                ? context.getApplicationContext() : context : AppContextHolder.getInstance().getContext();
        // These checks run on the caller's thread, so empty text never queues anything.
        if (ctx == null || TextUtils.isEmpty(text)) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                final Toast toast = Toast.makeText(ctx, text, duration);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
                // A positive delay cancels this Toast early; 0 leaves it to its own LENGTH_SHORT
                // or LENGTH_LONG.
                if (cancelAfterMs > 0) {
                    MAIN.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast.cancel();
                        }
                    }, cancelAfterMs);
                }
            }
        });
    }

    public static void show(String text) {
        show(null, text, Toast.LENGTH_SHORT, false, 0);
    }

    /** Shows text for about durationMs milliseconds. */
    public static void show(String text, long durationMs) {
        // The Toast is made long and then cancelled after durationMs, so a short value cuts it off
        // early.
        show(null, text, Toast.LENGTH_LONG, false, durationMs);
    }

    public static void showWithDuration(String text, int durationMs) {
        show(text, (long) durationMs);
    }

    public static void show(Context context, String text, int duration) {
        show(context, text, duration, false, 0);
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(int resId) {
        // The string is resolved on the app context; if that context is missing, nothing is shown.
        Context ctx = AppContextHolder.getInstance().getContext();
        if (ctx != null) {
            show(ctx.getString(resId));
        }
    }

    public static void showToast(Context context, String text, int duration) {
        show(context, text, duration, false, 0);
    }

    public static void showTextRes(int resId) {
        showToast(resId);
    }

    public static void showShort(String text) {
        show(text);
    }

    public static void showLong(String text) {
        show(null, text, Toast.LENGTH_LONG, false, 0);
    }

    public static void showCenter(String text) {
        show(null, text, Toast.LENGTH_SHORT, true, 0);
    }

    public static void showCenterText(String text) {
        showCenter(text);
    }

    public static void showCenterToast(String text) {
        showCenter(text);
    }

    public static void showWarning(String text) {
        show(text);
    }

    public static void showTip(String text) {
        show(text);
    }

    public static void showHint(String text) {
        show(text);
    }

    public static void showMessage(String text) {
        show(text);
    }

    public static void showShortToast(String text) {
        show(text);
    }

    public static void showSuccessToast(String text) {
        show(text);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showToastMessage(String text) {
        show(text);
    }

    public static void showToastText(String text) {
        show(text);
    }
}
