/*
 * Lets an object such as a page supply its own ViewGroup layout params.
 */
package com.solrino.base.mvp;

import android.view.ViewGroup;

public interface LayoutParamsProvider {

    ViewGroup.LayoutParams getLayoutParams();
}
