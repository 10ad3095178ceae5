/*
 * Builds a shared-element transition between two activities by hand. The caller records each given
 * view's id, screen position, size and alpha as TransParams in the launching Intent. In the
 * started activity, runEnterAnimation snaps each matching view onto its recorded rectangle and
 * animates it to its own layout position. runExitAnimation animates back toward the same recorded
 * rectangles and finishes the activity after the duration. A SharedElementResolver can remap ids
 * when the two screens use different view ids.
 */
package com.solrino.kilanovel.view.transition;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.solrino.base.log.Logger;

import java.util.ArrayList;

public class ActivityTransition {

    public static final String EXTRA_TRANSITION_PARAMS = "TRANSITION_PARAMS";

    //动画时间
    public static final long DEFAULT_DURATION = 200;

    //动画插值器
    public static final TimeInterpolator DEFAULT_INTERPOLATOR = new DecelerateInterpolator();

    public static void startWithTransition(Intent intent, Activity current, View... views) {
        // A request code of -1 means no result is returned, so this acts as a plain start.
        startWithTransitionForResult(intent, -1, current, views);
    }

    public static void startWithTransitionForResult(Intent intent, int requestCode, Activity current, View... views) {
        intent.putParcelableArrayListExtra(
                EXTRA_TRANSITION_PARAMS, TransParamsBuilder.collect(views).getTransParams());
        current.startActivityForResult(intent, requestCode);
        // Zero resources turn off the window animation, so only the view animations are seen.
        current.overridePendingTransition(0, 0);
    }

    public static void runEnterAnimation(Activity activity) {
        runEnterAnimation(activity, DEFAULT_DURATION);
    }

    public static void runEnterAnimation(Activity activity, long duration) {
        runEnterAnimation(activity, duration, DEFAULT_INTERPOLATOR, null);
    }

    public static void runEnterAnimation(Activity activity, SharedElementResolver resolver,
                                         Animator.AnimatorListener listener) {

        runEnterAnimation(activity, DEFAULT_DURATION, DEFAULT_INTERPOLATOR, resolver, listener);
    }

    public static void runEnterAnimation(Activity activity, long duration, TimeInterpolator interpolator,
                                         SharedElementResolver resolver) {

        runEnterAnimation(activity, duration, interpolator, resolver, null);
    }

    public static void runEnterAnimation(Activity activity, long duration, Animator.AnimatorListener listener) {
        runEnterAnimation(activity, duration, DEFAULT_INTERPOLATOR, null, listener);
    }

    public static void runEnterAnimation(final Activity activity, final long duration, final TimeInterpolator interpolator,
                                         final SharedElementResolver resolver, final Animator.AnimatorListener listener) {
        // The list is read from this activity's own Intent, so these methods only animate in an
        // activity started through startWithTransition.
        final ArrayList<TransParams> list = activity.getIntent().getParcelableArrayListExtra(EXTRA_TRANSITION_PARAMS);
        if (list == null || list.isEmpty()) {
            return;
        }

        for (final TransParams params : list) {
            int map = params.getId();
            if (resolver != null) {
                map = resolver.mapEnterId(map);
            }

            // With a resolver, only the resolver finds the view; without one, the id is looked up
            // in the activity. A view that is not found is skipped, not treated as an error.
            final View view = resolver != null ? resolver.findTransitionView(map) : activity.findViewById(map);
            if (view == null) {
                continue;
            }

            view.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Waiting for the first pre-draw means layout is done, so position and
                            // size are real. Removing the listener first makes this run only once.
                            view.getViewTreeObserver().removeOnPreDrawListener(this);

                            int[] location = new int[2];
                            view.getLocationOnScreen(location);

                            //设置比例的基准点为（0，0）
                            view.setPivotX(0);
                            view.setPivotY(0);

                            //将view的位移置原完全重合
                            view.setTranslationX(params.getScreenX() - location[0]);
                            // Example: recorded at (100, 400) and laid out at (20, 200), the
                            // translation is (80, 200), which puts the view's top-left back on the
                            // recorded point.
                            view.setTranslationY(params.getScreenY() - location[1]);

                            //压缩view至原本大小
                            view.setScaleX((params.getWidth() * 1.0f) / view.getWidth());
                            // With the pivot at (0,0), scaling keeps that top-left fixed. A
                            // recorded width of 200 over a laid-out width of 400 gives a scale of
                            // 0.5, so the view covers the old rectangle exactly.
                            view.setScaleY((params.getHeight() * 1.0f) / view.getHeight());

                            view.setAlpha(params.getAlpha());

                            Logger.log("share_element",
                                    params.toString() + "|| location x = " + location[0] + ", y = " + location[1]);
                            float alpha = view.getAlpha();
                            // Animating translation to 0 and scale to 1 moves the view from the
                            // recorded rectangle to its layout position. The same listener is
                            // attached to every view's animation, so it fires once per view.
                            view.animate().alpha(alpha).translationX(0).translationY(0)
                                    .scaleX(1.0f).scaleY(1.0f)
                                    .setDuration(duration).setInterpolator(interpolator)
                                    .setListener(listener).start();

                            // Returning true lets this frame draw with the starting transform
                            // already applied.
                            return true;
                        }
                    });
        }
    }

    public static void runExitAnimation(Activity activity) {
        runExitAnimation(activity, DEFAULT_DURATION);
    }

    public static void runExitAnimation(Activity activity, long duration) {
        runExitAnimation(activity, duration, DEFAULT_INTERPOLATOR);
    }

    public static void runExitAnimation(Activity activity, SharedElementResolver resolver,
                                        Animator.AnimatorListener listener) {
        runExitAnimation(activity, DEFAULT_DURATION, DEFAULT_INTERPOLATOR, resolver, listener);
    }

    public static void runExitAnimation(Activity activity, long duration,
                                        SharedElementResolver resolver, Animator.AnimatorListener listener) {
        runExitAnimation(activity, duration, DEFAULT_INTERPOLATOR, resolver, listener);
    }

    public static void runExitAnimation(Activity activity, long duration, TimeInterpolator interpolator) {
        runExitAnimation(activity, duration, interpolator, null, null);
    }

    public static void runExitAnimation(final Activity activity, final long duration, final TimeInterpolator interpolator
            , final SharedElementResolver resolver, final Animator.AnimatorListener listener) {
        final ArrayList<TransParams> list = activity.getIntent().getParcelableArrayListExtra(EXTRA_TRANSITION_PARAMS);
        // Without recorded params nothing animates, and the activity finishes at once.
        if (list == null || list.isEmpty()) {
            activity.finish();
            return;
        }

        for (final TransParams params : list) {
            int map = params.getId();
            if (resolver != null) {
                map = resolver.mapExitId(map);
            }
            // Unlike the enter path, the resolver here only maps the id; the view is always looked
            // up in the activity.
            final View view = activity.findViewById(map);
            if (view == null) {
                continue;
            }

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            //设置比例的基准点为（0，0）
            view.setPivotX(0);
            view.setPivotY(0);

            // The view animates toward the rectangles recorded at launch. If the caller's view has
            // moved since then, the element lands at the old place.
            view.animate()
                    .alpha(params.getAlpha())
                    .translationX(params.getScreenX() - location[0])
                    .translationY(params.getScreenY() - location[1])
                    .scaleX((params.getWidth() * 1.0f) / view.getWidth())
                    .scaleY((params.getHeight() * 1.0f) / view.getHeight())
                    .setDuration(duration)
                    .setInterpolator(interpolator)
                    .setListener(listener)
                    .start();
            Logger.log("share_element", "runExitAnim");
        }

        // The finish is timed by the duration, not by the listener. new Handler() binds to the
        // calling thread's Looper, so this must run on a thread that has one, such as the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
                // Called after finish so that no window animation plays over the returning views.
                activity.overridePendingTransition(0, 0);
            }
        }, duration);
    }
}
