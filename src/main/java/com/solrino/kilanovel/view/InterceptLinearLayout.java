/*
 * LinearLayout that intercepts every touch event, so its children never receive touches and this
 * layout's own onTouchEvent handles them.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 描述：拦截所有触摸事件、不向子View分发的LinearLayout
 *
 */
public class InterceptLinearLayout extends LinearLayout {
	public InterceptLinearLayout(Context context) {
		super(context);
	}

	public InterceptLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true even for ACTION_DOWN takes each whole gesture away from the children.
		return true;
	}
}
