/*
 * List view contract for the party picker: show loaded parties and report whether the chosen
 * parties were saved.
 */
package com.solrino.group.groupdetail.groupmanager;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataPartyInfo;

import java.util.List;

public interface PartySelectView extends BaseListView {

    void showParties(List<DataPartyInfo> partyInfoList);

    void onPartiesSaved(boolean succeed);

}
