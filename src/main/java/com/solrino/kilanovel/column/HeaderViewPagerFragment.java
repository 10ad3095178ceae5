/*
 * Base for the column tab fragments: it joins BaseMVPFragment with HeaderViewPager.Scrollable, so
 * each tab must supply its scrollable view.
 */
package com.solrino.kilanovel.column;

import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.kilanovel.view.headerviewpager.HeaderViewPager;

public abstract class HeaderViewPagerFragment<P> extends BaseMVPFragment implements HeaderViewPager.Scrollable{}
