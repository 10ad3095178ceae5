/*
 * Presenter for a novel's catalog screen. readArguments takes a novel detail, a chapter list and
 * an author record from the screen's arguments, starts the author and chapter loads, and then
 * shows the detail. Novels of type 3 get their chapters from the novel-info request and show them
 * as update logs. Other novels reuse the chapter list that was passed in, or fetch one if none was
 * passed. The author record, whether passed in or fetched by the novel's uid, is completed by a
 * follow-relation request against the current account's uid before it is shown. Callbacks that
 * touch the view first check that the view or activity is still live, and failed requests change
 * nothing.
 */
package com.solrino.novel.read.page.catelog;

import android.os.Bundle;

import com.solrino.base.ContainerActivity;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.ChaptersBean;
import com.solrino.base.bean.data.DataNovelChapterList;
import com.solrino.base.bean.data.DataNovelDetail;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRelation;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseNovelChapterList;
import com.solrino.base.bean.response.ResponseRelation;
import com.solrino.base.bean.response.ResponseUser;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.novel.network.NovelRequestManager;
import com.solrino.novel.network.response.ResponseNovelInfo;
import com.solrino.novel.write.story.storyinfo.updatelog.NovelUpdateLogFragment;

import java.util.List;

public class CatalogPresenter extends BasePresenter<NovelCatalogView> {
    private DataNovelDetail novelDetail;
    private DataNovelChapterList chapterList;
    private DataLogin authorInfo;
    private boolean needsReload = false;// onUIResume()时可判断是否需要刷新作者

    /**
     * The novel detail is needed for any chapter loading, so if it is null no chapters load, even
     * when a list was passed in. In that case the author loads only if an author record was passed
     * in. Both loads are started before showDetail, so their callbacks may arrive after it.
     */
    public void readArguments(Bundle bundle) {
        novelDetail = (DataNovelDetail) bundle.getSerializable("dataNovelInfo");
        chapterList = (DataNovelChapterList) bundle.getSerializable("dataNovelChapterList");
        authorInfo = (DataLogin) bundle.getSerializable("authorInfo");
        loadAuthorInfo();
        loadChapters();
        if (novelDetail != null && isViewAlive()) {
            getUI().showDetail(novelDetail);
        }
    }

    public DataNovelDetail getNovelDetail() {
        return novelDetail;
    }

    /**
     * Reloads the author and follow state only once per set flag. Clearing needsReload after the
     * reload means the next resume skips it.
     */
    @Override
    public void onUIResume() {
        super.onUIResume();
        if (needsReload) {
            loadAuthorInfo();
            needsReload = false;
        }

    }

    private void loadChapters() {
        if (novelDetail == null) {
            return;
        }
        // Type 3 novels show their chapters as update logs taken from the novel-info response.
        // Every other type uses the plain chapter list.
        if (novelDetail.getNovelType() == 3) {
            loadChaptersWithDetail();
        } else {
            loadChapterList();
        }
    }

    private void loadChaptersWithDetail() {
        NovelRequestManager.getInstance().getNovelInfo(novelDetail.getNovelId(), "Android_NovelCatalogActivity", new ResponseCallback() {

            @Override
            public void completed(Object data) {
                onNovelInfo((ResponseNovelInfo) data);
            }

            @Override
            public void failure(Throwable error) {

            }

            public void onNovelInfo(ResponseNovelInfo resp) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                if (resp == null || !resp.isSuccess()) {
                    return;
                }
                DataNovelDetailWithUserInfo data = resp.getData();
                if (data == null) {
                    return;
                }
                // A null list shows nothing, while an empty list is still passed to the view.
                List<ChaptersBean> updateLogs = data.getChapterRespList();
                if (updateLogs != null) {
                    getUI().showUpdateLogs(updateLogs);
                }
            }

        });

    }

    private void loadChapterList() {
        // A list passed in the arguments is shown without a request. Only when it is absent is it
        // fetched, and the fetched list is then kept in chapterList.
        if (chapterList != null) {
            if (isViewAlive()) {
                getUI().showChapterList(chapterList);
            }
        } else if (novelDetail != null) {
            NovelRequestManager.getInstance().getNovelChapterList(novelDetail.getNovelId(), "Android_NovelCatalogActivity", new ResponseCallback() {

                @Override
                public void completed(Object data) {
                    onChapterList((ResponseNovelChapterList) data);
                }

                @Override
                public void failure(Throwable error) {
                }

                public void onChapterList(ResponseNovelChapterList resp) {
                    if (resp == null || !resp.isSuccess()) {
                        return;
                    }
                    // The list is stored before the view check, so the field holds the fetched
                    // list even if the view is already gone.
                    chapterList = resp.getData();
                    if (isViewAlive()) {
                        getUI().showChapterList(chapterList);
                    }
                }

            });
        }
    }

    private void loadAuthorInfo() {
        // The current account's uid is read once here, and the async callback below uses that
        // captured value.
        final long uid = ServiceHub.getInstance().getAccountService().getUid();
        if (authorInfo != null) {
            // A passed-in author skips the user request and goes straight to the follow check,
            // keyed on the author record's own uid.
            loadFollowState(uid, authorInfo.getUid());
        } else if (novelDetail != null) {
            NetworkManager.getInstance().getUserInfo(novelDetail.getUid(), "Android_NovelCatalogActivity", new ResponseCallback() {

                @Override
                public void completed(Object data) {
                    onUser((ResponseUser) data);
                }

                public void onUser(ResponseUser resp) {
                    if (resp == null || resp.getData() == null) {
                        return;
                    }
                    authorInfo = resp.getData();
                    // On this path the followed uid comes from novelDetail, not from the fetched
                    // record.
                    loadFollowState(uid, novelDetail.getUid());
                }

                @Override
                public void failure(Throwable error) {
                }

            });

        }
    }

    public DataLogin getAuthorInfo() {
        return authorInfo;
    }

    /**
     * Asks for the relation between uid and followedUid, writes the follow flag into authorInfo
     * and shows the author. Both callers set authorInfo before calling this, so the response can
     * update it.
     */
    private void loadFollowState(long uid, long followedUid) {

        NetworkManager.getInstance().getRelation(uid, followedUid, "Android_NovelCatalogActivity", new ResponseCallback() {

            @Override
            public void completed(Object data) {
                onRelation((ResponseRelation) data);
            }

            @Override
            public void failure(Throwable error) {

            }

            public void onRelation(ResponseRelation resp) {
                if (isViewAlive() && resp != null && resp.getData() != null) {
                    DataRelation data = resp.getData();
                    authorInfo.setFollowed(data.isFollow());
                    getUI().showAuthor(authorInfo);
                }
            }

        });
    }

    private boolean isViewAlive() {
        return !(getUI() == null || getUI().isDestoryed());
    }

    /**
     * Opens the update log page in a container activity, passing the novel id under the key
     * novel_id. Nothing happens without a novel detail.
     */
    public void openUpdateLog() {
        if (novelDetail == null) {
            return;
        }
        long novelId = novelDetail.getNovelId();
        Bundle bundle = new Bundle();
        bundle.putLong("novel_id", novelId);
        ContainerActivity.startFragment(getContext(), NovelUpdateLogFragment.class, bundle);
    }

    /**
     * Cancels this novel's subscription. Once a non-null response arrives while the activity is
     * alive, the view's startReading is called.
     */
    public void removeNovel() {

        if (novelDetail == null) {
            return;
        }
        long novelId = novelDetail.getNovelId();
        NovelRequestManager.getInstance().cancelNovelSubscription("Android_NovelCatalogActivity", novelId, new ResponseCallback() {

            @Override
            public void completed(Object data) {
                onNoData((ResponseNoData) data);
            }

            @Override
            public void failure(Throwable error) {

            }

            public void onNoData(ResponseNoData resp) {
                if (isActivityDestoryed() || resp == null) {
                    return;
                }
                getUI().startReading();
            }

        });
    }

}
