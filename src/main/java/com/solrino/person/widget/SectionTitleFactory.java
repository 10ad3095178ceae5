/*
 * Builds plain section titles for profile pages. create wraps the title in a SectionTitle page,
 * whose view is a bold text line. The title is kept in args and read back when the view is
 * created.
 */
package com.solrino.person.widget;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.base.BaseActivity;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.library.utils.display.DensityUtils;

/**
 * Makes the title line of a section of a profile page.
 */
public final class SectionTitleFactory {

    /**
     * Private, so the factory is used only through create.
     */
    private SectionTitleFactory() {
    }

    /**
     * Returns the raw BaseMvpPage type, so callers do not see SectionTitle.
     */
    public static BaseMvpPage create(BaseActivity activity, String title) {
        return new SectionTitle(activity, title);
    }

    static class SectionTitle extends BaseMvpPage<Object> {

        SectionTitle(BaseActivity activity, String title) {
            super(activity, title);
        }

        @Override
        protected View createView() {
            TextView titleView = new TextView(activity);
            // The title passed to create, stored as args[0].
            titleView.setText((String) args[0]);
            // The single-argument setTextSize takes sp units, so the size follows the user's font
            // scale.
            titleView.setTextSize(16);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            int padding = DensityUtils.dp2px(activity, 12);
            // Only the sides are padded; the top and bottom spacing comes from the neighbouring
            // widgets.
            titleView.setPadding(padding, 0, padding, 0);
            return titleView;
        }

        @Override
        public ViewGroup.LayoutParams getLayoutParams() {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected void onRelease() {
        }
    }
}
