/*
 * Holds one process-wide record of where the work being published belongs: a group tag with its
 * id, a party id, a group activity id and the activity class name to return to. Pages fill it
 * through the setTag family before publishing. PublishTaskManager falls back to the activity id
 * held here when a task carries none. jumpAfterPublish navigates away and then clears every field.
 * The many setters and getters that only forward share the same fields, so any of them changes
 * what all the others see.
 */
package com.solrino.base.publish;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solrino.base.app.AppNavigator;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataTag;

/**
 * Remembers, while the user publishes, the group or party the work goes to, the activity it joins
 * and the page the publishing started from, so that the user is taken back there afterwards.
 */
public final class PublishTagManager {

    /**
     * Single shared instance, created when the class loads.
     */
    private static final PublishTagManager INSTANCE = new PublishTagManager();

    private DataTag tag;
    /**
     * Kept apart from tag so that setTagId can change it without touching tag; 0 means none.
     */
    private long tagId;
    private long partyId;
    private long groupActivityId;
    private String sourcePage;

    private PublishTagManager() {
    }

    public static PublishTagManager getInstance() {
        return INSTANCE;
    }

    /** The group (as a tag) the next work goes to, and the activity class publishing started on. */
    public void setTag(DataTag tag, String sourcePage) {
        this.tag = tag;
        // A null tag resets tagId to 0 but leaves partyId and groupActivityId as they were.
        this.tagId = tag == null ? 0 : tag.getId();
        this.sourcePage = sourcePage;
    }

    public void setTag(DataTag tag, long partyId, String sourcePage) {
        setTag(tag, sourcePage);
        // Among the setTag overloads, only this one records partyId, because setTag itself never
        // touches it.
        this.partyId = partyId;
    }

    public void setPublishTag(DataTag tag, String sourcePage) {
        setTag(tag, sourcePage);
    }

    public void setGroupTag(DataTag tag, String sourcePage) {
        setTag(tag, sourcePage);
    }

    public void setPartyTag(DataTag tag, long partyId, String sourcePage) {
        setTag(tag, partyId, sourcePage);
    }

    /** A group opened from a link: its id, name and the activity it runs. */
    public void setGroupInfo(long groupId, String groupName, long groupActivityId) {
        DataTag groupTag = new DataTag();
        groupTag.setId((int) groupId);
        groupTag.setName(groupName);
        // No source page is recorded, so shouldReturnHome becomes true and jumpAfterPublish goes
        // to the main screen.
        setTag(groupTag, null);
        this.groupActivityId = groupActivityId;
    }

    public void setActivityId(long groupActivityId) {
        this.groupActivityId = groupActivityId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public DataTag getTag() {
        return tag;
    }

    public DataTag getPublishTag() {
        return tag;
    }

    public DataTag getCurrentTag() {
        return tag;
    }

    public long getTagId() {
        return tagId;
    }

    public long getPartyId() {
        return partyId;
    }

    public long getGroupActivityId() {
        return groupActivityId;
    }

    /** The activity class publishing started on, null when it started from the publish page. */
    public String getSourcePage() {
        return sourcePage;
    }

    /** Whether a group was chosen for the work being published. */
    public boolean isEnabled() {
        // Depends only on tag; a tagId set through setTagId alone does not count.
        return tag != null;
    }

    public boolean isUploading() {
        return tag != null;
    }

    /** Whether publishing did not start from a page to go back to. */
    public boolean shouldReturnHome() {
        // Null and empty both count as no page to return to, the same test jumpAfterPublish makes.
        return TextUtils.isEmpty(sourcePage);
    }

    /** Forgets the choice, as a new publishing starts from the publish page. */
    public void refresh() {
        clear();
    }

    public void clear() {
        tag = null;
        tagId = 0;
        partyId = 0;
        groupActivityId = 0;
        sourcePage = null;
    }

    /**
     * Takes the user back after publishing: to the page publishing started from, or else to the
     * home tab given.
     */
    public void jumpAfterPublish(Context context, int tabIndex) {
        if (!TextUtils.isEmpty(sourcePage)) {
            Intent intent = new Intent();
            // sourcePage must be a fully qualified activity class name; this setClassName overload
            // resolves it against the context's package.
            intent.setClassName(context, sourcePage);
            // CLEAR_TOP together with SINGLE_TOP brings an existing instance of that activity
            // forward and finishes the activities above it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            AppNavigator navigator = ServiceHub.getInstance().getFrameworkService();
            // With no framework service registered nothing opens, but the state below is still
            // cleared.
            if (navigator != null) {
                navigator.openMain(context, false, tabIndex);
            }
        }
        // Runs on both paths, so a finished publish does not carry its group or source page into
        // the next one.
        clear();
    }

    public void afterPublish(Context context, int tabIndex) {
        jumpAfterPublish(context, tabIndex);
    }
}
