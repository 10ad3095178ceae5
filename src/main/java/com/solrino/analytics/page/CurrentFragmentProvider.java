/*
 * Declares one method that returns a BaseFragment for callers.
 */
package com.solrino.analytics.page;

import com.solrino.base.BaseFragment;

public interface CurrentFragmentProvider {

    BaseFragment getCurrentFragment();
}
