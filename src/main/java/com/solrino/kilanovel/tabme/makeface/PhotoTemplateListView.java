/*
 * Declares how a template list is shown: the first page replaces it and later pages are appended.
 */
package com.solrino.kilanovel.tabme.makeface;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPhotoTemplateList;

/** All the photo templates of one kind, a page at a time. */
public interface PhotoTemplateListView extends BaseView {

    /** isFirstPage is false once the last page has come, which ends loading more. */
    void showTemplateList(DataPhotoTemplateList list, boolean isFirstPage);

    /**
     * The second argument carries the same has-more flag that PhotoTemplateListPresenter passes to
     * showTemplateList.
     */
    void appendTemplates(DataPhotoTemplateList list, boolean isFirstPage);
}
