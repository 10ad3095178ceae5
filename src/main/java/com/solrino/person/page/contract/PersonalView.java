package com.solrino.person.page.contract;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataHomeUser;

/**
 * A profile page made of cards.
 */
public interface PersonalView extends BaseView {

    /**
     * Hands the user to every card.
     */
    void bindUser(DataHomeUser user);
}
