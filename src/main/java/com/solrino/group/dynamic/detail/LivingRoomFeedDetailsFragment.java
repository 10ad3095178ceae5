/*
 * Shows a live room dynamic in detail and handles sharing it. createTypeView builds the room card
 * and wires click analytics using the source subtype and id read from the hosting activity's
 * intent, and bindDynamicCard fills the card. onDynamicUpdated opens a share dialog targeted at
 * this fragment's hashCode. onShareEvent is fed by the Otto bus, registered in onCreateViewExecute
 * and unregistered in onDestroy, and reacts only to results for that target or to untargeted ones.
 * Share results arriving through onActivityResult are passed on to the share service.
 */
package com.solrino.group.dynamic.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.cache.RoomStatReporter;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.ShareDialog;
import com.solrino.dynamic.card.room.LiveRoomClickListener;
import com.solrino.dynamic.card.room.RoomTypeView;
import com.solrino.group.R;
import com.solrino.group.dynamic.DynamicDetailFragment;
import com.solrino.group.dynamic.DynamicDetailPresenter;

import java.util.HashMap;

public class LivingRoomFeedDetailsFragment extends DynamicDetailFragment {

    private RoomTypeView roomTypeView;
    /**
     * Created lazily on the first update that carries room data and then reused, so onShareEvent
     * can dismiss this same dialog after a successful share.
     */
    private ShareDialog shareDialog;

    public static LivingRoomFeedDetailsFragment newInstance(Bundle bundle){
        LivingRoomFeedDetailsFragment fragment = new LivingRoomFeedDetailsFragment();
        bundle.putInt("parentType", 1);
        fragment.setData(bundle);
        return fragment;
    }


    @Override
    protected BasePresenter createPresenter() {
        return new DynamicDetailPresenter(1);
    }

    @Override
    protected View createTypeView() {
        roomTypeView = new RoomTypeView(getContext());
        Intent intent = getActivity().getIntent();
        // 19001 is the fallback both when the intent has no extras and when extraData lacks the
        // key; idouId falls back to 0 because Bundle.getLong returns 0 for a missing key.
        long subtype = 19001;
        long idouId = 0;
        if (null != intent && null != intent.getExtras()) {
            Bundle bundle = intent.getExtras();
            Bundle extraData = bundle.getBundle("extraData");
            if (null != extraData) {
                subtype = extraData.getLong("sourceSubtype", 19001);
                idouId = extraData.getLong("idouId");
            }
        }
        roomTypeView.setOnRoomTypeClickListener(new LiveRoomClickListener(getRequestPage(), subtype, idouId));
        // A copy is needed because subtype is reassigned above, and the anonymous callback can
        // only capture effectively final locals.
        final long finalSubtype = subtype;
        roomTypeView.setonLiveRoomClickCallBack(new RoomTypeView.OnLiveRoomClickCallBack() {
            @Override
            public void onRoomClick(View v, TimelineItemResp data) {
                if (null != data && null != data.getRoomResp()) {
                    DataLiveRoomInfo roomResp = data.getRoomResp();
                    if (roomResp != null) {
                        //直播 内容消费
                        HashMap<String, String> httpParams = new HashMap<>();
                        // For example, room id 42 opened with the default subtype reports
                        // living_room "42", source_subtype "19001" and source_type "1".
                        httpParams.put("living_room", String.valueOf(roomResp.getId()));
                        httpParams.put("source_subtype",String.valueOf(finalSubtype));
                        httpParams.put("source_type", "1");
                        AnalyticsManager.getInstance().builder("default", "live_detail_consume_click")
                                .setPageId(getCurrentPageId())
                                .setSourcePageId(getSourcePageId())
                                .setExtras(httpParams)
                                .report();
                    }
                }
            }
        });
        return roomTypeView;
    }

    protected boolean isPreviewEnabled() {
        return true;
    }

    @Override
    protected void bindDynamicCard(TimelineItemResp resp) {
        if (null != resp) {
            // The bottom living animation is turned off before the data is set; a null response
            // leaves the card as it was.
            roomTypeView.setBottomLivingAnim(false);
            roomTypeView.setData(resp);
        }
    }

    @Override
    public void onDynamicUpdated(TimelineItemResp data) {
        if (null == data) {
            return;
        }
        // Only updates that carry room data open the dialog, and a fragment no longer attached to
        // an activity is skipped because the dialog is built on it.
        if (null != data.getRoomResp()) {
            if (getActivity() == null) {
                return;
            }
            if (null == shareDialog) {
                shareDialog = new ShareDialog(getActivity(), shotObserver);
            }
            // Passes the room id with 0 as the second argument; setTarget ties the resulting
            // ShareEvent to this instance.
            shareDialog.prepare(data.getRoomResp().getRoomId(), 0).setTarget(hashCode()).show();
        }
    }

    // Share results from third-party SDKs are handed to the share service
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ServiceHub.getInstance().getShareService().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BusProvider.getInstance().register(this);
        // Remembered so that onDestroy unregisters only after a registration, since Otto rejects
        // unregistering an object it never registered.
        registered = true;
        return super.onCreateViewExecute(inflater, container, savedInstanceState);
    }

    /**
     * True once the view has been created and this fragment has subscribed to the bus; it is never
     * reset.
     */
    private boolean registered;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (registered) {
            BusProvider.getInstance().unregister(this);
        }
    }

    @Subscribe
    public void onShareEvent(ShareEvent shareEvent) {
        // Only handle untargeted events or events addressed to this fragment
        if (shareEvent.getTargetId() == 0 || shareEvent.getTargetId() == hashCode()) {
            // Result code 0 reports the stat, shows a success toast, tracks the platform and
            // dismisses the dialog; codes 1 and 2 only show the fail or cancel toast; any other
            // code is ignored.
            switch (shareEvent.getResultCode()) {
                case 0:
                    // getDetailPresenter is dereferenced without a check, so a share result must not
                    // arrive before the presenter exists.
                    RoomStatReporter.reportRoomStat(21, getDetailPresenter().getParentId(), 1, 0,getRequestPage());
                    showToast(R.string.share_success);
                    // Platforms 1 to 5 each map to one tracking event; for example, platform 3
                    // tracks click_share_wechatcircle_success. Other platforms track nothing, but
                    // the stat and the toast still happen.
                    switch (shareEvent.getPlatform()) {
                        case 1:
                            StatisticsUtils.trackEvent(getContext(), "click_share_weibo_success");
                            break;
                        case 2:
                            StatisticsUtils.trackEvent(getContext(), "click_share_wechatfriends_success");
                            break;
                        case 3:
                            StatisticsUtils.trackEvent(getContext(), "click_share_wechatcircle_success");
                            break;
                        case 4:
                            StatisticsUtils.trackEvent(getContext(), "click_share_QQfriends_success");
                            break;
                        case 5:
                            StatisticsUtils.trackEvent(getContext(), "click_share_Qzone_success");
                            break;
                    }
                    if(null != shareDialog){
                        shareDialog.dismiss();
                    }
                    break;
                case 1:
                    showToast(R.string.share_fail);
                    break;
                case 2:
                    showToast(R.string.share_cancel);
                    break;
            }
        }
    }
}
