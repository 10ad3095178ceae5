/*
 * Loads one dynamic by the parentId and parentType read from the fragment's arguments, then pushes
 * the result to the view: a group, either the one the view set or else the item's first tag group,
 * followed by the item itself. The loaded item and its author id are kept for sharing, which
 * fetches share info and passes it, with a chapter item's novel id, to the share service. Follow
 * changes are broadcast on the default EventBus, and screenshots hand the kept item back to the
 * view. readArguments has to run before loadDynamic or shareDynamic, otherwise both ids are still
 * 0.
 */
package com.solrino.group.dynamic;

import android.os.Bundle;

import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataShareInfo;
import com.solrino.base.bean.response.ResponseDynamicInfo;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.event.FollowedEvent;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.response.ResponseGroupShareInfo;

import de.greenrobot.event.EventBus;

public class DynamicDetailPresenter extends BasePresenter<DynamicDetailContract.DetailView>
        implements DynamicDetailContract.DetailPresenter {

    private static final String PARENT_ID = "parentId";
    public static final String PARENT_TYPE = "parentType";
    protected long parentId;
    protected int parentType;
    /**
     * The id of the content the dynamic belongs to, such as a chapter's novel; 0 when none.
     */
    protected long rootId;
    /**
     * Passed unchanged to the share service; the fragment's fallback presenter uses 1.
     */
    private int funType;
    /**
     * Last loaded item; null until a load answers with data, and reused by sharing and
     * screenshots.
     */
    private TimelineItemResp timelineItem;
    /**
     * Author id from the last loaded item, sent with shares; 0 if no author was loaded.
     */
    private long userId;
    /**
     * Group already bound to the view; while null, each load derives one from the item's tags.
     */
    private DataGroup group;

    public DynamicDetailPresenter(int funType) {
        this.funType = funType;
    }

    /**
     * parentId defaults to 0 and parentType to -1 when their keys are missing.
     */
    @Override
    public void readArguments(Bundle args) {
        parentId = args.getLong(PARENT_ID);
        parentType = args.getInt(PARENT_TYPE, -1);
    }

    /**
     * Responses are dropped when the view is gone. The group is bound only when none is known yet;
     * a null tag group leaves it null, so the next load tries again. The dynamic is bound whenever
     * data exists. A failed request leaves the view unchanged.
     */
    @Override
    public void loadDynamic() {
        NetworkManager.getInstance().queryDynamicDetail(parentId, parentType, getUI().getRequestPage(),
                new ResponseCallback() {
                    @Override
                    public void completed(Object response) {
                        onDynamicInfo((ResponseDynamicInfo) response);
                    }

                    public void onDynamicInfo(ResponseDynamicInfo info) {
                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }
                        timelineItem = info.getData();
                        if (timelineItem != null) {
                            if (group == null) {
                                group = getUI().getTagGroup(timelineItem);
                                getUI().bindGroup(group);
                            }
                            getUI().bindDynamic(timelineItem);
                            DynamicModel dynamicModel = timelineItem.getDynamicModel();
                            if (dynamicModel != null && dynamicModel.getUserResp() != null) {
                                userId = dynamicModel.getUserResp().getId();
                            }

                        }
                    }

                    @Override
                    public void failure(Throwable error) {

                    }
                });
    }

    /**
     * Skipped for negative ids, while 0 still queries. requestCode is handed through to the share
     * service; the fragment passes its hashCode. bookId stays 0 unless the item has a chapter,
     * whose novel id is used.
     */
    @Override
    public void shareDynamic(final int requestCode) {
        if (parentId < 0) {
            return;
        }
        GroupApi.getInstance().queryShareInfo(parentId, parentType, getUI().getRequestPage(),
                new ResponseCallback<ResponseGroupShareInfo>() {

                    public void onShareInfo(ResponseGroupShareInfo info) {
                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }
                        DataShareInfo shareInfo = info.getData();
                        if (shareInfo != null) {
                            long bookId = 0;
                            if (timelineItem != null && timelineItem.getChapterResp() != null) {
                                bookId = timelineItem.getChapterResp().getNovelId();
                            }
                            ServiceHub.getInstance().getShareService().shareInfoSimple(getContext(), parentId, userId, -1, funType,
                                    shareInfo, parentType, getUI().getRequestPage(), bookId, requestCode);
                        }
                    }

                    @Override
                    public void completed(ResponseGroupShareInfo response) {
                        onShareInfo(response);
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }

    /**
     * Posts a bare FollowedEvent first, then a FollowChangeEvent carrying the new state, with
     * parentType as biz type and parentId as content id.
     */
    @Override
    public void postFollowEvent(boolean followed) {
        FollowedEvent followedEvent = new FollowedEvent();
        EventBus.getDefault().post(followedEvent);
        FollowChangeEvent event = new FollowChangeEvent();
        event.setFollowed(followed);
        event.setBizType(parentType);
        event.setContentId(parentId);
        event.setContentType(FollowChangeEvent.ContentType.ContentTypeFollow);
        EventBus.getDefault().post(event);
    }

    /**
     * Hands back the cached item, which is null if the screenshot comes before a load has
     * answered.
     */
    @Override
    public void onShot(String imagePath) {
        getUI().onDynamicUpdated(timelineItem);
    }

    @Override
    public long getParentId() {
        return parentId;
    }

    @Override
    public void setGroup(DataGroup group) {
        this.group = group;
    }

    @Override
    public int getParentType() {
        return parentType;
    }
}
