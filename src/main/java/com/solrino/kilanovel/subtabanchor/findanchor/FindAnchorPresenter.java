/*
 * Loads a tag's anchor groups through NetworkManager and hands them to a FindAnchorView, keeping
 * the last successful result in one list. Each load fetches the full set for tagId, and refresh
 * and loadMore both just start another load. Callbacks check that the view is still attached
 * before touching it.
 */
package com.solrino.kilanovel.subtabanchor.findanchor;

import com.solrino.base.bean.data.DataFindAnchor;
import com.solrino.base.bean.response.ResponseFindAnchor;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class FindAnchorPresenter extends BasePresenter<FindAnchorView> {

    private String tagId = "";
    /**
     * The same list object is cleared, refilled and passed to showAnchors on each successful load.
     */
    private List<DataFindAnchor> anchors;

    public FindAnchorPresenter(String tagId){
        this.tagId = tagId;
        anchors = new ArrayList<>();
    }

    void loadAnchors(){
        NetworkManager.getInstance().getFindAnchorList(tagId, new ResponseCallback<ResponseFindAnchor>() {
            @Override
            public void completed(ResponseFindAnchor responseFindAnchor) {
                if (!isViewAttached()){
                    return;
                }
                getUI().hideLoading();
                // A response that failed or carries no data only hides loading; the error view is
                // shown only from failure().
                if (responseFindAnchor != null && responseFindAnchor.isSuccess() && responseFindAnchor.getData() != null){
                    List<DataFindAnchor> findAnchors = responseFindAnchor.getData().getData();
                    if (findAnchors != null){
                        anchors.clear();
                        anchors.addAll(findAnchors);
                        getUI().showAnchors(anchors);
                    }
                }
            }

            @Override
            public void failure(Throwable e) {
                if (isViewAttached()){
                    getUI().hideLoading();
                    getUI().setContentVisible(false);
                    getUI().showLoadError();
                }
            }
        });
    }

    void refresh() {
        loadAnchors();
    }

    /**
     * The list is not paged: every load brings the full set, so loading more loads it again.
     */
    void loadMore() {
        loadAnchors();
    }

    void release(){

    }

    private boolean isViewAttached(){
        return getUI() != null && !getUI().isDetached();
    }
}
