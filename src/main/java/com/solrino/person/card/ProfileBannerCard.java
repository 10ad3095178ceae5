/*
 * Gift wall widget bound to the signed-in account, whose user id is read from the account service
 * when the card is built.
 */
package com.solrino.person.card;

import com.solrino.base.BaseActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.person.widget.GiftWallWidget;

/**
 * The banner of the user's own profile: their gift wall.
 */
public class ProfileBannerCard extends GiftWallWidget {

    public ProfileBannerCard(BaseActivity activity) {
        super(activity, ServiceHub.getInstance().getAccountService().getUid());
    }
}
