/*
 * Presenter for one category's page of upcoming rooms. initData runs first and takes categoryTag
 * from the fragment arguments; refresh and loadMore then request pages through NetworkManager. The
 * callbacks merge each result into the previews list through PreviewListPresenter.addPage. pageNo
 * moves only on success, so after a failed loadMore the next loadMore asks for the same page
 * again. Taps reuse PreviewListPresenter.openRoom.
 */
package com.solrino.kilanovel.tabhome.preview;

import android.os.Bundle;

import com.solrino.base.bean.data.DataCategoryItem;
import com.solrino.base.bean.data.DataPreview;
import com.solrino.base.bean.response.ResponsePreviewList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the coming live rooms of the category the page was made for, a page at a time; the list
 * shown holds every page loaded, and the empty view shows when the category has none.
 */
public class PreviewCategoryPresenter extends BasePresenter<PreviewCategoryView> {

    private final List<DataPreview> previews = new ArrayList<>();
    /**
     * Stays 0 when the arguments hold no category; requests then go out with tag 0.
     */
    private int categoryTag;
    private int pageNo;

    /** Takes the category from the page's arguments; the page's pull starts the first load. */
    public void initData(Bundle bundle) {
        DataCategoryItem category = bundle == null ? null
                : (DataCategoryItem) bundle.getSerializable(PreviewCategoryFragment.CATEGORY_TYPE_KEY);
        if (category != null) {
            categoryTag = (int) category.getId();
        }
    }

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        load(pageNo + 1);
    }

    private void load(final int page) {
        NetworkManager.getInstance().getPreviewList(categoryTag, page, PreviewListPresenter.PAGE_SIZE,
                getUI().getPageName(), new ResponseCallback<ResponsePreviewList>() {
                    @Override
                    public void completed(ResponsePreviewList response) {
                        // The response may arrive after the page is gone. In that case no UI call
                        // is made and pageNo is left unchanged.
                        if (isActivityDestoryed()) {
                            return;
                        }
                        pageNo = page;
                        getUI().stopRefreshing();
                        // addPage clears the list for page 1, so a refresh replaces the list and
                        // later pages append to it. Load-more stays on only while a full page of
                        // PAGE_SIZE items comes back.
                        getUI().setLoadMoreEnabled(PreviewListPresenter.addPage(previews, page, response));
                        getUI().showPreviews(previews);
                        if (previews.isEmpty()) {
                            getUI().showEmptyView();
                        } else {
                            getUI().hideEmptyView();
                        }
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        if (isActivityDestoryed()) {
                            return;
                        }
                        getUI().stopRefreshing();
                        // A failed load keeps what is already shown. The empty view appears only
                        // if nothing had been loaded yet.
                        if (previews.isEmpty()) {
                            getUI().showEmptyView();
                        }
                    }
                });
    }

    public void onPreviewClick(DataPreview preview) {
        PreviewListPresenter.openRoom(getContext(), getUI().getPageName(), preview);
    }
}
