/*
 * Pairs a share view with a presenter that must receive a home user before it loads share content.
 */
package com.solrino.person.page.contract;

import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.BaseView;

public interface PersonShareContract {

    interface ShareView extends BaseView {

    }

    interface SharePresenter {

        void detach();

        void setHomeUser(DataHomeUser homeUser);

        void loadShareContent();

    }

}
