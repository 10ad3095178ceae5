/*
 * Constructs a TabSpacePresenter, passing the activity, type and size through unchanged and adding
 * nothing else.
 */
package com.solrino.person.card;

import com.solrino.base.BaseActivity;
import com.solrino.person.widget.TabSpacePresenter;

/**
 * A gap between the cards of a profile; type 0 is vertical, size in dp.
 */
public class SpacerCard extends TabSpacePresenter {

    public SpacerCard(BaseActivity activity, int type, int size) {
        super(activity, type, size);
    }
}
