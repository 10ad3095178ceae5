/*
 * Compares a refreshed set with the manager's current set by id and passes it to playRadioSet only
 * when they match.
 */
package com.solrino.radio.play.forground;

import com.solrino.base.bean.data.DataRadioDramaSet;

/**
 * Hands a set whose info was fetched again on to the play listeners when it is the set now
 * playing, so they show its fresh state.
 */
class RadioSetNotifier {

    void notifySetUpdated(DataRadioDramaSet set) {
        RadioPlayServiceManager manager = RadioPlayServiceManager.getInstance();
        DataRadioDramaSet current = manager.getCurrentSet();
        // A null on either side means nothing is passed on.
        if (set != null && current != null && current.getSetId() == set.getSetId()) {
            manager.playRadioSet(set);
        }
    }
}
