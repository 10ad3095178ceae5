/*
 * List view contract with one callback that receives loaded medals, or null when none.
 */
package com.solrino.kilanovel.tabme.usermedal;

import com.solrino.base.bean.data.DataUserMedal;
import com.solrino.base.BaseListView;

import java.util.List;

public interface UserMedalView extends BaseListView {
    void showMedals(List<DataUserMedal> medals);
}
