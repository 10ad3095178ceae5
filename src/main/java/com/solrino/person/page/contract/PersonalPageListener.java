/*
 * bindHeaderUser is narrower than PersonalView.bindUser, which reaches every card. Sign-in
 * callbacks come from the extended listener.
 */
package com.solrino.person.page.contract;

import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.person.sign.SignHelper;

/**
 * The user's own profile page as its cards see it: it hears of a daily sign-in made, and can hand
 * the user to its header card only.
 */
public interface PersonalPageListener extends SignHelper.OnSignListener {

    void bindHeaderUser(DataHomeUser user);
}
