/*
 * Loads the star feed tab: the feed lists, the adverts and the rank info. refresh starts all
 * three, and each finishes on its own. The feed response carries two lists, and each goes to the
 * view with a flag derived from its server total. Each callback checks that the view is still
 * there before touching it, but the three requests use different view checks. Advert clicks are
 * logged and then opened as a link.
 */
package com.solrino.kilanovel.tabhome.tabstar;

import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataAdvs;
import com.solrino.base.bean.data.DataStarFeedBean;
import com.solrino.base.bean.data.DataStarFeedBeanWrapper;
import com.solrino.base.bean.data.DataStarRankInfo;
import com.solrino.base.bean.response.ResponseAdvs;
import com.solrino.base.bean.response.ResponseStarFeed;
import com.solrino.base.bean.response.ResponseStarRankInfo;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.StatisticsUtils;

import java.util.ArrayList;

class StarFeedPresenter2 extends BasePresenter<StarFeedView> {
    private int page = 1;

    private int pageSize = 20;

    /**
     * The three requests run concurrently, and none waits for another.
     */
    void refresh() {
        page = 1;

        loadStarFeed();
        loadAdvs();
        loadRankInfo();
    }

    private void loadStarFeed() {
        NetworkManager.getInstance().getStarFeed("Android_StarFeedFragment", new ResponseCallback<ResponseStarFeed>() {
            @Override
            public void completed(ResponseStarFeed response) {
                handleFeed(response);
            }

            void handleFeed(ResponseStarFeed response) {
                if (!isViewAttached()) {
                    return;
                }
                getUI().finishPendingLoads();
                // finishPendingLoads runs before the response is checked, so a failed response
                // still ends the pending load.
                if (null == response || !response.isSuccess() || response.getData() == null) {
                    return;
                }
                DataStarFeedBeanWrapper advanceList = response.getData().advanceList;
                if (advanceList != null) {
                    ArrayList<DataStarFeedBean> data = advanceList.data;
                    if (data != null) {
                        // The flag is true when the server total exceeds 5; for example, a total
                        // of 6 gives true and a total of 5 gives false. The playback list below
                        // uses 3 as its limit.
                        getUI().appendFeedList(data, advanceList.dataTotal > 5);
                    }
                }
                DataStarFeedBeanWrapper playBackList = response.getData().playBackList;
                if (playBackList != null) {
                    ArrayList<DataStarFeedBean> data = playBackList.data;
                    if (data != null) {
                        // playBackList goes to showFeedList, while advanceList above goes to
                        // appendFeedList.
                        getUI().showFeedList(data, playBackList.dataTotal > 3);
                    }
                }

            }

            @Override
            public void failure(Throwable ex) {
                if (!isViewAttached()) {
                    return;
                }
                getUI().finishPendingLoads();
                // On failure, load-more is turned off and the view is told to enter its load-start
                // state.
                getUI().setLoadMoreEnabled(false);
                getUI().onLoadStart();
            }
        });
    }

    /**
     * The view counts as attached only when it exists and reports itself active.
     */
    private boolean isViewAttached() {
        return getUI() != null && getUI().isActive();
    }

    public void loadAdvs() {
        NetworkManager.getInstance().getAdvs(9, "", "Android_StarFeedFragment", new ResponseCallback<ResponseAdvs>() {
            @Override
            public void completed(ResponseAdvs data) {
                handleAdvs(data);

            }

            public void handleAdvs(ResponseAdvs data) {
                // A response arriving after the view is released or destroyed is ignored. A failed
                // or unsuccessful response shows an empty advert list rather than leaving old
                // adverts on screen.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (data == null || !data.isSuccess()) {
                    getUI().showAdvs(new ArrayList<DataAdv>());
                    return;
                }
                DataAdvs responseAdvs = data.getData();
                // A successful response with no data object leaves the adverts unchanged.
                if (responseAdvs != null) {
                    ArrayList<DataAdv> list = responseAdvs.list;
                    getUI().showAdvs(list);
                }
            }

            @Override
            public void failure(Throwable ex) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showAdvs(new ArrayList<DataAdv>());
            }
        });
    }

    public void onAdvClick(DataAdv data) {
        if (data == null) {
            return;
        }
        // The click is logged under the advert's id before its encoded link is opened.
        StatisticsUtils.onEvent(getContext(), "click_Adid1", String.valueOf(data.getId()));
        String link = data.getEncodelink();
        SchemeJumpUtil.openUrl(getContext(), link);
    }


    public void loadRankInfo() {
        NetworkManager.getInstance().getStarRankInfo("Android_StarFeedFragment", new ResponseCallback<ResponseStarRankInfo>() {

            @Override
            public void completed(ResponseStarRankInfo data) {
                handleRankInfo(data);
            }

            void handleRankInfo(ResponseStarRankInfo data) {
                // A null response is ignored entirely, while a response without rank data ends the
                // loading state.
                if (getUI() == null || getUI().isDetached() || data == null) {
                    return;
                }
                DataStarRankInfo rankInfo = data.getData();
                if (rankInfo != null) {
                    getUI().showRankInfo(rankInfo);
                } else {
                    getUI().onLoadEnd();
                }
            }

            @Override
            public void failure(Throwable ex) {
                if (getUI() == null || getUI().isDetached()) {
                    return;
                }
                getUI().onLoadEnd();
            }

            // Returns true for every error code and message.
            @Override
            public boolean isDealErrorCode(int code, String message) {
                return true;
            }
        });
    }
}
