/*
 * Loads one star feed item and its paged comment list for a detail view, and sends comments and
 * comment likes for that item. Every request uses the star id set by setStarId, so that must be
 * called before refresh or any load. Each callback first checks that the view is still present and
 * not destroyed before it updates the view. The detail and comment handlers also stop the loading
 * indicator before they inspect the response. The comment list and the next page number live here
 * across calls, so loadComments both fetches and advances the paging.
 */
package com.solrino.kilanovel.tabhome.tabstar;

import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataCommentWrap;
import com.solrino.base.bean.data.DataStarFeedBean;
import com.solrino.base.bean.response.ResponseCommentInfo;
import com.solrino.base.bean.response.ResponseCommentList;
import com.solrino.base.bean.response.ResponseLikeInfo;
import com.solrino.base.bean.response.ResponseStarDetail;
import com.solrino.base.cache.LevelPrivilegeUtils;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;

import java.util.ArrayList;
import java.util.List;

public class StarDetailPresenter extends BasePresenter<StarCommentView> {
    /**
     * Number of comments requested per page.
     */
    public static final int PAGE_SIZE = 20;

    private long starId;

    /**
     * Next comment page to request. It starts at 1 and advances only when a page comes back
     * non-empty.
     */
    private int commentPage = 1;
    /**
     * All comments loaded so far. The whole list goes to the view after each page, so the view
     * always gets the accumulated list.
     */
    private List<DataComment> comments = new ArrayList<>();

    public void setStarId(long starId) {
        this.starId = starId;
    }

    /**
     * Setting the page to 1 makes the next comment response replace the held list instead of
     * adding to it. The detail and the comments are requested together and may finish in either
     * order.
     */
    public void refresh() {
        commentPage = 1;
        loadStarDetail();
        loadComments();
    }

    public void loadStarDetail() {
        // getUI() is used before the request is sent, so a view must be attached when this is
        // called.
        NetworkManager.getInstance().getStarDetail(starId, getUI().getPageName(), new ResponseCallback<ResponseStarDetail>() {
            @Override
            public void completed(ResponseStarDetail response) {
                handleDetail(response);
            }

            @Override
            public void failure(Throwable ex) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().checkEmptyState();
            }

            void handleDetail(ResponseStarDetail response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().finishLoading();
                // finishLoading has already run at this point, so an unsuccessful response still
                // stops the loading indicator but leaves the shown detail unchanged.
                if (null == response || !response.isSuccess()) {
                    return;
                }
                DataStarFeedBean data = response.getData();
                getUI().showFeedDetail(data);
            }

        });
    }

    public void loadComments() {
        // Requests page commentPage of PAGE_SIZE comments. A second call made before the first
        // returns asks for the same page, because the page only advances when a response arrives.
        NetworkManager.getInstance().getStarComments(starId, 1, commentPage, PAGE_SIZE, getUI().getPageName(), new ResponseCallback<ResponseCommentList>() {
            @Override
            public void completed(ResponseCommentList response) {
                handleComments(response);
            }

            void handleComments(ResponseCommentList response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().finishLoading();
                if (null == response || !response.isSuccess()) {
                    return;
                }
                DataCommentWrap data = response.getData();
                if (data == null) {
                    return;
                }

                // The comment items sit two levels inside the wrapper, under getData().getData().
                List<DataComment> pageComments = data.getData().getData();
                // The list is cleared only when a page-1 response arrives, so after refresh the
                // old comments stay on screen until the new first page comes back.
                if (commentPage == 1) {
                    comments.clear();
                }
                // An empty page turns load-more off and keeps the page number. For example, after
                // pages 1 and 2 return 20 comments each, commentPage is 3; an empty page 3 leaves
                // it at 3, so the next call asks for page 3 again.
                if (pageComments.size() == 0) {
                    getUI().setLoadMoreEnabled(false);
                } else {
                    commentPage++;
                    getUI().setLoadMoreEnabled(true);
                }

                comments.addAll(pageComments);
                // The count shown comes from the server wrapper, not from the size of the held
                // list.
                getUI().showComments(comments, data.getCommentCount());
            }

            @Override
            public void failure(Throwable ex) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().checkEmptyState();
            }
        });
    }

    public void sendComment(String comment) {
        LoginInfoManager loginInfoManager = LoginInfoManager.getInstance();
        // Anchors skip the level check. Everyone else needs getLevel() to be at least
        // getCommentLevel(); for example, level 3 against a required 5 shows the limit dialog and
        // sends nothing.
        if (!loginInfoManager.isAnchor() && loginInfoManager.getLevel() < loginInfoManager.getCommentLevel()) {
            LevelPrivilegeUtils.showCommentLevelLimitDialog(getContext());
            return;
        }

        NetworkManager.getInstance().sendComment(1
                , starId, 9
                , starId, 9, null, comment, System.currentTimeMillis()
                , 0L, 0L, getUI().getPageName(), new ResponseCallback<ResponseCommentInfo>() {
                    @Override
                    public void completed(ResponseCommentInfo responseCommentInfo) {
                        handleSend(responseCommentInfo);
                    }

                    void handleSend(ResponseCommentInfo responseCommentInfo) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        if (responseCommentInfo == null || !responseCommentInfo.isSuccess()) {
                            return;
                        }
                        // On success the single comment returned by the server goes straight to
                        // the view. The held comments list is not updated here; it changes only on
                        // the next page load.
                        getUI().addComment(responseCommentInfo.getData());

                    }

                    @Override
                    public void failure(Throwable ex) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }

                        getUI().showEmpty();

                    }
                });
    }

    public void cancelFeedLike() {
        NetworkManager.getInstance().cancelFeedLike(0L, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object data) {

            }

            @Override
            public void failure(Throwable ex) {

            }
        });
    }

    public void cancelFeedFollow() {
        NetworkManager.getInstance().cancelFeedFollow(0L, getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object data) {

            }

            @Override
            public void failure(Throwable ex) {

            }
        });
    }

    /**
     * likeType goes back to the view as a boolean: 1 becomes true and any other value becomes
     * false.
     */
    public void likeComment(final int likeType, final long commentId) {
        NetworkManager.getInstance().likeComment(3, commentId, likeType
                , getUI().getPageName(), new ResponseCallback<ResponseLikeInfo>() {
                    @Override
                    public void completed(ResponseLikeInfo responseLikeInfo) {
                        handleLike(responseLikeInfo);
                    }

                    // Like the other handlers, this one checks whether the view is still
                    // attached before calling getUI().
                    void handleLike(ResponseLikeInfo responseLikeInfo) {
                        if (getUI() == null || getUI().isDestoryed()) {
                            return;
                        }
                        // Only a null response is dropped. isSuccess is not consulted, so an
                        // unsuccessful reply still updates the view.
                        if (responseLikeInfo == null) {
                            return;
                        }
                        getUI().onCommentLikeChanged(likeType == 1);

                    }

                    @Override
                    public void failure(Throwable ex) {

                    }
                });
    }
}
