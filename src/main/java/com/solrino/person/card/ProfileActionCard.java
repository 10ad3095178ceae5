/*
 * Sign-in widget under a profile card name; it passes the activity and page listener to
 * SignInWidget and adds nothing.
 */
package com.solrino.person.card;

import com.solrino.base.BaseActivity;
import com.solrino.person.page.contract.PersonalPageListener;
import com.solrino.person.widget.SignInWidget;

/**
 * The daily sign-in of the user's own profile.
 */
public class ProfileActionCard extends SignInWidget {

    public ProfileActionCard(BaseActivity activity, PersonalPageListener listener) {
        super(activity, listener);
    }
}
