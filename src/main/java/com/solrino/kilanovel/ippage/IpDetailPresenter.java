/*
 * Presenter for an IP's page, making three independent requests: the IP's details, its banner ads
 * (the first page of up to 10) and its first 10 live rooms. Each result goes to the view only
 * while isActivityExist() is true, so a response arriving after the screen is gone is dropped.
 * Failures of the details and banner requests reach the view as null.
 */
package com.solrino.kilanovel.ippage;

import com.solrino.base.bean.data.DataParty;
import com.solrino.base.bean.data.DataTagsFeed;
import com.solrino.base.bean.response.ResponseDataTagsFeed;
import com.solrino.base.bean.response.ResponseIpDetail;
import com.solrino.base.bean.response.ResponseParty;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.GroupApi;

import java.util.List;

/**
 * Loads an IP's details, its banners and the first live rooms under it.
 */
public class IpDetailPresenter extends BasePresenter<IpDetailView> {

    /** The ads of an IP's page shown as its banners. */
    private static final int AD_TYPE_BANNER = 2;
    /** The live rooms of a tag's feed. */
    private static final int CATEGORY_LIVE = 4;
    /**
     * At most this many banners or rooms are shown.
     */
    private static final int ANCHOR_COUNT = 10;

    public void queryIpDetail(int ipId) {
        // A null response, a null data field and a failure all reach showDetail as null, so the
        // view has one empty case to handle.
        GroupApi.getInstance().requestIpDetail(getUI().getPageName(), ipId, new ResponseCallback<ResponseIpDetail>() {
            @Override
            public void completed(ResponseIpDetail response) {
                if (isActivityExist()) {
                    getUI().showDetail(response == null ? null : response.getData());
                }
            }

            @Override
            public void failure(Throwable error) {
                if (isActivityExist()) {
                    getUI().showDetail(null);
                }
            }
        });
    }

    public void queryBannerList(String page, int ipId) {
        // Requests page 1 with AD_TYPE_BANNER for this IP, capped at ANCHOR_COUNT items.
        NetworkManager.getInstance().queryIpPartyList(AD_TYPE_BANNER, ipId, page, 1, ANCHOR_COUNT,
                new ResponseCallback<ResponseParty>() {
                    @Override
                    public void completed(ResponseParty response) {
                        DataParty data = response == null ? null : response.getData();
                        if (isActivityExist()) {
                            getUI().showAdvList(data == null ? null : data.getAdvInfoResps());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().showAdvList(null);
                        }
                    }
                });
    }

    /** Asks one room more than it shows, to know whether there are more. */
    public void queryAnchorList(String page, int ipId) {
        // Requests ANCHOR_COUNT + 1 = 11 rooms on page 1.
        NetworkManager.getInstance().getTagRooms(page, ipId, CATEGORY_LIVE, 1, ANCHOR_COUNT + 1,
                new ResponseCallback<ResponseDataTagsFeed>() {
                    @Override
                    public void completed(ResponseDataTagsFeed response) {
                        DataTagsFeed data = response == null ? null : response.getData();
                        List<TimelineItemResp> rooms = data == null ? null : data.getData();
                        // With 11 rooms returned, isMore is true and only the first 10 are shown.
                        // With 7, all 7 are shown and isMore is false. With null, the view gets
                        // null and false.
                        boolean isMore = rooms != null && rooms.size() > ANCHOR_COUNT;
                        if (isActivityExist()) {
                            getUI().showAnchors(isMore ? rooms.subList(0, ANCHOR_COUNT) : rooms, isMore);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }
}
