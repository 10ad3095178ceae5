/*
 * Shows a live-room item's detail page. A RoomTypeView becomes the header, and its click listener
 * is configured from the hosting activity's intent extras. onDynamicRefresh opens a ShareDialog
 * for the room and tags it with this fragment's hashCode as the sender id. The fragment registers
 * on the event bus when its view is created and unregisters on destroy. In between, onShareEvent
 * handles share results with a matching sender: it shows a toast, logs analytics and dismisses the
 * dialog on success.
 */
package com.solrino.kilanovel.tabhome.dynamic.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.bus.EventBusHolder;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.report.UxaRefreshAgent;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.app.manager.ActivityResultManager;
import com.solrino.kilanovel.tabhome.dynamic.DynamicDetailFragment;
import com.solrino.kilanovel.tabhome.dynamic.DynamicPresenter;
import com.solrino.kilanovel.view.ShareDialog;
import com.solrino.kilanovel.view.dynamic.room.RoomTypeClickListener2;
import com.solrino.kilanovel.view.dynamic.room.RoomTypeView;

public class LivingRoomFeedDetailsFragment extends DynamicDetailFragment {
    private RoomTypeView roomTypeView;
    /**
     * Set after registering in onCreateViewExecute, so onDestroy only unregisters when
     * registration actually ran.
     */
    private boolean eventBusRegistered;
    /**
     * Created on the first onDynamicRefresh with room data and reused afterwards. onShareEvent
     * dismisses it after a successful share.
     */
    private ShareDialog shareDialog;

    @Override
    protected BasePresenter createPresenter() {
        return new DynamicPresenter(1);
    }

    public static LivingRoomFeedDetailsFragment newInstance(Bundle bundle) {
        LivingRoomFeedDetailsFragment livingRoomFeedDetailsFragment =
                new LivingRoomFeedDetailsFragment();
        bundle.putInt("parentType", 1);
        livingRoomFeedDetailsFragment.setData(bundle);
        return livingRoomFeedDetailsFragment;
    }

    @Override
    protected boolean isAnalyticsEnabled() {
        return true;
    }

    @Override
    protected View updateCachedComments() {
        roomTypeView = new RoomTypeView(getContext());
        // The defaults are sourceSubtype 19001 and idouId 0. They stay in place when the intent,
        // its extras or the "extraData" bundle is missing. For example, extras without "extraData"
        // give the listener 19001 and 0. A present "extraData" without "sourceSubtype" still falls
        // back to 19001.
        long sourceSubtype = 19001L;
        long idouId = 0;
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Bundle bundleExpose = bundle.getBundle("extraData");
                if (bundleExpose != null) {
                    sourceSubtype = bundleExpose.getLong("sourceSubtype",
                            19001L);
                    idouId = bundleExpose.getLong("idouId");
                }
            }
        }
        // The listener gets the request page and both values read above.
        roomTypeView.setOnRoomTypeClickListener(new RoomTypeClickListener2(getRequestPage(), sourceSubtype, idouId));
        return roomTypeView;
    }

    @Override
    protected void bindHeader(TimelineItemResp resp) {
        if (resp != null) {
            // The bottom living animation is switched off on every bind, before the room data is
            // applied.
            roomTypeView.setBottomLivingAnim(false);
            roomTypeView.setData(resp);
        }
    }

    @Override
    public void onDynamicRefresh(TimelineItemResp resp) {
        // Stops before sharing when the item has no room data or the fragment is no longer
        // attached, because the dialog is built from the activity.
        if (resp == null || resp.getRoomResp() == null || getActivity() == null) {
            return;
        }

        if (null == shareDialog) {
            shareDialog = new ShareDialog(getActivity(), screenListener);
        }

        // setSenderId(hashCode()) marks the results of this dialog so that onShareEvent can tell
        // them from other senders.
        shareDialog.setRoomShareData(resp.getRoomResp().getRoomId(), 0).setSenderId(hashCode()).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All activity results are handed to the ActivityResultManager singleton.
        ActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens before the base view is created, so share events can reach
        // onShareEvent from then until onDestroy.
        EventBusHolder.getDefault().register(this);
        eventBusRegistered = true;
        return super.onCreateViewExecute(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBusRegistered) {
            EventBusHolder.getDefault().unregister(this);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onShareEvent(final ShareEvent shareEvent) {
        // Only handle results without a sender or sent by this fragment's dialog
        if(shareEvent.getSenderId() != 0 && shareEvent.getSenderId() != hashCode()){
            // For example, a senderId of 0 or one equal to hashCode() goes on, and any other id
            // returns here.
            return;
        }

        // Status 0 takes the success path, 1 the failure toast and 2 the cancel toast. Any other
        // status does nothing.
        switch (shareEvent.getStatus()) {
            case 0:
                // The content id comes from finishRefreshLoad(). This fragment passes 1 as the
                // third argument, while the novel fragment passes 8.
                UxaRefreshAgent.report(21, finishRefreshLoad().getContentId(), 1, 0, getRequestPage());
                showToast(R.string.share_success);
                // Platform codes 1 to 5 each log their own analytics event. Any other code logs
                // nothing, but the dialog is still dismissed below.
                switch (shareEvent.getPlatform()) {
                    case 1:
                        AnalyticsUtils.onEvent(AppContext.getInstance().getContext(), "click_share_weibo_success");
                        break;
                    case 2:
                        AnalyticsUtils.onEvent(AppContext.getInstance().getContext(), "click_share_wechatfriends_success");
                        break;
                    case 3:
                        AnalyticsUtils.onEvent(AppContext.getInstance().getContext(), "click_share_wechatcircle_success");
                        break;
                    case 4:
                        AnalyticsUtils.onEvent(AppContext.getInstance().getContext(), "click_share_QQfriends_success");
                        break;
                    case 5:
                        AnalyticsUtils.onEvent(AppContext.getInstance().getContext(), "click_share_Qzone_success");
                        break;
                }

                // The dialog can be null when an event with senderId 0 arrives before this
                // fragment has opened one.
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;
            case 1:
                shareEvent.getErrorMessage();
                showToast(R.string.share_fail);
                break;
            case 2:
                showToast(R.string.share_cancel);
                break;
        }
    }

}
