/*
 * Constructs a RedBeanWidget for the given activity, adding no fields or behaviour of its own.
 */
package com.solrino.person.card;

import com.solrino.base.BaseActivity;
import com.solrino.person.widget.RedBeanWidget;

/**
 * The line of the user's diamonds, opening their profit page.
 */
public class ProfileLinkCard extends RedBeanWidget {

    public ProfileLinkCard(BaseActivity activity) {
        super(activity);
    }
}
