/*
 * Passes an operation check straight to FeatureSwitch.isEnabled with the same Activity, page and
 * operation, and returns its answer unchanged.
 */
package com.solrino.base.operation;

import android.app.Activity;

import com.solrino.base.feature.FeatureSwitch;

/**
 * Whether the user may do an operation, under the name some screens use; see
 * {@link FeatureSwitch}.
 */
public final class OperationChecker {

    private OperationChecker() {
    }

    public static boolean isAllowed(Activity activity, String page, String operation) {
        return FeatureSwitch.isEnabled(activity, page, operation);
    }
}
