/*
 * Declares the group module's HTTP endpoints for Retrofit, which GroupApi turns into a live
 * implementation against NetworkManager's base URL. GET methods send their arguments as query
 * parameters, and the POST methods, marked FormUrlEncoded, send them as form fields of the body.
 * Each path is relative, so it is resolved against that base URL. Parameter order does not change
 * the request, so the header may be declared first or last; getGroupFeedFlow carries no header at
 * all.
 */
package com.solrino.group.network;

import com.solrino.base.bean.response.ResponseCategoryLabels;
import com.solrino.base.bean.response.ResponseDynamicFeedFlow;
import com.solrino.base.bean.response.ResponseFansList;
import com.solrino.base.bean.response.ResponseGroupFeedFlow;
import com.solrino.base.bean.response.ResponseIpDetail;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.group.network.response.ResponseCreateGroup;
import com.solrino.group.network.response.ResponseContributorInfos;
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

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The group module's requests, sent to the server that NetworkManager talks to. Each carries the
 * calling page in the "request-page" header.
 */
public interface GroupService {

    /**
     * For example, groupId 42 gives GET group/detail?groupId=42 under the base URL, with the page
     * in the request-page header.
     */
    @GET("group/detail")
    Call<ResponseGroupDetails> getGroupDetails(@Header("request-page") String page, @Query("groupId") long groupId);

    @GET("group/contributor/list")
    Call<ResponseGroupContributors> getGroupContributors(@Header("request-page") String page,
            @Query("groupId") long groupId);

    /**
     * Answers with ResponsePersonShareContent, a type from the base module rather than one of the
     * group response types.
     */
    @GET("group/new/share")
    Call<ResponsePersonShareContent> getGroupShare(@Header("request-page") String page,
            @Query("groupId") long groupId);

    /**
     * The page is selected by pageNo and pageSize; all three values travel in the query string.
     */
    @GET("group/member/list")
    Call<ResponseFansList> getGroupMembers(@Header("request-page") String page, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Query("groupId") long groupId);

    /**
     * fields holds the set fields of the edit. checkContent asks the server to check the text
     * before it is saved.
     */
    @FormUrlEncoded
    @POST("group/update")
    Call<ResponseNoData> updateGroup(@Header("request-page") String page, @Field("groupId") long groupId,
            @Field("checkContent") boolean checkContent, @FieldMap Map<String, String> fields);

    @GET("group/tag/list")
    Call<ResponseGroupTags> getGroupTags(@Header("request-page") String page, @Query("groupId") long groupId);

    /**
     * status is one query value, so a comma-separated list reaches the server as a single
     * parameter.
     */
    @GET("party/list")
    Call<ResponsePartyList> getPartyList(@Header("request-page") String page, @Query("groupId") long groupId,
            @Query("status") String status, @Query("type") int type, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * A form POST: groupId, partyIds and type become three fields of the body.
     */
    @FormUrlEncoded
    @POST("group/party/bind")
    Call<ResponseNoData> joinParties(@Header("request-page") String page, @Field("groupId") long groupId,
            @Field("partyIds") String partyIds, @Field("type") int type);

    /**
     * Retrofit leaves out a field whose value is null, so a null background omits backgroundPic,
     * while an empty one sends it empty.
     */
    @FormUrlEncoded
    @POST("group/create")
    Call<ResponseCreateGroup> createGroup(@Header("request-page") String page, @Field("uid") long uid,
            @Field("coverPic") String coverPic, @Field("name") String name, @Field("introduce") String introduce,
            @Field("backgroundPic") String backgroundPic);

    /**
     * The path lies outside the group/ area, but the request still goes to the same base URL.
     */
    @FormUrlEncoded
    @POST("userrelation/batch/follow")
    Call<ResponseNoData> followUsers(@Header("request-page") String page, @Field("uids") String uids);

    @GET("ip/page/query")
    Call<ResponseIpDetail> getIpDetail(@Header("request-page") String page, @Query("ipId") long ipId);

    /**
     * sortType, pageNo and pageSize are sent as given; no defaults are applied here.
     */
    @GET("group/dynamic/timeline")
    Call<ResponseDynamicFeedFlow> getDynamicFeed(@Header("request-page") String page,
            @Query("groupId") long groupId, @Query("sortType") int sortType, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    @GET("group/essence/timeline")
    Call<ResponseEssenceFeedFlow> getEssenceFeed(@Header("request-page") String page,
            @Query("groupId") long groupId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Carries no request-page header. Retrofit drops snapshotId from the query when it is null,
     * and forceRefresh is sent as true or false.
     */
    @GET("group/discovery/timeline")
    Call<ResponseGroupFeedFlow> getGroupFeedFlow(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
            @Query("snapshotId") String snapshotId, @Query("forceRefresh") boolean forceRefresh);

    /**
     * labelId goes as a long query value, with labelType alongside it.
     */
    @GET("category/label/timeline")
    Call<ResponseCategoryLabels> getCategoryLabels(@Header("request-page") String page,
            @Query("labelId") long labelId, @Query("labelType") int labelType, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize);

    /**
     * The header is declared last; Retrofit still places it among the headers, whatever the
     * parameter order.
     */
    @GET("dynamic/info/share")
    Call<ResponseGroupShareInfo> getShareInfo(@Query("dynamicId") long dynamicId, @Query("type") int type,
            @Header("request-page") String page);

    @GET("group/list")
    Call<ResponseGroupList> getGroupList(@Header("request-page") String page, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @Query("tabType") int tabType, @Query("tabId") long tabId,
            @Query("sort") int sort);

    /**
     * Only the header is sent, so no argument scopes the ranking to a group.
     */
    @GET("group/contributor/rank")
    Call<ResponseContributorInfos> getContributorRank(@Header("request-page") String page);

    /**
     * tagId is an int here, though most ids in this interface are long.
     */
    @GET("tag/contributor/list")
    Call<ResponseContributorInfos> getTagContributors(@Header("request-page") String page,
            @Query("tagId") int tagId, @Query("contributionType") int contributionType,
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * The entries of params are appended as further query parameters after pageNo and pageSize;
     * Retrofit throws on a null key or value.
     */
    @GET("dynamic/follow/timeline")
    Call<ResponseDynamicFeedFlow> getFollowFeed(@Header("request-page") String page, @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize, @QueryMap Map<String, String> params);

    /**
     * A POST with page declared last; dynamicId and type go as form fields.
     */
    @FormUrlEncoded
    @POST("dynamic/info/delete")
    Call<ResponseNoData> deleteDynamic(@Field("dynamicId") long dynamicId, @Field("type") int type,
            @Header("request-page") String page);

    /**
     * Pins, unpins, marks or removes a dynamic of a group; reason is the note shown with a pin.
     */
    @FormUrlEncoded
    @POST("group/dynamic/operate")
    Call<ResponseNoData> operateDynamic(@Header("request-page") String page, @Field("groupId") long groupId,
            @Field("dynamicId") long dynamicId, @Field("opType") int opType, @Field("bizType") int bizType,
            @Field("reason") String reason, @Field("sortType") int sortType);

    /**
     * The party id is sent under the name id, not partyId.
     */
    @GET("party/detail")
    Call<ResponsePartyInfo> getPartyDetail(@Header("request-page") String page, @Query("id") long partyId);

    /**
     * Also keyed by id; sortType picks the order described on GroupApi.getPartyFeed.
     */
    @GET("party/timeline")
    Call<ResponseDynamicFeedFlow> getPartyFeed(@Header("request-page") String page, @Query("id") long partyId,
            @Query("sortType") int sortType, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * id and optionId are both form fields of the POST body.
     */
    @FormUrlEncoded
    @POST("party/vote")
    Call<ResponseNoData> voteParty(@Header("request-page") String page, @Field("id") long partyId,
            @Field("optionId") long optionId);

    @FormUrlEncoded
    @POST("party/delete")
    Call<ResponseNoData> deleteParty(@Header("request-page") String page, @Field("id") long partyId);

    /**
     * opType: 3 recommend, 4 cancel the recommendation, 2 remove from the party.
     */
    @FormUrlEncoded
    @POST("party/content/operate")
    Call<ResponseNoData> operatePartyContent(@Header("request-page") String page, @Field("groupId") int groupId,
            @Field("id") long partyId, @Field("contentId") long contentId, @Field("opType") int opType);

    @GET("group/flow/list")
    Call<ResponseInfoFlowList> getInfoFlows(@Header("request-page") String page, @Query("groupId") long groupId);

    /**
     * flowList is the JSON text of the tabs, in their order.
     */
    @FormUrlEncoded
    @POST("group/flow/save")
    Call<ResponseNoData> saveInfoFlows(@Header("request-page") String page, @Field("groupId") long groupId,
            @Field("flowList") String flowList);

    /**
     * type and oid go as form fields beside groupId.
     */
    @FormUrlEncoded
    @POST("group/flow/delete")
    Call<ResponseNoData> deleteInfoFlow(@Header("request-page") String page, @Field("groupId") long groupId,
            @Field("type") int type, @Field("oid") long oid);

    /**
     * groupId is an int for this endpoint and for the online endpoints below.
     */
    @GET("group/middle/page")
    Call<ResponseGroupMiddlePage> getGroupMiddlePage(@Header("request-page") String page, @Query("groupId") int groupId);

    @GET("group/online/list")
    Call<ResponseOnline> getOnlineList(@Header("request-page") String page, @Query("groupId") int groupId);

    @GET("group/online/chat/list")
    Call<ResponseOnlineChat> getOnlineChats(@Header("request-page") String page, @Query("groupId") int groupId,
            @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * operationType is dropped from the query when null: all the group's online members.
     */
    @GET("group/online/member/list")
    Call<ResponseOnlineMember> getOnlineMembers(@Header("request-page") String page, @Query("groupId") int groupId,
            @Query("operationType") Integer operationType, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Returns ResponseOnlineChat, the same type that getOnlineChats returns.
     */
    @GET("group/online/operation/timeline")
    Call<ResponseOnlineChat> getOnlineOperationFeed(@Header("request-page") String page, @Query("groupId") int groupId,
            @Query("operationId") int operationId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
}
