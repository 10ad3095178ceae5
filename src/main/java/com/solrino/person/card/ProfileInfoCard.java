/*
 * Constructs a UserStatsWidget for the given activity and user id and adds no behaviour of its
 * own.
 */
package com.solrino.person.card;

import com.solrino.base.BaseActivity;
import com.solrino.person.widget.UserStatsWidget;

/**
 * The follow and fans counts of a user.
 */
public class ProfileInfoCard extends UserStatsWidget {

    public ProfileInfoCard(BaseActivity activity, long userId) {
        super(activity, userId);
    }
}
