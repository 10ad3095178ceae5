/*
 * Checks that a KilaTabLayout wired to a ViewPager makes one tab for each page, titled from the
 * adapter, and keeps tab and page selection in step in both directions.
 */
package com.solrino.base.view.tablayout;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KilaTabLayoutTest {

    /**
     * A three-page adapter titled "Page 0" to "Page 2", whose pages are plain empty views that are
     * added to and removed from the pager as it pages.
     */
    private static class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The pager and tabs are built in a context wrapped with the module's AppTheme, not in the
        // bare activity.
        Context context = new ContextThemeWrapper(activity, R.style.AppTheme);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new Pages());
        KilaTabLayout tabs = new KilaTabLayout(context);
        tabs.setupWithViewPager(pager);
        // The tabs are counted and read only after this refresh, which follows setupWithViewPager.
        tabs.refreshTabViews();
        assertEquals(3, tabs.getTabCount());
        assertEquals("Page 1", tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(2).select();
        // Selecting a tab must move the pager to the same index.
        assertEquals(2, pager.getCurrentItem());

        pager.setCurrentItem(1);
        // The reverse direction: paging the pager must move the tab selection.
        assertEquals(1, tabs.getSelectedTabPosition());
    }
}
