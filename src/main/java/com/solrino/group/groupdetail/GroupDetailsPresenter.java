/*
 * Fetches a group's details and contributors, sends join, leave, share, like and dynamic requests,
 * and reports analytics events, passing each result to its GroupDetailsUI. The details calls
 * record the group id and, through keep, the idol uid, and they push the loaded group's id to the
 * UI. The stored group id is then used by the dynamic actions and by the analytics extras, so
 * getGroupDetails or refreshGroupDetails must run before those. Every callback that touches the UI
 * first checks that the activity still exists, because a response can arrive after the page has
 * closed.
 */
package com.solrino.group.groupdetail;

import android.content.Context;
import android.text.TextUtils;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataGroupContributorUseList;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.R;
import com.solrino.group.network.GroupApi;
import com.solrino.group.network.data.DataGroupDetails;
import com.solrino.group.network.response.ResponseGroupContributors;
import com.solrino.group.network.response.ResponseGroupDetails;
import com.solrino.group.request.DynamicActionCallback;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.HashMap;

/**
 * Loads a group's details for GroupDetailsActivity and runs its join, share and post actions.
 */
public class GroupDetailsPresenter extends BasePresenter<GroupDetailsUI> {

    private static final String TAG = "GroupDetailsPresenter";
    /**
     * Codes passed to requestJoinGroup to choose the direction: 0 joins and 1 leaves. Both go
     * through the same request.
     */
    private static final int JOIN = 0;
    private static final int EXIT = 1;

    /**
     * Set from the argument of either details call, never from the response. It is read by report,
     * for the group extra, and by requestDynamicAction and requestTopicAction, for the group to
     * act on. It is 0 before the first call.
     */
    private long groupId;
    /**
     * The uid of the group's idol, the live source of its feed; 0 until the details arrive.
     */
    private long idolUid;
    private boolean stickyOnly;

    /**
     * The first load. The UI is always told: with the details, or with null when the request fails
     * or the response or its data is missing. The refresh is stopped in every case, except when
     * the page has already gone.
     */
    public void getGroupDetails(final int groupId) {
        this.groupId = groupId;
        GroupApi.getInstance().queryGroupDetails(getUI().getPageName(), groupId,
                new ResponseCallback<ResponseGroupDetails>() {
                    @Override
                    public void completed(ResponseGroupDetails response) {
                        // Checked first, so that a late response arriving after the page closed
                        // neither updates the kept ids nor touches the UI.
                        if (!isActivityExist()) {
                            return;
                        }
                        DataGroupDetails details = response == null ? null : response.getData();
                        // keep runs before the UI hears of the details, so the group id and idol
                        // uid are already updated when the UI reacts to onGroupDetailsLoaded.
                        keep(details);
                        getUI().onGroupDetailsLoaded(details);
                        getUI().stopRefreshing();
                    }

                    @Override
                    public void failure(Throwable error) {
                        // Logged before the existence check, so a failure is recorded even after
                        // the page has closed.
                        Logger.debug(TAG, "getGroupDetails failure " + error.getMessage());
                        if (!isActivityExist()) {
                            return;
                        }
                        // Null is the same signal the UI gets for an empty response, so the UI
                        // cannot tell a network failure from missing data.
                        getUI().onGroupDetailsLoaded(null);
                        getUI().stopRefreshing();
                    }
                });
    }

    /**
     * Reloads the details after an edit or a change to the feed; a failed reload keeps what is
     * shown.
     */
    public void refreshGroupDetails(int groupId) {
        this.groupId = groupId;
        GroupApi.getInstance().queryGroupDetails(getUI().getPageName(), groupId,
                new ResponseCallback<ResponseGroupDetails>() {
                    @Override
                    public void completed(ResponseGroupDetails response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        DataGroupDetails details = response == null ? null : response.getData();
                        // An empty response leaves the shown details, the UI's group id and the
                        // idol uid alone. Only a non-null result reaches onGroupDetailsUpdated, so
                        // that method never gets null from here.
                        if (details != null) {
                            keep(details);
                            getUI().onGroupDetailsUpdated(details);
                        }
                        // Runs whether or not details arrived, so the pull-to-refresh always ends
                        // once the page still exists.
                        getUI().stopRefreshing();
                    }

                    @Override
                    public void failure(Throwable error) {
                        if (isActivityExist()) {
                            getUI().stopRefreshing();
                        }
                    }
                });
    }

    /**
     * Takes the id from the group in the details, which the UI then uses, while this presenter's
     * own groupId stays the one that was requested. Details without a group change nothing, so an
     * earlier idol uid stays.
     */
    private void keep(DataGroupDetails details) {
        if (details == null || details.getTagResp() == null) {
            return;
        }
        DataGroup group = details.getTagResp();
        getUI().updateGroupId(group.getId());
        DataLogin idol = group.getIdolUserResp();
        // A group with no idol resets the uid to 0 rather than keeping the previous one.
        idolUid = idol == null ? 0 : idol.getUid();
    }

    /**
     * The group's top contributors, offered to a member on a first visit.
     */
    public void queryContributors(int groupId) {
        // Nothing is shown on failure, or when the response or its data is null. The list is
        // passed on as it is, so an empty or null list can still reach showContributors.
        GroupApi.getInstance().queryGroupContributors(getUI().getPageName(), groupId,
                new ResponseCallback<ResponseGroupContributors>() {
                    @Override
                    public void completed(ResponseGroupContributors response) {
                        // The response is checked for null here, after the existence check, so a
                        // closed page never reads it.
                        if (!isActivityExist() || response == null) {
                            return;
                        }
                        DataGroupContributorUseList data = response.getData();
                        if (data != null) {
                            getUI().showContributors(data.getList());
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        Logger.debug(TAG, "queryContributors failure " + error.getMessage());
                    }
                });
    }

    public void joinGroup(int groupId) {
        // Only a completed request reaches the UI. A failure is only logged, and the UI gets no
        // call for it.
        NetworkManager.getInstance().requestJoinGroup(getUI().getPageName(), groupId, JOIN,
                new ResponseCallback<ResponseJoinGroupMsgData>() {
                    @Override
                    public void completed(ResponseJoinGroupMsgData response) {
                        if (isActivityExist()) {
                            getUI().onJoinSuccess();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        Logger.debug(TAG, "joinGroup failure " + error.getMessage());
                    }
                });
    }

    public void exitGroup(int groupId) {
        // The same request as joinGroup, with the leave code. Success calls onLeft, and a failure
        // is only logged.
        NetworkManager.getInstance().requestJoinGroup(getUI().getPageName(), groupId, EXIT,
                new ResponseCallback<ResponseJoinGroupMsgData>() {
                    @Override
                    public void completed(ResponseJoinGroupMsgData response) {
                        if (isActivityExist()) {
                            getUI().onLeft();
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                        Logger.debug(TAG, "exitGroup failure " + error.getMessage());
                    }
                });
    }

    /**
     * Shares the group with the server's templates.
     */
    public void shareGroup(int groupId) {
        // A 0 count and a null name make fill return each template unchanged, so only the server's
        // own content is shared.
        shareGroupWithInfo(0, null, null, groupId);
    }

    /**
     * Shares the group; a template the server leaves without a title or picture gets the group's
     * name, cover and member count.
     */
    public void shareGroupWithInfo(long memberCount, String name, String coverUrl, int groupId) {
        // Passes this presenter's context and UI to the static form, so the share is dropped if
        // this page closes before the templates arrive.
        shareGroup(getContext(), getUI(), groupId, memberCount, name, coverUrl);
    }

    /**
     * Shares a group from the page ui shows, with the server's templates, unless the page has closed
     * meanwhile; when name is given, a template left without a title or picture gets the group's
     * name, cover and member count.
     */
    public static void shareGroup(final Context context, final BaseView ui, final int groupId,
                                  final long memberCount, final String name, final String coverUrl) {
        // Static, so it needs no presenter. Page liveness is checked through ui.isDestoryed, not
        // through isActivityExist.
        GroupApi.getInstance().queryGroupShare(ui.getPageName(), groupId,
                new ResponseCallback<ResponsePersonShareContent>() {
                    @Override
                    public void completed(ResponsePersonShareContent response) {
                        // A missing response or data ends the share without a message to the user.
                        // A failure is only logged.
                        if (ui.isDestoryed() || response == null || response.getData() == null) {
                            return;
                        }
                        DataPersonShareContent content = response.getData();
                        // Both templates are filled in the same way, with the same name, count and
                        // cover.
                        DataShareContent weibo = fill(context, content.getWeiboTemplate(), memberCount, name, coverUrl);
                        DataShareContent other = fill(context, content.getOtherTemplate(), memberCount, name, coverUrl);
                        // The group id goes in the slot after the two templates, with zeros in the
                        // other numeric slots.
                        ServiceHub.getInstance().getShareService().shareContent(context,
                                ui.getPageName(), weibo, other, 0, groupId, 0, 0);
                    }

                    @Override
                    public void failure(Throwable error) {
                        Logger.debug(TAG, "shareGroup failure " + error.getMessage());
                    }
                });
    }

    /**
     * Changes the template in place and returns the same object. Without a name nothing is filled,
     * even when a cover url is given.
     */
    private static DataShareContent fill(Context context, DataShareContent template, long memberCount, String name,
                                         String coverUrl) {
        // A null template is returned as null, and the share service receives it as such.
        if (template == null || TextUtils.isEmpty(name)) {
            return template;
        }
        if (TextUtils.isEmpty(template.getTitle())) {
            template.setTitle(name);
        }
        if (TextUtils.isEmpty(template.getThumbImgPicUrl())) {
            template.setThumbImgPicUrl(coverUrl);
        }
        if (TextUtils.isEmpty(template.getCopywriter())) {
            // Example: a template with a title but with an empty picture and copywriter, given
            // name "Cats" and count 120, keeps its title. It gets coverUrl as its picture and
            // group_share_copywriter formatted with "Cats" and 120.
            template.setCopywriter(context.getString(R.string.group_share_copywriter, name, memberCount));
        }
        return template;
    }

    /**
     * The live source of the group's feed: its idol's uid, or 0.
     */
    public long getFeedType() {
        // Returns the uid that keep stored, so the result is 0 before the details arrive and for a
        // group with no idol.
        return idolUid;
    }

    /**
     * Whether the feed tab shows pinned posts only; it shows the whole feed.
     */
    public boolean isStickyOnly() {
        return stickyOnly;
    }

    public void uploadEvent(String eventName, String pageName, String type, String currentPageId) {
        // Reports the event with only the group id in its extras.
        report(eventName, pageName, type, currentPageId, null, null);
    }

    public void uploadEventWithExtra(String eventName, String pageName, String type, String currentPageId,
                                     String key, String value) {
        report(eventName, pageName, type, currentPageId, key, value);
    }

    private void report(String eventName, String pageName, String type, String currentPageId, String key,
                        String value) {
        // A new map for each event, so extras never carry over from one report to the next.
        HashMap<String, String> params = new HashMap<>();
        // Every event carries the stored group id as a string under "group". The value is "0"
        // before a details call.
        params.put("group", String.valueOf(groupId));
        // The extra pair is put after the group, so a key of "group" would replace it. A null key
        // adds nothing, and a null value under a key is still put.
        if (key != null) {
            params.put(key, value);
        }
        AnalyticsManager.getInstance().builder(eventName, pageName).setType(type).setCurrentPageId(currentPageId)
                .setExtras(params).report();
    }

    /**
     * Pins, marks or removes a dynamic of the group (see GroupApi.operateDynamic for the types).
     */
    public void requestDynamicAction(final DynamicActionCallback callback, final int type, int sortType, String page,
                                     int commentType, int bizType, int adapterPosition, long dynamicId,
                                     Integer position) {
        // Acts on the stored groupId rather than an argument, and sends an empty reason. The
        // result reaches the callback with type as its code.
        GroupApi.getInstance().operateDynamic(page, groupId, dynamicId, type, bizType, "", sortType,
                new ActionCallback(callback, type));
    }

    /**
     * Pins a dynamic with the name of the topic channel as its note.
     */
    public void requestTopicAction(DynamicActionCallback callback, int type, int tagType, long dynamicId,
                                   int topicSource, int topicChannelId, String topicChannelName, int dynamicType,
                                   int attentionStatusFinish) {
        // Uses the same operation as for dynamics, with the channel name in the reason slot and
        // tagType in the sort slot.
        GroupApi.getInstance().operateDynamic(getUI().getPageName(), groupId, dynamicId, type, dynamicType,
                topicChannelName, tagType, new ActionCallback(callback, type));
    }

    /**
     * Likes (liked 1) or unlikes a content.
     */
    public void requestLikeAction(DynamicActionCallback callback, String url, int type, long id, int detailUi,
                                  int liked) {
        // A liked value of 1 is sent as 1, and any other value is sent as 2. The callback hears
        // back under type.
        NetworkManager.getInstance().operateLike(type, id, liked == 1 ? 1 : 2, getUI().getPageName(),
                new ActionCallback(callback, type));
    }

    /**
     * Deletes a comment of a dynamic.
     */
    public void requestCommentAction(DynamicActionCallback callback, int requestCode, int dynamicType,
                                     int commentType, long dynamicId, long commentId, int detailType) {
        // The callback hears back under requestCode, so the caller can tell which request ended.
        NetworkManager.getInstance().deleteComment(commentId, commentType, getUI().getPageName(),
                new ActionCallback(callback, requestCode));
    }

    /**
     * Reports the end of an action to its callback while the page lives.
     */
    private class ActionCallback extends ResponseCallback<ResponseNoData> {
        private final DynamicActionCallback callback;
        private final int type;

        /**
         * type is the code handed back to the callback, so each caller picks what the callback
         * sees.
         */
        ActionCallback(DynamicActionCallback callback, int type) {
            this.callback = callback;
            this.type = type;
        }

        @Override
        public void completed(ResponseNoData response) {
            // Both results are dropped once the page is gone, and a null callback ignores them, so
            // the callback is never called after the page closes.
            if (callback != null && isActivityExist()) {
                callback.onActionResult(type, true);
            }
        }

        @Override
        public void failure(Throwable error) {
            // A failure reports false with the same code, so the caller can undo what it changed.
            if (callback != null && isActivityExist()) {
                callback.onActionResult(type, false);
            }
        }
    }
}
