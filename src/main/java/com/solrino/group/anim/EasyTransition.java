/*
 * Runs a shared-element style move across two pages. startActivity has the options record the
 * views' places into the intent and starts the new page without the window animation. enter,
 * called on the new page, reads the places back and animates each matching view from its old place
 * to its own. Views are matched only by id.
 */
package com.solrino.group.anim;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.solrino.kilanovel.communitygroup.anim.EasyTransitionOptions;

import java.util.ArrayList;

/**
 * Starts a page so that its views grow from where the same views (by id) were on the page before.
 */
public final class EasyTransition {

    private static final String EXTRA_VIEW_ATTRS = "easy_transition_view_attrs";

    private EasyTransition() {
    }

    /**
     * Records where the option's views are, hands that to the new page and starts it without the
     * window animation.
     */
    public static void startActivity(Intent intent, EasyTransitionOptions options) {
        options.collectViewAttrs();
        // Without recorded views the extra is left out, so enter finds null and only fires the
        // listener.
        if (options.getViewAttrs() != null) {
            intent.putParcelableArrayListExtra(EXTRA_VIEW_ATTRS, options.getViewAttrs());
        }
        Activity activity = options.getActivity();
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Moves each recorded view of this page from its old place to its own over duration ms, then
     * tells the listener. With nothing recorded the listener is told at once the page is laid out.
     */
    public static void enter(final Activity activity, final long duration, final TimeInterpolator interpolator,
                             final Animator.AnimatorListener listener) {
        final ArrayList<EasyTransitionOptions.ViewAttrs> attrs =
                activity.getIntent().getParcelableArrayListExtra(EXTRA_VIEW_ATTRS);
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once so the setup runs on the first draw only; by then layout is done
                // and views have sizes and screen positions.
                root.getViewTreeObserver().removeOnPreDrawListener(this);
                long time = attrs == null || attrs.isEmpty() ? 0 : duration;
                if (attrs != null) {
                    for (EasyTransitionOptions.ViewAttrs attr : attrs) {
                        View view = activity.findViewById(attr.id);
                        // Views missing from this page or not yet measured are skipped, since
                        // scaling divides by their size.
                        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            // The pivot is at the top left so scale and translation both act on
                            // the same corner.
                            view.setPivotX(0);
                            view.setPivotY(0);
                            view.setScaleX(attr.width / view.getWidth());
                            view.setScaleY(attr.height / view.getHeight());
                            // Example: a view recorded at x 100 and now at 300 starts at
                            // translation -200, over its old place, and slides back to 0.
                            view.setTranslationX(attr.x - location[0]);
                            view.setTranslationY(attr.y - location[1]);
                            view.animate().scaleX(1).scaleY(1).translationX(0).translationY(0)
                                    .setDuration(time).setInterpolator(interpolator).start();
                        }
                    }
                }
                // This animator moves nothing; it only times the listener, ending after the same
                // duration, or at once when there is nothing to move.
                ValueAnimator end = ValueAnimator.ofFloat(0, 1).setDuration(time);
                if (listener != null) {
                    end.addListener(listener);
                }
                end.start();
                // Returning true lets this first frame draw, already in the start positions.
                return true;
            }
        });
    }
}
