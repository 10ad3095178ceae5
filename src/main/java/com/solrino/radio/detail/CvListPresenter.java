/*
 * Loads the actor list for actorId from the network and passes the outcome to the CvListView: a
 * non-empty list goes to showCvList and an empty list to showCvEmpty. Call setActorId before
 * loadCvList, because the request reads the field at call time.
 */
package com.solrino.radio.detail;

import com.solrino.base.bean.data.DataCVInfo;
import com.solrino.base.bean.data.DataCVList;
import com.solrino.base.bean.response.ResponseCVList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

/**
 * 演员列表页的Presenter
 *
 */
public class CvListPresenter extends BasePresenter<CvListView> {

    /**
     * Sent with the request; it stays 0 until setActorId is called.
     */
    private long actorId;

    public void loadCvList() {
        NetworkManager.getInstance().getCvList("Android_ActorListActivity", actorId, new ResponseCallback() {

            @Override
            public void completed(Object o) {
                onCvListResponse((ResponseCVList) o);
            }

            public void onCvListResponse(ResponseCVList responseInfo) {
                // Drops the response once the screen is gone, so getUI is never touched after
                // that.
                if (!isActivityExist()) {
                    return;
                }
                getUI().finishLoading();
                // A failed or null response, or null data, only ends loading and shows neither the
                // list nor the empty view.
                if (null != responseInfo && responseInfo.isSuccess()) {
                    DataCVList cvList = responseInfo.getData();
                    if (cvList != null) {
                        List<DataCVInfo> cvListRes = cvList.getCvListResp();
                        if (cvListRes != null && cvListRes.size() > 0) {
                            getUI().showCvList(cvListRes);
                        } else {
                            getUI().showCvEmpty();
                        }
                    }
                }
            }

            @Override
            public void failure(Throwable throwable) {
                if (!isActivityExist()) {
                    return;
                }
                getUI().finishLoading();
            }
        });
    }

    public long getActorId() {
        return actorId;
    }

    public void setActorId(long actorId) {
        this.actorId = actorId;
    }
}
