/*
 * Thin subclass of ProfileExtraInfoWidget that passes the activity and the user id straight
 * through.
 */
package com.solrino.person.card;

import com.solrino.base.BaseActivity;
import com.solrino.person.widget.ProfileExtraInfoWidget;

/**
 * The age and constellation of a user.
 */
public class ProfileDetailCard extends ProfileExtraInfoWidget {

    public ProfileDetailCard(BaseActivity activity, long userId) {
        super(activity, userId);
    }
}
