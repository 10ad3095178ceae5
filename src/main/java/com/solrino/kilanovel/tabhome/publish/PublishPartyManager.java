/*
 * Singleton whose party id and tag are read live from PublishTagManager. Only the new-works flag
 * is held here.
 */
package com.solrino.kilanovel.tabhome.publish;

import com.solrino.base.bean.data.DataTag;
import com.solrino.base.publish.PublishTagManager;

/**
 * The party side of what is being published: the party a work goes to and its group (as a tag),
 * kept by PublishTagManager; and whether the user has new works not yet looked at.
 */
public final class PublishPartyManager {

    private static final PublishPartyManager INSTANCE = new PublishPartyManager();

    /**
     * Kept in memory only, so it does not survive the process ending; clearNewWorksFlag sets it to
     * false.
     */
    private boolean newWorks;

    private PublishPartyManager() {
    }

    public static PublishPartyManager getInstance() {
        return INSTANCE;
    }

    /** The party the work goes to, 0 when none. */
    public long getPartyId() {
        return PublishTagManager.getInstance().getPartyId();
    }

    public DataTag getSelectedTag() {
        return PublishTagManager.getInstance().getTag();
    }

    /** The user has opened the list of works. */
    public void clearNewWorksFlag() {
        newWorks = false;
    }
}
