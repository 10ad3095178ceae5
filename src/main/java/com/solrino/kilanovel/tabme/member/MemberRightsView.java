/*
 * Callbacks through which the member rights screen receives member info, banner ads, goods and
 * privilege lists, messages and dialog requests, plus the purchase-success and bean-granted
 * reactions; MemberRightsFragment implements them.
 */
package com.solrino.kilanovel.tabme.member;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataMemberPrivilege;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public interface MemberRightsView extends BaseView {
    void updateMemberInfo(DataLogin info);

    void updateAdvList(List<DataAdv> content);

    void updateGoodsList(List<DataGoods> content);

    void updatePrivilegeList(List<DataMemberPrivilege> content);

    void showMessage(String msg);

    void showVipSuccessDialog(String message);

    void postVipSuccessEvent();

    void showAlreadyBoughtDialog(String message);

    void onBeanGranted();
}
