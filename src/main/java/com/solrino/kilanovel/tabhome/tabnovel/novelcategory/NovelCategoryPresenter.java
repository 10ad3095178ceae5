/*
 * Fetches one page of a tag's timeline and hands its novels to the paging of
 * BaseNovelListPresenter through requestCallback. loadArguments must run before loadData so that
 * tagId, sortType and the online flag are set, and setSortType can change the order later. On the
 * first page, the same response also fills the view's participant line and, when showOnlineUsers
 * is 1, its online users.
 */
package com.solrino.kilanovel.tabhome.tabnovel.novelcategory;

import android.os.Bundle;

import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataNovelHotList;
import com.solrino.base.bean.data.DataTagsFeed;
import com.solrino.base.bean.response.ResponsNoveHotlList;
import com.solrino.base.bean.response.ResponseDataTagsFeed;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.tabhome.tabnovel.BaseNovelListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages the novels of a tag's feed, hot or newest first. The first page also tells how many take
 * part under the tag and, when asked for, who of the group is online.
 */
public class NovelCategoryPresenter extends BaseNovelListPresenter {

    /**
     * All three fields stay 0 when arguments are null or a key is missing, because getInt defaults
     * to 0.
     */
    private int tagId;
    private int sortType;
    /**
     * A value of 1 asks the server for the online users and makes the first page show them; any
     * other value skips both.
     */
    private int showOnlineUsers;

    /** Reads the keys NovelCategoryListFragment.newInstance writes. */
    public void loadArguments(Bundle arguments) {
        if (arguments != null) {
            sortType = arguments.getInt("new_hot");
            tagId = arguments.getInt("tag_id");
            showOnlineUsers = arguments.getInt("isShowOnlineUserList");
        }
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    @Override
    public void loadData() {
        // The page is captured here so that the callback tests the page this request asked for,
        // not the value page holds when the answer arrives.
        final int requested = page;
        NetworkManager.getInstance().getTagTimeline(getUI().getPageName(), tagId, sortType, requested, pageSize,
                showOnlineUsers, new ResponseCallback<ResponseDataTagsFeed>() {
                    @Override
                    public void completed(ResponseDataTagsFeed response) {
                        DataTagsFeed feed = response == null ? null : response.getData();
                        // The header details are set only for page 1, and only while the view is
                        // still attached, so later pages and late answers leave them alone.
                        if (feed != null && requested == 1 && getUI() != null && !getUI().isDetached()) {
                            ((NovelCategoryView) getUI()).showParticipants(feed.getParticipantCount(), feed.getTagName());
                            if (showOnlineUsers == 1) {
                                getUI().showOnlineUsers(feed.getOnlineUserResp());
                            }
                        }
                        // The novels of the page go on as a novel list page, so the base pages them.
                        ResponsNoveHotlList novels = null;
                        // A null response passes on as null, and a response with no feed passes on
                        // as a wrapper with no data set.
                        if (response != null) {
                            novels = new ResponsNoveHotlList();
                            if (feed != null) {
                                DataNovelHotList list = new DataNovelHotList();
                                list.setNovels(novelsOf(feed.getData()));
                                novels.setData(list);
                            }
                        }
                        // This runs on every answer, whatever the page, so the base always hears
                        // back from a completed request.
                        requestCallback.completed(novels);
                    }

                    @Override
                    public void failure(Throwable error) {
                        requestCallback.failure(error);
                    }
                });
    }

    /**
     * Keeps, in order, only the items that carry a novel, and returns an empty list for null
     * input; for example, items [novel A, video, null, novel B] give [A, B].
     */
    private static List<DataNovelDetailWithUserInfo> novelsOf(List<TimelineItemResp> items) {
        List<DataNovelDetailWithUserInfo> novels = new ArrayList<>();
        if (items != null) {
            for (TimelineItemResp item : items) {
                if (item != null && item.getNovelResp() != null) {
                    novels.add(item.getNovelResp());
                }
            }
        }
        return novels;
    }
}
