/*
 * Callback through which RolePopularityPresenter hands the accumulated role list to its screen.
 */
package com.solrino.radio.role.popularity;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataDramaRoleResp;

import java.util.List;

public interface RolePopularityView extends BaseListView {
    void showRoles(List<DataDramaRoleResp> contributors);
}
