/*
 * Callback through which RoleContributorPresenter hands the accumulated contributor list to its
 * screen.
 */
package com.solrino.radio.role.contributor;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataContributionUser;

import java.util.List;

public interface RoleContributorView extends BaseListView {
    void showContributors(List<DataContributionUser> contributors);
}
