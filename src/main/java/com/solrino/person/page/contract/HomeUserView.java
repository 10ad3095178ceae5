/*
 * View contract for pages that display a loaded home-page user.
 */
package com.solrino.person.page.contract;

import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.BaseView;

public interface HomeUserView extends BaseView {

    void showHomeUser(DataHomeUser homeUser);
}
