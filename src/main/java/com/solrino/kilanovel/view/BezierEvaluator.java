/*
 * Computes the points of a quadratic Bezier curve for a ValueAnimator, which supplies the start
 * and end points. The control point is fixed when the evaluator is built.
 */
package com.solrino.kilanovel.view;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * A point on the quadratic Bezier curve from the start value through the control point to the end value.
 */
public class BezierEvaluator implements TypeEvaluator<PointF> {

    /**
     * The stored PointF is read again on every evaluate call. Moving this object changes the curve
     * of any animation still running.
     */
    private final PointF control;

    public BezierEvaluator(PointF control) {
        this.control = control;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        // This is B(t) = (1−t)²·start + 2t(1−t)·control + t²·end. For example, at t = 0.5 the
        // weights are 0.25, 0.5 and 0.25, and at t = 0 or t = 1 the result is exactly the start or
        // the end.
        float x = u * u * start.x + 2 * t * u * control.x + t * t * end.x;
        float y = u * u * start.y + 2 * t * u * control.y + t * t * end.y;
        // A new PointF is created on every animation frame, so callers may keep the result.
        return new PointF(x, y);
    }
}
