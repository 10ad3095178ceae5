/*
 * Passes the note's control point to BezierEvaluator unchanged and adds nothing of its own.
 */
package com.solrino.kilanovel.view.videodisk;

import android.graphics.PointF;

import com.solrino.kilanovel.view.BezierEvaluator;

/**
 * The flight of a musical note: a quadratic Bezier curve through the control point.
 */
public class PointEvaluator extends BezierEvaluator {

    public PointEvaluator(PointF control) {
        super(control);
    }
}
