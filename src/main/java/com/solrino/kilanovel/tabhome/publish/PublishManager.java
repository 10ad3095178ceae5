/*
 * Stateless singleton that forwards every query to the shared PublishTagManager, so the values
 * read here change whenever another module updates that manager. Several pairs of methods return
 * the same value under different names: getSelectedTag and getDefaultTag, getCurrentPartyId and
 * getPublishId, getSourcePage and getTagSource. openPublishPage and openPicker are the only
 * actions; the other methods are reads.
 */
package com.solrino.kilanovel.tabhome.publish;

import android.app.Activity;
import android.content.Context;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.publish.PublishTagManager;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * The app's view of what is being published: the group (as a tag) or party the work goes to, the
 * group activity it joins and the page publishing started from. The choice itself is kept by
 * PublishTagManager, which the modules share.
 */
public final class PublishManager {

    /** The request code of the picker; the publish page hands its result to its fragment. */
    private static final int REQUEST_CODE_PICKER = 100;

    private static final PublishManager INSTANCE = new PublishManager();

    private PublishManager() {
    }

    public static PublishManager getInstance() {
        return INSTANCE;
    }

    private PublishTagManager tags() {
        return PublishTagManager.getInstance();
    }

    public DataTag getCurrentTag() {
        return tags().getCurrentTag();
    }

    public DataTag getPublishTag() {
        return tags().getPublishTag();
    }

    public DataTag getSelectedTag() {
        return tags().getTag();
    }

    /**
     * Same value as getSelectedTag; both read PublishTagManager.getTag().
     */
    public DataTag getDefaultTag() {
        return tags().getTag();
    }

    /** The party the work goes to, 0 when none. */
    public long getCurrentPartyId() {
        return tags().getPartyId();
    }

    public long getPublishId() {
        return tags().getPartyId();
    }

    /** The group activity the work joins, 0 when none. */
    public long getActivityId() {
        return tags().getGroupActivityId();
    }

    /** The activity class publishing started on, where the group was chosen; null from the publish page. */
    public String getSourcePage() {
        return tags().getSourcePage();
    }

    public String getTagSource() {
        return tags().getSourcePage();
    }

    public boolean isUploading() {
        return tags().isUploading();
    }

    /** Whether publishing started from the publish page, with no page to go back to. */
    public boolean isReady() {
        return tags().shouldReturnHome();
    }

    /** Goes back to the page publishing started from, else to the home tab given. */
    public void openPublishPage(Context context, int tabIndex) {
        tags().jumpAfterPublish(context, tabIndex);
    }

    /** Opens the picker of the publish page for up to count items. */
    public void openPicker(Context context, int count) {
        // A context that is not an activity, such as the application context, opens nothing. The
        // picker result has to come back to an activity under REQUEST_CODE_PICKER.
        if (context instanceof Activity) {
            // The camera entry is hidden and multi-select is capped at count. The result arrives
            // with request code 100.
            MultiImageSelector.create().showCamera(false).count(count).multi()
                    .start((Activity) context, REQUEST_CODE_PICKER);
        }
    }
}
