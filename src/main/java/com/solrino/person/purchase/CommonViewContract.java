/*
 * Implemented by list items that carry one swappable child view. setDifferentView installs that
 * child and getDifferentView returns it so the owning list can fill it.
 */
package com.solrino.person.purchase;

import android.view.View;

/**
 * A list item of works (live room, novel, radio, video, column) that holds a part that differs
 * between the lists it appears in: purchases, history, collections, works, downloads.
 */
public interface CommonViewContract {

    /**
     * Covers the work with a mask: an icon, a background colour and a line of text (-1 for none).
     */
    void setMaskResource(int iconRes, int backgroundColorRes, int descRes);

    void setOnItemClickListener(ItemClickListener listener);

    void setDifferentView(View view);

    View getDifferentView();
}
