/*
 * Loads a user's anime works page by page and keeps every loaded item in animeList. After each
 * successful page, the whole accumulated list goes to the AnimeWorksView. refresh resets paging
 * before loading, and page only advances when a response carries data, so repeated loadAnimes
 * calls fetch successive pages.
 */
package com.solrino.kilanovel.tabme.works;

import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.anime.edit.CreateAnimeActivity;
import com.solrino.video.network.VideoApi;
import com.solrino.video.network.data.DataAnimeList;
import com.solrino.video.network.response.ResponseAnimeList;

import java.util.ArrayList;
import java.util.List;

public class AnimeWorksPresenter extends BasePresenter<AnimeWorksView> {
    /**
     * page is the next page to request, starting at 1.
     */
    private int page = 1;
    private int pageSize = 20;

    private List<DataAnimeInfo> animeList = new ArrayList<>();

    /**
     * Clearing the list and resetting page before loading makes the next response replace the
     * shown items instead of being appended.
     */
    public void refresh(long uid) {
        page = 1;
        this.animeList.clear();
        loadAnimes(uid);
    }

    public void loadAnimes(long uid) {
        VideoApi.getInstance().getAnimeList("Android_MeTabAnimeFragment", uid, page, pageSize,
                new ResponseCallback() {
                    @Override
                    public void completed(Object responseObj) {
                        ResponseAnimeList response = (ResponseAnimeList) responseObj;
                        handleAnimeList(response);
                    }

                    @Override
                    public void failure(Throwable e) {
                        // A failed request only ends the refresh indicator, so page is unchanged
                        // and the next load retries the same page.
                        if (isActivityDestoryed()) return;
                        getUI().stopRefresh();
                    }

                    public void handleAnimeList(ResponseAnimeList response) {
                        if (isActivityDestoryed()) return;
                        getUI().stopRefresh();
                        if (response != null && response.isSuccess()) {
                            DataAnimeList data = response.getData();
                            if (data != null) {
                                List<DataAnimeInfo> list = data.getData();
                                animeList.addAll(list);
                                // An empty page turns load-more off; any other page leaves it on.
                                // page advances either way. For example, a full first page moves
                                // page to 2 with load-more on, and an empty second page moves it
                                // to 3 with load-more off.
                                getUI().setLoadMoreEnabled(true);

                                page++;

                                if(list.size() == 0) {
                                    getUI().setLoadMoreEnabled(false);
                                } else {
                                    getUI().setLoadMoreEnabled(true);
                                }

                                getUI().setTotal(data.getDataTotal());
                            }
                            getUI().showAnimeList(animeList);
                        }
                        // The empty state is judged on the accumulated list, so a failed later
                        // page does not show the empty view while items are loaded.
                        if (animeList.size() > 0) {
                            getUI().showEmpty(false);
                        } else {
                            getUI().showEmpty(true);
                        }
                    }
                });
    }

    public void deleteAnime(long id, final int position) {
        NetworkManager.getInstance().deleteAnime("Android_MeTabAnimeFragment", id, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleDeleteResult((ResponseNoData) data);
            }

            public void handleDeleteResult(ResponseNoData data) {
                if (isActivityDestoryed()) return;
                if (data != null && data.isSuccess()) {
                    getUI().onAnimeDeleted(position);
                }
            }

            @Override
            public void failure(Throwable e) {
            }
        });
    }

    public void openEditor(DataAnimeInfo info) {
        // Opens the anime editor with the fixed mode value 2 and the item to edit.
        CreateAnimeActivity.start(getContext(), 2, info);
    }

    /**
     * page advances after each page that carries data, so 2 means exactly one page has loaded
     * since the last refresh.
     */
    public boolean isFirstPage() {
        return page == 2;
    }
}
