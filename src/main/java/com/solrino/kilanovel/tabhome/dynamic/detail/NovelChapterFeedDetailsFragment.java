/*
 * Shows a novel or chapter item's detail page. A NovelTypeView header is fed from the item's novel
 * data for item type 8 or its chapter data for type 23. The presenter is a NovelChapterPresenter
 * built with 23, while parentType comes from the itemType passed to newInstance. onDynamicRefresh
 * opens a ShareDialog for the novel. onShareEvent handles share results addressed to this fragment
 * while it is registered on the event bus, which lasts from view creation to destroy.
 */
package com.solrino.kilanovel.tabhome.dynamic.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.bus.EventBusHolder;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.report.UxaRefreshAgent;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.kilanovel.tabhome.dynamic.DynamicDetailFragment;
import com.solrino.kilanovel.view.ShareDialog;
import com.solrino.kilanovel.view.dynamic.novel.NovelTypeView;

public class NovelChapterFeedDetailsFragment extends DynamicDetailFragment {
    private NovelTypeView novelTypeView;
    private boolean eventBusRegistered;
    private ShareDialog shareDialog;

    @Override
    protected BasePresenter createPresenter() {
        return new NovelChapterPresenter(23);
    }

    /**
     * Unlike the other factories, parentType comes from the caller instead of a fixed code. It is
     * written into the caller's bundle.
     */
    public static NovelChapterFeedDetailsFragment newInstance(Bundle bundle, int itemType) {
        NovelChapterFeedDetailsFragment novelChapterFeedDetailsFragment =
                new NovelChapterFeedDetailsFragment();
        bundle.putInt("parentType", itemType);
        novelChapterFeedDetailsFragment.setData(bundle);
        return novelChapterFeedDetailsFragment;
    }

    @Override
    protected boolean isAnalyticsEnabled() {
        return true;
    }

    @Override
    protected View updateCachedComments() {
        // novelTypeView is only assigned here, and bindHeader relies on it having been created.
        novelTypeView = new NovelTypeView(getContext());
        return novelTypeView;
    }

    @Override
    protected void bindHeader(TimelineItemResp resp) {
        if (resp != null) {
            // Item types other than 8 and 23 leave the header unbound.
            if (resp.getItemType() == 8) {
                novelTypeView.setData(resp.getNovelResp(), getRequestPage());
            } else if (resp.getItemType() == 23) {
                novelTypeView.setData(resp.getChapterResp(), getRequestPage());
            }
        }
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment registers before the base view is built. onDestroy unregisters only when
        // this flag is set.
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
        if (shareEvent.getSenderId() != 0 && shareEvent.getSenderId() != hashCode()) {
            // For example, a senderId of 0 or this fragment's hashCode passes, and any other
            // sender is ignored.
            return;
        }

        switch (shareEvent.getStatus()) {
            case 0:
                // Mirrors the live-room handler, except that the third report argument is 8 and
                // the toasts go through showToastOnce.
                UxaRefreshAgent.report(21, finishRefreshLoad().getContentId(), 8, 0, getRequestPage());
                showToastOnce(R.string.share_success);
                // Codes 1 to 5 each map to one analytics event name, and other codes log none.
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

                // Null when no onDynamicRefresh has opened a dialog yet, for example for an event
                // with senderId 0.
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                break;
            case 1:
                shareEvent.getErrorMessage();
                showToastOnce(R.string.share_fail);
                break;
            case 2:
                showToastOnce(R.string.share_cancel);
                break;
        }
    }

    @Override
    public void onDynamicRefresh(TimelineItemResp resp) {
        if (getActivity() == null || resp == null) {
            return;
        }
        // For type 23 the novel nested in the chapter is used, and for type 8 the item's own
        // novel. Any other type, or missing nested data, leaves this null, and no dialog is shown.
        DataNovelDetailWithUserInfo novelResp = null;
        if (resp.getItemType() == 23) {
            if (resp.getChapterResp() != null && resp.getChapterResp().getNovelResp() != null) {
                novelResp = resp.getChapterResp().getNovelResp();
            }
        } else if (resp.getItemType() == 8) {
            novelResp = resp.getNovelResp();
        }


        if (novelResp != null) {
            if (null != resp.getUserRespFromChild()) {
                // Sets the child user on the novel object taken from resp, so the change is
                // visible through resp as well.
                novelResp.setUserResp(resp.getUserRespFromChild());
            }

            if (null == shareDialog) {
                shareDialog = new ShareDialog(getActivity(), screenListener);
            }

            // Stays 0 when the item has no chapter data. For example, a type 8 item without a
            // chapter shares chapterId 0 with its novel id.
            long chapterId = 0;
            if (resp.getChapterResp() != null) {
                chapterId = resp.getChapterResp().getChapterId();
            }
            // The sender id lets onShareEvent accept only results that belong to this dialog.
            shareDialog.setNovelShareData(chapterId, novelResp.getNovelId(), novelResp, 17).setSenderId(hashCode()).show();
        }
    }
}
