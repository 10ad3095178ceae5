/*
 * Wraps each group-module endpoint of GroupService in a method that builds the Retrofit call and
 * starts it at once through NetworkCall, which passes the result to the caller's ResponseCallback.
 * All methods share one static GroupService, built lazily from NetworkManager's base URL and HTTP
 * client and rebuilt whenever that base URL changes. Most methods pass their arguments straight
 * through, some reorder them to fit the service signature, and a few are plain aliases of another
 * method. Only modifyGroup transforms its input, flattening an EditDataGroup into form fields
 * through toFields.
 */
package com.solrino.group.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.solrino.base.bean.data.EditDataGroup;
import com.solrino.base.bean.response.ResponseCategoryLabels;
import com.solrino.base.bean.response.ResponseDynamicFeedFlow;
import com.solrino.base.bean.response.ResponseFansList;
import com.solrino.base.bean.response.ResponseGroupFeedFlow;
import com.solrino.base.bean.response.ResponseIpDetail;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.network.NetworkCall;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.group.network.response.ResponseContributorInfos;
import com.solrino.group.network.response.ResponseCreateGroup;
import com.solrino.group.network.response.ResponseEssenceFeedFlow;
import com.solrino.group.network.response.ResponseGroupContributors;
import com.solrino.group.network.response.ResponseGroupDetails;
import com.solrino.group.network.response.ResponseGroupList;
import com.solrino.group.network.response.ResponseGroupShareInfo;
import com.solrino.group.network.response.ResponseGroupTags;
import com.solrino.group.network.response.ResponseInfoFlowList;
import com.solrino.group.network.response.ResponseGroupMiddlePage;
import com.solrino.group.network.response.ResponseOnline;
import com.solrino.group.network.response.ResponseOnlineChat;
import com.solrino.group.network.response.ResponseOnlineMember;
import com.solrino.group.network.response.ResponsePartyInfo;
import com.solrino.group.network.response.ResponsePartyList;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * NetworkManager with the group module's own requests, sent to the same server (its base URL).
 */
public class GroupApi extends NetworkManager {
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final GroupApi instance = new GroupApi();

    /**
     * The cached service and the base URL it was built against; both are read and written only
     * inside the synchronized getService, which keeps the pair consistent.
     */
    private static GroupService service;
    private static String serviceBaseUrl;

    public static GroupApi getInstance() {
        return instance;
    }

    /**
     * Returns the cached service, or builds a new Retrofit instance when none exists yet or when
     * getBaseUrl() no longer equals the URL the cache was built for. For example, after the base
     * URL switches from one server to another, the next request builds and caches a service for
     * the new one. The method is synchronized on the class so that two threads making a first
     * request cannot both build the service and overwrite each other's fields.
     */
    private static synchronized GroupService getService() {
        String baseUrl = getBaseUrl();
        if (service == null || !baseUrl.equals(serviceBaseUrl)) {
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(GroupService.class);
            // Recorded only after the build succeeds, so a build that throws leaves the old pair
            // in place and the next call tries again.
            serviceBaseUrl = baseUrl;
        }
        return service;
    }

    /**
     * Every public request goes through here, so the call is already enqueued when the method
     * returns, and the caller gets whatever NetworkCall.enqueue() returns.
     */
    private static <T> NetworkCall<T> send(Call<T> call, ResponseCallback<T> callback) {
        return new NetworkCall<>(call, callback).enqueue();
    }

    public NetworkCall<ResponseGroupDetails> queryGroupDetails(String page, long groupId,
            ResponseCallback<ResponseGroupDetails> callback) {
        return send(getService().getGroupDetails(page, groupId), callback);
    }

    public NetworkCall<ResponseGroupContributors> queryGroupContributors(String page, long groupId,
            ResponseCallback<ResponseGroupContributors> callback) {
        return send(getService().getGroupContributors(page, groupId), callback);
    }

    public NetworkCall<ResponsePersonShareContent> queryGroupShare(String page, long groupId,
            ResponseCallback<ResponsePersonShareContent> callback) {
        return send(getService().getGroupShare(page, groupId), callback);
    }

    public NetworkCall<ResponseFansList> getGroupMembers(String page, int pageNo, int pageSize, long groupId,
            ResponseCallback<ResponseFansList> callback) {
        return send(getService().getGroupMembers(page, pageNo, pageSize, groupId), callback);
    }

    /**
     * Saves the set fields of an edit; checkContent asks the server to check the text first.
     */
    public NetworkCall<ResponseNoData> modifyGroup(boolean checkContent, String page, long groupId, EditDataGroup edit,
            ResponseCallback<ResponseNoData> callback) {
        // GroupService takes these in a different order (page, groupId, checkContent, fields);
        // groupId and checkContent go as their own form fields beside those from toFields.
        return send(getService().updateGroup(page, groupId, checkContent, toFields(edit)), callback);
    }

    /**
     * The fields of an edit that are set; an unset colour (0) is left out.
     */
    private static Map<String, String> toFields(EditDataGroup edit) {
        Map<String, String> fields = new HashMap<>();
        // A null edit yields no fields, so the update request carries only groupId and
        // checkContent.
        if (edit == null) {
            return fields;
        }
        // Gson turns the edit into a JSON object whose top-level members each become one form
        // field, named as Gson names them. Gson skips null fields by default, so only object
        // fields that are set appear, but primitive fields always do.
        for (Map.Entry<String, JsonElement> entry : new Gson().toJsonTree(edit).getAsJsonObject().entrySet()) {
            // A primitive gives its plain text, so 5 becomes "5" and true becomes "true"; anything
            // else, whether an object or an array, is sent as its JSON text.
            JsonElement element = entry.getValue();
            // A list (the linked tags) goes as its JSON text.
            String value = element.isJsonPrimitive() ? element.getAsString() : element.toString();
            // The test is made on the converted text, so it matches only the exact key with the
            // value "0"; every other field is sent, even when it is zero.
            if (!("themeColor".equals(entry.getKey()) && "0".equals(value))) {
                fields.put(entry.getKey(), value);
            }
        }
        return fields;
    }

    /**
     * Alias of modifyGroup with the same argument order; both send the same request.
     */
    public NetworkCall<ResponseNoData> updateGroupInfo(boolean checkContent, String page, long groupId,
            EditDataGroup edit, ResponseCallback<ResponseNoData> callback) {
        return modifyGroup(checkContent, page, groupId, edit, callback);
    }

    public NetworkCall<ResponseGroupTags> getGroupTags(String page, long groupId,
            ResponseCallback<ResponseGroupTags> callback) {
        return send(getService().getGroupTags(page, groupId), callback);
    }

    /**
     * status lists the party states asked for, comma-separated.
     */
    public NetworkCall<ResponsePartyList> getPartyList(String page, long groupId, String status, int type, int pageNo,
            int pageSize, ResponseCallback<ResponsePartyList> callback) {
        // status goes through unchanged as a single query value, for example "1,2".
        return send(getService().getPartyList(page, groupId, status, type, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseNoData> joinParties(String page, long groupId, String partyIds, int type,
            ResponseCallback<ResponseNoData> callback) {
        // partyIds is sent unchanged as one form field.
        return send(getService().joinParties(page, groupId, partyIds, type), callback);
    }

    /**
     * Asks whether the user may create a party in the group.
     */
    public NetworkCall<ResponseNoData> createParty(String page, int groupId, ResponseCallback<ResponseNoData> callback) {
        // Delegates to checkCreateParty, inherited from NetworkManager, instead of to
        // GroupService; groupId is an int here.
        return checkCreateParty(page, groupId, callback);
    }

    /**
     * Asks to create a group with the given cover, name, introduction and background (may be empty).
     */
    public NetworkCall<ResponseCreateGroup> createGroup(String page, long uid, String coverPic, String name,
            String introduce, String backgroundPic, ResponseCallback<ResponseCreateGroup> callback) {
        // All strings go as form fields: an empty background is sent as an empty field, while
        // Retrofit leaves out a null one.
        return send(getService().createGroup(page, uid, coverPic, name, introduce, backgroundPic), callback);
    }

    /**
     * uids are comma-separated.
     */
    public NetworkCall<ResponseNoData> followUsers(String page, String uids, ResponseCallback<ResponseNoData> callback) {
        // For example "3,8" names two users in one request; the string is not split or checked
        // here.
        return send(getService().followUsers(page, uids), callback);
    }

    public NetworkCall<ResponseIpDetail> requestIpDetail(String page, long ipId,
            ResponseCallback<ResponseIpDetail> callback) {
        return send(getService().getIpDetail(page, ipId), callback);
    }

    public NetworkCall<ResponseDynamicFeedFlow> queryDynamicFeed(String page, long groupId, int sortType, int pageNo,
            int pageSize, ResponseCallback<ResponseDynamicFeedFlow> callback) {
        return send(getService().getDynamicFeed(page, groupId, sortType, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseEssenceFeedFlow> queryEssenceFeed(String page, long groupId, int pageNo, int pageSize,
            ResponseCallback<ResponseEssenceFeedFlow> callback) {
        return send(getService().getEssenceFeed(page, groupId, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseGroupFeedFlow> queryFeedFlow(int pageNo, int pageSize, String snapshotId,
            boolean forceRefresh, ResponseCallback<ResponseGroupFeedFlow> callback) {
        // The only request here without a request-page header. Retrofit drops a null snapshotId
        // from the query, and forceRefresh is sent as "true" or "false".
        return send(getService().getGroupFeedFlow(pageNo, pageSize, snapshotId, forceRefresh), callback);
    }

    public NetworkCall<ResponseCategoryLabels> queryCategoryLabels(String page, long labelId, int labelType, int pageNo,
            int pageSize, ResponseCallback<ResponseCategoryLabels> callback) {
        // labelId and labelType go into the query exactly as given, with pageNo and pageSize
        // selecting the page.
        return send(getService().getCategoryLabels(page, labelId, labelType, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseGroupShareInfo> queryShareInfo(long dynamicId, int type, String page,
            ResponseCallback<ResponseGroupShareInfo> callback) {
        // GroupService declares these as (dynamicId, type, page), the same order this method uses.
        return send(getService().getShareInfo(dynamicId, type, page), callback);
    }

    public NetworkCall<ResponseGroupShareInfo> requestShareInfo(long dynamicId, int type, String page,
            ResponseCallback<ResponseGroupShareInfo> callback) {
        // Alias of queryShareInfo; both issue the same request.
        return queryShareInfo(dynamicId, type, page, callback);
    }

    public NetworkCall<ResponseGroupList> requestGroupList(String page, int pageNo, int pageSize, int tabType,
            long tabId, int sort, ResponseCallback<ResponseGroupList> callback) {
        return send(getService().getGroupList(page, pageNo, pageSize, tabType, tabId, sort), callback);
    }

    public NetworkCall<ResponseContributorInfos> fetchContributors(String page,
            ResponseCallback<ResponseContributorInfos> callback) {
        // Takes no paging or group arguments; only the page header goes with it.
        return send(getService().getContributorRank(page), callback);
    }

    /** One page of a tag's contributor ranking; contributionType 1 is the week's, 2 cosers, 3 talents. */
    public NetworkCall<ResponseContributorInfos> fetchTagContributors(String page, int tagId, int contributionType,
            int pageNo, int pageSize, ResponseCallback<ResponseContributorInfos> callback) {
        return send(getService().getTagContributors(page, tagId, contributionType, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseDynamicFeedFlow> getFollowFeedFlow(String page, int pageNo, int pageSize,
            Map<String, String> params, ResponseCallback<ResponseDynamicFeedFlow> callback) {
        // The entries of params are added as extra query parameters beside pageNo and pageSize;
        // Retrofit rejects a null key or value in the map.
        return send(getService().getFollowFeed(page, pageNo, pageSize, params), callback);
    }

    /**
     * opType: 0 pin, 1 unpin, 2 mark as selected, 3 unmark, 4 delete, 5 remove from the group.
     */
    public NetworkCall<ResponseNoData> operateDynamic(String page, long groupId, long dynamicId, int opType,
            int bizType, String reason, int sortType, ResponseCallback<ResponseNoData> callback) {
        // reason and sortType are sent for every opType, not only for a pin.
        return send(getService().operateDynamic(page, groupId, dynamicId, opType, bizType, reason, sortType), callback);
    }

    /**
     * Deletes the user's own dynamic; type is its item type.
     */
    public NetworkCall<ResponseNoData> deleteDynamic(String page, long dynamicId, int type,
            ResponseCallback<ResponseNoData> callback) {
        // GroupService puts page last, so the arguments are reordered here to match.
        return send(getService().deleteDynamic(dynamicId, type, page), callback);
    }

    public NetworkCall<ResponsePartyInfo> getPartyDetail(String page, long partyId,
            ResponseCallback<ResponsePartyInfo> callback) {
        return send(getService().getPartyDetail(page, partyId), callback);
    }

    /**
     * The posts of a party, newest first for sortType 1, hottest first otherwise.
     */
    public NetworkCall<ResponseDynamicFeedFlow> getPartyFeed(String page, long partyId, int sortType, int pageNo,
            int pageSize, ResponseCallback<ResponseDynamicFeedFlow> callback) {
        return send(getService().getPartyFeed(page, partyId, sortType, pageNo, pageSize), callback);
    }

    /**
     * A vote for one of a PK party's options.
     */
    public NetworkCall<ResponseNoData> voteParty(String page, long partyId, long optionId,
            ResponseCallback<ResponseNoData> callback) {
        return send(getService().voteParty(page, partyId, optionId), callback);
    }

    public NetworkCall<ResponseNoData> deleteParty(String page, long partyId, ResponseCallback<ResponseNoData> callback) {
        return send(getService().deleteParty(page, partyId), callback);
    }

    public NetworkCall<ResponseNoData> operatePartyContent(String page, int groupId, long partyId, long contentId,
            int opType, ResponseCallback<ResponseNoData> callback) {
        // groupId is an int here, unlike the long used by most group requests; the opType codes
        // are listed on GroupService.operatePartyContent.
        return send(getService().operatePartyContent(page, groupId, partyId, contentId, opType), callback);
    }

    public NetworkCall<ResponseInfoFlowList> getInfoFlows(String page, long groupId,
            ResponseCallback<ResponseInfoFlowList> callback) {
        return send(getService().getInfoFlows(page, groupId), callback);
    }

    public NetworkCall<ResponseNoData> saveInfoFlows(String page, long groupId, String flowList,
            ResponseCallback<ResponseNoData> callback) {
        // flowList must already be the JSON text that GroupService.saveInfoFlows describes; it is
        // not built here.
        return send(getService().saveInfoFlows(page, groupId, flowList), callback);
    }

    public NetworkCall<ResponseNoData> deleteInfoFlow(String page, long groupId, int type, long oid,
            ResponseCallback<ResponseNoData> callback) {
        return send(getService().deleteInfoFlow(page, groupId, type, oid), callback);
    }

    public NetworkCall<ResponseGroupMiddlePage> getGroupMiddlePage(String page, int groupId,
            ResponseCallback<ResponseGroupMiddlePage> callback) {
        return send(getService().getGroupMiddlePage(page, groupId), callback);
    }

    public NetworkCall<ResponseOnline> getOnlineList(String page, int groupId, ResponseCallback<ResponseOnline> callback) {
        return send(getService().getOnlineList(page, groupId), callback);
    }

    public NetworkCall<ResponseOnlineChat> getOnlineChats(String page, int groupId, int pageNo, int pageSize,
            ResponseCallback<ResponseOnlineChat> callback) {
        return send(getService().getOnlineChats(page, groupId, pageNo, pageSize), callback);
    }

    public NetworkCall<ResponseOnlineMember> getOnlineMembers(String page, int groupId, Integer operationType, int pageNo,
            int pageSize, ResponseCallback<ResponseOnlineMember> callback) {
        // operationType is boxed so that callers can pass null and leave the parameter out; see
        // GroupService.getOnlineMembers.
        return send(getService().getOnlineMembers(page, groupId, operationType, pageNo, pageSize), callback);
    }

    /**
     * The posts the group's online members are on for one operation, with who is on them.
     */
    public NetworkCall<ResponseOnlineChat> getOnlineOperationFeed(String page, int groupId, int operationId, int pageNo,
            int pageSize, ResponseCallback<ResponseOnlineChat> callback) {
        return send(getService().getOnlineOperationFeed(page, groupId, operationId, pageNo, pageSize), callback);
    }
}
