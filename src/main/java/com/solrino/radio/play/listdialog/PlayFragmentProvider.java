/*
 * Contract for supplying the BaseFragment that belongs at a given pager position.
 */
package com.solrino.radio.play.listdialog;

import com.solrino.base.BaseFragment;

public interface PlayFragmentProvider {
    BaseFragment getFragment(int position);
}
