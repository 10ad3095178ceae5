/*
 * Callback interface whose default methods call each other in a chain, so an implementer can
 * override whichever name it likes for each event. A click runs onEvent, then onSparkEvent, then
 * onEventClick; start and end follow the same three-step pattern. SparkButton calls only the first
 * link of each chain, and overriding an earlier link stops the later ones from running.
 */
package com.solrino.base.view;

import android.widget.ImageView;

/**
 * {@link SparkButton} 的回调：点击后的状态，动画开始、结束。每组覆盖一个方法即可。
 */
public interface OnSparkEventListener {

    default void onEvent(ImageView button, boolean checked) {
        onSparkEvent(button, checked);
    }

    default void onSparkEvent(ImageView button, boolean checked) {
        onEventClick(button, checked);
    }

    default void onEventClick(ImageView button, boolean checked) {
    }

    default void onEventAnimationStart(ImageView button, boolean checked) {
        onSparkStart(button, checked);
    }

    default void onSparkStart(ImageView button, boolean checked) {
        onAnimationStart(button, checked);
    }

    default void onAnimationStart(ImageView button, boolean checked) {
    }

    default void onEventAnimationEnd(ImageView button, boolean checked) {
        onSparkEnd(button, checked);
    }

    default void onSparkEnd(ImageView button, boolean checked) {
        onAnimationEnd(button, checked);
    }

    default void onAnimationEnd(ImageView button, boolean checked) {
    }
}
