/*
 * Shows a novel or chapter dynamic in detail and handles sharing it. createTypeView builds the
 * novel card, and bindDynamicCard fills it from the novel or chapter data according to the item
 * type. onDynamicUpdated finds the novel to share and opens a share dialog targeted at this
 * fragment's hashCode. onShareEvent is subscribed on the Otto bus between onCreateViewExecute and
 * onDestroy and handles only results for that target or untargeted ones; bindGroup sets the page
 * background color.
 */
package com.solrino.group.dynamic.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.cache.RoomStatReporter;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.ShareDialog;
import com.solrino.dynamic.card.novel.NovelTypeView;
import com.solrino.group.R;
import com.solrino.group.dynamic.DynamicDetailFragment;

public class NovelChapterFeedDetailsFragment extends DynamicDetailFragment{

    private NovelTypeView novelTypeView;
    private ShareDialog shareDialog;
    private boolean registered;

    /**
     * Unlike the other detail pages, parentType here comes from funType, while the presenter is
     * built with its own fixed type.
     */
    public static NovelChapterFeedDetailsFragment newInstance(Bundle bundle, int funType) {
        NovelChapterFeedDetailsFragment fragment = new NovelChapterFeedDetailsFragment();
        bundle.putInt("parentType", funType);
        fragment.setData(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // RootIdPresenter reads rootId from the arguments in addition to what the base presenter
        // reads.
        return new RootIdPresenter(23);
    }

    @Override
    protected View createTypeView() {
        novelTypeView = new NovelTypeView(getContext());
        return novelTypeView;
    }

    @Override
    protected void bindDynamicCard(TimelineItemResp resp) {
        if(null!=resp){
            // Item types other than the novel type and 23 leave the card unchanged.
            if(resp.getItemType()==TimelineItemResp.ITEM_TYPE_NOVEL){
                //小说
                novelTypeView.setData(resp.getNovelResp(),getRequestPage());
            }else if(resp.getItemType()==23){
                //章节
                novelTypeView.setData(resp.getChapterResp(),getRequestPage());
            }
        }
    }

    protected boolean isPreviewEnabled() {
        return true;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BusProvider.getInstance().register(this);
        // Lets onDestroy skip unregistering when the view was never created, since Otto rejects
        // unregistering an unknown subscriber.
        registered = true;
        return super.onCreateViewExecute(inflater, container, savedInstanceState);
    }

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
            // Success reports the stat, tracks the platform and dismisses the dialog; codes 1 and
            // 2 only show a toast; other codes are ignored.
            switch (shareEvent.getResultCode()) {
                case 0:
                    // Reported with 8 where the live room page uses 1; getDetailPresenter is used
                    // without a null check.
                    RoomStatReporter.reportRoomStat(21, getDetailPresenter().getParentId(), 8, 0,getRequestPage());
                    // Shows the toast as the live room page does.
                    showToast(R.string.share_success);
                    // Platform 4, for example, tracks click_share_QQfriends_success; platforms
                    // outside 1 to 5 track nothing.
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

    @Override
    public void onDynamicUpdated(TimelineItemResp data) {
        // Checked before the data, since the share dialog is built on the activity.
        if (getActivity() == null) {
            return;
        }
        if (null != data) {
            DataNovelDetailWithUserInfo novel=null;
            // A chapter item shares the novel nested in its chapter, and only when both are
            // present; a novel item shares its own novel. Any other type, or missing data, opens
            // no dialog.
            if(data.getItemType()== 23
                    && null != data.getChapterResp() && null != data.getChapterResp().getNovelResp()){
                novel = data.getChapterResp().getNovelResp();
            }else if (data.getItemType()==TimelineItemResp.ITEM_TYPE_NOVEL) {
                novel = data.getNovelResp();
            }
            if(null != novel) {
                // Copies the child item's user onto the novel before the novel is passed to the
                // dialog; a null user leaves the novel's own user in place.
                if(null != data.getUserRespFromChild()){
                    novel.setUserResp(data.getUserRespFromChild());
                }
                if (null == shareDialog) {
                    shareDialog = new ShareDialog(getActivity(), shotObserver);
                }
                // A novel item without chapter data shares chapter id 0; for example, a chapter
                // item with chapter 7 of novel 3 calls prepare(7, 3, novel, 17).
                long chapterId = null != data.getChapterResp() ? data.getChapterResp().getChapterId() : 0;
                long novelId =novel.getNovelId();
                shareDialog.prepare(chapterId,novelId, novel, 17).setTarget(hashCode()).show();
            }
        }
    }

    @Override
    public void bindGroup(DataGroup data) {
        // Returns early when the fragment is detached, destroyed or has no content view yet, since
        // the background is set on contentView.
        if (isDetached() || isDestoryed() || null == contentView) {
            return;
        }
        contentView.setBackgroundColor(getResources()
                .getColor(R.color.group_color_46589a));
    }
}
