/*
 * Constructs a PageHeaderWidget for the given activity and request page name, adding no behaviour
 * of its own.
 */
package com.solrino.person.card;

import com.solrino.base.BaseActivity;
import com.solrino.person.widget.PageHeaderWidget;

/**
 * The line of the user's own profile that opens its editing.
 */
public class ProfileTabsCard extends PageHeaderWidget {

    public ProfileTabsCard(BaseActivity activity, String requestPage) {
        super(activity, requestPage);
    }
}
