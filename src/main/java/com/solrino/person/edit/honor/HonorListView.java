/*
 * Screen contract the honor list presenter drives: summary data, replacing or appending honor
 * rows, delete and login feedback, and the error state.
 */
package com.solrino.person.edit.honor;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.data.UserHonorResp;
import com.solrino.base.bean.data.DataHonorList;

import java.util.List;

public interface HonorListView extends BaseListView{

    void showCount(int total);
    void showHonorData(DataHonorList response);
    void showHonors(List<UserHonorResp> data);
    void appendHonors(List<UserHonorResp> data);
    void onDeleteSuccess();
    void showLoginRequired();
    void setErrorVisible(boolean visible);
}
