/*
 * Loads background pictures page by page for BgPicView and keeps an add entry (id -1) at the head
 * of the list. showInitialList shows that entry alone right away. The first page's response clears
 * the list and rebuilds it with the same entry followed by the results, and later pages append.
 * Adding a picture reloads from page 1, while a deletion only reports the id to the view.
 */
package com.solrino.novel.write.story.background;

import android.os.Bundle;

import com.solrino.base.bean.data.DataBgRes;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.response.ResponseBgRes;
import com.solrino.base.bean.response.ResponseMediaAdd;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.novel.network.NovelRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Description：背景图片的Presenter
 */
public class BgPicPresenter extends BasePresenter<BgPicView> {
    /**
     * Next page to request; it advances only after a non-empty response.
     */
    private int page = 1;
    private int pageSize = 20;
    private List<DataMediaRes> mediaList;
    /**
     * Kept across calls so the list reuses one add-entry object.
     */
    private DataMediaRes addItem;

    @Override
    public void onUICreate(Bundle bundle) {
        super.onUICreate(bundle);
        showInitialList();
        reloadFirstPage();
    }

    /**
     * 先展示一个只有加号类型Item的列表，请求完成后再把数据加上。
     * 注意要用同一个Item
     */
    public void showInitialList() {
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        if (addItem == null) {
            addItem = new DataMediaRes();
            addItem.setResourceId(-1L);
            addItem.setSourceType(-1);
        }
        // Inserted at index 0 on every call, whatever the list already holds.
        mediaList.add(0, addItem);
        //显示列表
        getUI().showMediaList(mediaList);
    }

    /**
     * 移除列表首位的添加项
     */
    public void removeAddItem() {
        // Removes a row only when the first row has id -1, so a second call removes nothing unless
        // another id -1 row is first.
        if (mediaList != null && mediaList.size() > 0
                && mediaList.get(0).getResourceId() == -1L) {
            mediaList.remove(0);
            getUI().showMediaList(mediaList);
        }
    }

    private void reloadFirstPage() {
        page = 1;
        loadMedia();
    }

    /**
     * 加载背景图列表
     */
    public void loadMedia() {
        NovelRequestManager.getInstance().getBgResList(8,
                page, pageSize, "Android_BgPicManagerActivity", new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        onBgResLoaded((ResponseBgRes) o);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isUIAttached()) {
                            getUI().hideLoading();
                        }
                    }

                    public void onBgResLoaded(ResponseBgRes resp) {
                        if (getUI() != null && !getUI().isDestoryed()) {
                            getUI().hideLoading();
                            DataBgRes data = resp.getData();
                            // A missing data object or list leaves everything as it is, including
                            // the has-more flag.
                            if (data != null && data.getResourceList() != null) {
                                List<DataMediaRes> listOfficialBgs = data.getResourceList();
                                if (listOfficialBgs != null && listOfficialBgs.size() > 0) {
                                    // Page 1 discards what was shown, including pictures from
                                    // earlier pages, and restarts with the add entry; if page 1
                                    // comes back empty, nothing is cleared.
                                    if (page == 1) {
                                        mediaList.clear();
                                        mediaList.add(addItem);
                                    }
                                    mediaList.addAll(listOfficialBgs);
                                    //显示列表
                                    getUI().showMediaList(mediaList);
                                    // Has-more stays true after any non-empty page and turns false
                                    // only when a page returns nothing.
                                    getUI().setHasMore(true);
                                    page++;
                                } else {
                                    getUI().setHasMore(false);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 添加背景图，成功后重新加载第一页
     */
    public void addMedia(String url) {
        NetworkManager.getInstance().addMediaRes(8, url,
                (Long) null, (String) null, "Android_BgPicManagerActivity", new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        onMediaAddResponse((ResponseMediaAdd) o);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }

                    public void onMediaAddResponse(ResponseMediaAdd response) {
                        if (isUIAttached()) {
                            //先通知ui添加完成，然后再加载最新的一页数据
                            getUI().onMediaAdded();
                            reloadFirstPage();
                        }
                    }
                });
    }


    /**
     * 删除媒体资源
     */
    public void deleteMedia(DataMediaRes item) {
        final long id = item.getResourceId();
        // Unlike the music presenter, this request takes its media type from the item itself.
        NetworkManager.getInstance().deleteMediaRes(String.valueOf(id), item.getMediaType(),
                "Android_BgPicManagerActivity", new ResponseCallback() {
                    @Override
                    public void completed(Object o) {
                        onDeleteResponse((ResponseNoData) o);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                    }

                    public void onDeleteResponse(ResponseNoData resp) {
                        if (isUIAttached()) {
                            // Only the id goes back; mediaList here is left unchanged.
                            getUI().onMediaDeleted(id);
                        }
                    }
                });

    }

    /**
     * Callbacks check this before using the view, so responses that arrive after the view is
     * destroyed do nothing; failures of add and delete are ignored.
     */
    private boolean isUIAttached() {
        return getUI() != null && !getUI().isDestoryed();
    }

}
