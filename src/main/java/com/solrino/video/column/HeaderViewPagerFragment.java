/*
 * Abstract MVP fragment base that also acts as a scrollable container for the header view pager;
 * it adds no members.
 */
package com.solrino.video.column;

import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.library.view.headerviewpager.HeaderScrollHelper;

public abstract class HeaderViewPagerFragment<P> extends BaseMVPFragment
        implements HeaderScrollHelper.ScrollableContainer {
}
