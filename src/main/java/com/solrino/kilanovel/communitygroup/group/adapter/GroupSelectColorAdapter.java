/*
 * Adds setOnItemClickListener as another name for the inherited setOnItemEventListener.
 */
package com.solrino.kilanovel.communitygroup.group.adapter;

import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.group.groupdetail.groupmanager.ColorSelectAdapter;

/**
 * The theme colours a group may take, each a tinted swatch (see ColorSelectAdapter).
 */
public class GroupSelectColorAdapter extends ColorSelectAdapter {

    public void setOnItemClickListener(OnItemEventListener listener) {
        setOnItemEventListener(listener);
    }
}
