/*
 * Declares the calls a paged IP list screen takes: a first page that replaces the list, later
 * pages added to it, and an end to loading.
 */
package com.solrino.kilanovel.tabhome.tabnovel.novelcategory;

import com.solrino.base.BaseView;
import com.solrino.base.bean.unitydata.IpInfoResp;

import java.util.List;

/**
 * The role list of one IP: shown page by page.
 */
public interface IpAndRoleView extends BaseView {
    void showIpList(List<IpInfoResp> dataList);

    void appendIpList(List<IpInfoResp> dataList);

    void stopLoading();
}
