/*
 * Fetches the available color classifications for a material and pushes them to ColorSelectView,
 * and saves group edits through GroupApi, reporting success or failure back to the view. Both
 * requests touch the view only while isActivityExist() holds, so results that arrive after the
 * screen is gone are dropped.
 */
package com.solrino.group.groupdetail.groupmanager;

import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.bean.response.MaterialSortResponse;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.unitydata.DataMaterialSort;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;

public class GroupColorPresenter extends BasePresenter<ColorSelectView> {

    public void fetchColorClassifications(int materialId, int materialType) {
        NetworkManager.getInstance().getMaterialSort("Android_GroupSelectColorFragment",
                materialId, materialType, new ResponseCallback<MaterialSortResponse>() {
                    @Override
                    public void completed(MaterialSortResponse p) {
                        // An unsuccessful or null response, or a null data payload, produces no
                        // view call at all, so the view keeps whatever it already shows.
                        if (p != null && p.isSuccess() && isActivityExist()) {
                            DataMaterialSort data = p.getData();
                            if (data != null) {
                                getUI().showClassifications(data.getClassificationRespList());
                            }
                        }
                    }

                    @Override
                    public void failure(Throwable error) {

                    }
                });
    }

    public void modifyGroup(String pageName, long groupId, EditDataGroup param) {
        // A null edit request returns without calling the API or the view, so onColorSaveResult is
        // not invoked for it.
        if (param == null) {
            return;
        }
        GroupApi.getInstance().modifyGroup(false, pageName, groupId, param, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData p) {
                // An unsuccessful response reports false, as a network failure does.
                if (isActivityExist()) {
                    getUI().onColorSaveResult(p != null && p.isSuccess());
                }
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    getUI().onColorSaveResult(false);
                }
            }
        });
    }


}
