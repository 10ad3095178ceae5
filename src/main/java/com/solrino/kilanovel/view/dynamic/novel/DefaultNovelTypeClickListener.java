/*
 * Opens a novel's detail page through the framework service's navigator. A chapter tap is turned
 * into a tap on the chapter's novel.
 */
package com.solrino.kilanovel.view.dynamic.novel;

import android.view.View;

import com.solrino.base.app.AppNavigator;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;

/**
 * Opens the tapped novel's detail page; a chapter's tap opens the detail page of its novel.
 */
public class DefaultNovelTypeClickListener implements NovelTypeClickListener {

    /**
     * Passed unchanged to every openNovelDetail call.
     */
    private final String extraTag;

    public DefaultNovelTypeClickListener(String extraTag) {
        this.extraTag = extraTag;
    }

    @Override
    public void onNovelClick(View view, ChaptersBean chapter) {
        if (chapter != null) {
            // The chapter's novel may be null; the other overload then does nothing.
            onNovelClick(view, chapter.getNovelResp());
        }
    }

    @Override
    public void onNovelClick(View view, DataNovelDetailWithUserInfo novel) {
        AppNavigator navigator = ServiceHub.getInstance().getFrameworkService();
        // A missing novel, view or navigator makes the tap a no-op.
        if (novel != null && view != null && navigator != null) {
            navigator.openNovelDetail(view.getContext(), extraTag, novel);
        }
    }
}
