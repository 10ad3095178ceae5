/*
 * View contract for the category tabs: the presenter sends the category list and the selected tab
 * index, and switches the empty view on or off.
 */
package com.solrino.kilanovel.tabhome.preview;

import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataCategoryItem;

import java.util.List;

/**
 * The preview categories screen: one tab a category, with an empty view when there is none.
 */
public interface PreviewCategoryListView extends BaseView {

    void showCategories(List<DataCategoryItem> categories);

    void setCurrentPosition(int position);

    void hideEmptyView();

    void showEmptyView();
}
