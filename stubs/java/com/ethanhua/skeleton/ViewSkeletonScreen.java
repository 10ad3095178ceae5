// Stand-in for the Skeleton library: puts a placeholder layout in a view's place until hidden.
package com.ethanhua.skeleton;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

public class ViewSkeletonScreen implements SkeletonScreen {
    private final View actualView;
    private final int layout;
    private final int color;
    private final int duration;
    private View skeletonView;
    private ObjectAnimator animator;

    private ViewSkeletonScreen(Builder builder) {
        actualView = builder.view;
        layout = builder.layout;
        color = builder.color;
        duration = builder.duration;
    }

    @Override
    public void show() {
        ViewGroup parent = (ViewGroup) actualView.getParent();
        if (parent == null || skeletonView != null) {
            return;
        }
        int index = parent.indexOfChild(actualView);
        skeletonView = LayoutInflater.from(actualView.getContext()).inflate(layout, parent, false);
        // The colour here only fills the placeholder's background, whereas the Skeleton library's
        // builder uses it as the shimmer's highlight colour.
        if (color != 0) {
            skeletonView.setBackgroundColor(ContextCompat.getColor(actualView.getContext(), color));
        }
        parent.removeView(actualView);
        parent.addView(skeletonView, index, actualView.getLayoutParams());
        animator = Shimmer.start(skeletonView, duration);
    }

    @Override
    public void hide() {
        if (skeletonView == null) {
            return;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(skeletonView);
            parent.removeView(skeletonView);
            parent.addView(actualView, index, skeletonView.getLayoutParams());
        }
        skeletonView = null;
    }

    public static class Builder {
        private final View view;
        private int layout;
        private int color;
        private int duration = 1000;

        public Builder(View view) {
            this.view = view;
        }

        public Builder load(int layout) {
            this.layout = layout;
            return this;
        }

        /** The colour resource of the placeholder's background. */
        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        /** The shimmer is drawn as a fade, so its angle is not used. */
        public Builder angle(int angle) {
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
