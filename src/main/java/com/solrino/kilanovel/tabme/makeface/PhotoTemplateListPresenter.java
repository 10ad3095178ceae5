/*
 * Pages through the photo templates of one type, 20 at a time, starting at page 1 and then asking
 * for the page after the last one that came back with data. Each request reads the type set by
 * setTemplateType, which starts at 30, so a change takes effect from the next load.
 */
package com.solrino.kilanovel.tabme.makeface;

import com.solrino.base.bean.data.DataPhotoTemplateList;
import com.solrino.base.bean.response.ResponsePhotoTemplateList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

/** Loads the photo templates of one kind a page at a time. */
public class PhotoTemplateListPresenter extends BasePresenter<PhotoTemplateListView> {

    private static final int PAGE_SIZE = 20;

    private int templateType = 30;
    /**
     * Moves only on a reply with data; failures are ignored, so loadNextPage asks for the same
     * page again.
     */
    private int pageNo;

    /** 30 single photos, 31 double ones. */
    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void loadFirstPage() {
        loadPage(1);
    }

    public void loadNextPage() {
        loadPage(pageNo + 1);
    }

    private void loadPage(final int page) {
        NetworkManager.getInstance().getPhotoTemplates(getUI().getPageName(), page, PAGE_SIZE, templateType,
                new ResponseCallback<ResponsePhotoTemplateList>() {
                    @Override
                    public void completed(ResponsePhotoTemplateList response) {
                        if (!isActivityExist()) {
                            return;
                        }
                        DataPhotoTemplateList list = response == null ? null : response.getData();
                        if (list == null || list.getData() == null) {
                            return;
                        }
                        pageNo = page;
                        // E.g. 20 templates back means more may follow; 13 means this was the last
                        // page.
                        boolean hasMore = list.getData().size() >= PAGE_SIZE;
                        // Page 1 replaces what the view shows; later pages are appended.
                        if (page == 1) {
                            getUI().showTemplateList(list, hasMore);
                        } else {
                            getUI().appendTemplates(list, hasMore);
                        }
                    }

                    @Override
                    public void failure(Throwable error) {
                    }
                });
    }
}
