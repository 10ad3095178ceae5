/*
 * Callbacks IpPartyListPresenter uses to show the game header, a page of parties, and the
 * load-error state.
 */
package com.solrino.kilanovel.ippage.party;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataParty;

import java.util.List;

public interface IpPartyListView extends BaseListView {


    void showPartyInfo(DataParty profileResp);

    void showAdvList(List<DataAdv> data,int page);

    void showLoadError();
}
