/*
 * Presenter for a category list where the caller passes categoryTag on every call instead of the
 * presenter storing it. Each load tells the view it started. On success the presenter records the
 * page number, merges the page through addPage and shows the whole list; on failure it only stops
 * the spinner. addPage and openRoom are package-level helpers that PreviewCategoryPresenter also
 * uses, so a change to them affects both screens.
 */
package com.solrino.kilanovel.tabhome.preview;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPreview;
import com.solrino.base.bean.response.ResponsePreviewList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.app.ServiceHub;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a category's coming live rooms a page at a time; the list shown holds every page loaded.
 */
public class PreviewListPresenter extends BasePresenter<PreviewListView> {

    /**
     * The page size sent to the server, and also the threshold for more pages: a page with fewer
     * than 20 items is taken as the last one.
     */
    static final int PAGE_SIZE = 20;

    private final List<DataPreview> previews = new ArrayList<>();
    private int pageNo;

    public void refresh(int categoryTag) {
        load(categoryTag, 1);
    }

    public void loadMore(int categoryTag) {
        load(categoryTag, pageNo + 1);
    }

    private void load(int categoryTag, final int page) {
        getUI().onLoadingStart();
        NetworkManager.getInstance().getPreviewList(categoryTag, page, PAGE_SIZE, getUI().getPageName(),
                new ResponseCallback<ResponsePreviewList>() {
                    @Override
                    public void completed(ResponsePreviewList response) {
                        if (isActivityDestoryed()) {
                            return;
                        }
                        pageNo = page;
                        getUI().stopRefreshing();
                        getUI().setLoadMoreEnabled(addPage(previews, page, response));
                        getUI().showPreviews(previews);
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (!isActivityDestoryed()) {
                            getUI().stopRefreshing();
                        }
                    }
                });
    }

    /** Puts a page's previews in the list (a first page replaces it); true when more may follow. */
    static boolean addPage(List<DataPreview> previews, int page, ResponsePreviewList response) {
        List<DataPreview> items = response == null ? null : response.getData();
        if (page == 1) {
            previews.clear();
        }
        if (items != null) {
            previews.addAll(items);
        }
        // Example: page 2 returning 20 items gives true, and loadMore then asks for page 3. A page
        // of 13 items, or a null response, gives false. A null response on page 1 still clears the
        // list.
        return items != null && items.size() >= PAGE_SIZE;
    }

    /** Opens the live room the preview announces. */
    public void onPreviewClick(DataPreview preview) {
        openRoom(getContext(), getUI().getPageName(), preview);
    }

    static void openRoom(android.content.Context context, String page, DataPreview preview) {
        DataLiveRoomInfo room = preview.getRoomResq();
        // A preview without room info does nothing when tapped. Otherwise the room is entered by
        // its id only, with the page name passed to the live module.
        if (room != null) {
            ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(context, page, room.getRoomId(), 0);
        }
    }
}
