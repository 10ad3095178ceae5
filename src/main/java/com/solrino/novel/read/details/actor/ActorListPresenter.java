/*
 * Loads a novel's cast page by page, 100 actors per request, and passes each result to
 * ActorListView. refresh and loadPage share the page counter. The counter starts at 1, decides
 * whether a result replaces or extends the list, and moves on only after a non-empty page.
 */
package com.solrino.novel.read.details.actor;

import com.solrino.base.bean.data.DataNovelActor;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.data.DataNovelActorList;
import com.solrino.novel.network.response.NovelActorResponse;

import java.util.List;

public class ActorListPresenter extends BasePresenter {

    private int pageSize = 100;
    private int page = 1;

    public void refresh(long novelId) {
        page = 1;
        loadPage(novelId);
    }

    public void loadPage(long novelId) {
        NovelRequestManager.getInstance().getNovelActorList(ActorListActivity.PAGE_NAME, novelId, page, pageSize, new ResponseCallback() {
            @Override
            public void completed(Object object) {
                NovelActorResponse resp = (NovelActorResponse) object;
                handleResponse(resp);
            }

            @Override
            public void failure(Throwable error) {
            }

            public void handleResponse(NovelActorResponse resp) {
                // Responses that arrive after the screen has gone are dropped.
                if (isActivityDestoryed()) {
                    return;
                }

                if (resp != null && resp.isSuccess()) {
                    DataNovelActorList data = resp.getData();
                    if (data != null) {
                        List<DataNovelActor> list = data.getActors();
                        if (list != null && list.size() > 0) {
                            // Example: refresh loads page 1, calls showActors and the counter
                            // becomes 2; the next load appends page 2. An empty page 1 shows the
                            // empty view, and an empty later page changes nothing.
                            if (page == 1) {
                                ((ActorListView) getUI()).showActors(list);
                            } else {
                                ((ActorListView) getUI()).appendActors(list);
                            }
                            page++;
                        } else {
                            if (page == 1) {
                                ((ActorListView) getUI()).showEmpty();
                            }
                        }
                    }
                }
            }
        });
    }
}
