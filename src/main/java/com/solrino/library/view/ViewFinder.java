/*
 * Looks up views by id in either an activity or a root view, chosen by the constructor used;
 * exactly one of the two fields is set.
 */
package com.solrino.library.view;

import android.app.Activity;
import android.view.View;

/**
 * 在 Activity 或 View 中按 id 查找子 View
 */
public class ViewFinder {

    private final Activity activity;
    private final View root;

    public ViewFinder(Activity activity) {
        this.activity = activity;
        this.root = null;
    }

    public ViewFinder(View root) {
        this.activity = null;
        this.root = root;
    }

    public View findView(int id) {
        // The activity is used whenever it is set; otherwise root must be non-null or this call
        // throws.
        return activity != null ? activity.findViewById(id) : root.findViewById(id);
    }
}
