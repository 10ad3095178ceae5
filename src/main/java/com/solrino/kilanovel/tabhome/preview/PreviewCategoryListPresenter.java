/*
 * Loads the preview categories for the tab activity, showing the locally cached list from
 * AudioPlayerManager first and then always asking PartyApi for a fresh one. The last list received
 * is kept in categories. That field decides whether an empty reply or a failed fetch should reveal
 * the empty view. As the pager's page listener it also reports each selected page back to the
 * activity.
 */
package com.solrino.kilanovel.tabhome.preview;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.bean.data.DataCategory;
import com.solrino.base.bean.data.DataCategoryItem;
import com.solrino.base.bean.response.ResponseCategory;
import com.solrino.base.log.AppLogger;
import com.solrino.base.manager.AudioPlayerManager;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.PartyApi;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

public class PreviewCategoryListPresenter extends BasePresenter<PreviewCategoryListView> implements ViewPager.OnPageChangeListener {

    private List<DataCategoryItem> categories;

    public void loadCategories() {
        // A non-empty cache is shown immediately so tabs appear before the network replies; the
        // fetch below runs either way.
        List<DataCategoryItem> localCategories = AudioPlayerManager.getCategoryList();
        if (localCategories != null && localCategories.size() > 0) {
            categories = localCategories;
            getUI().showCategories(categories);
        }

        fetchCategories();
    }

    private void fetchCategories() {
        PartyApi.getInstance().getCategoryList("Android_PreviewCategoryListActivity", new ResponseCallback<ResponseCategory>() {
            @Override
            public void completed(ResponseCategory o) {
                handleResponse(o);
            }

            public void handleResponse(ResponseCategory response) {
                // The reply may arrive after the activity is gone, so handling stops when there is
                // no view or it is destroyed.
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }

                DataCategory dataCategory = response.getData();
                List<DataCategoryItem> newCategories = dataCategory.getRoomTagList();
                // A non-empty reply replaces the kept list and hides the empty view; tabs are
                // rebuilt and the cache rewritten only when the list changed, so an unchanged
                // reply after a cached show does not recreate the pager.
                if (newCategories != null && newCategories.size() > 0) {
                    categories = newCategories;
                    // 分类有变化时才刷新界面并缓存
                    if (AudioPlayerManager.isCategoryChanged(newCategories)) {
                        getUI().showCategories(newCategories);
                        AudioPlayerManager.saveCategoryList(newCategories);
                    }
                    getUI().hideEmptyView();
                } else if (categories == null || categories.size() == 0) {
                    // An empty reply shows the empty view only when nothing was kept before, so
                    // cached tabs stay visible.
                    getUI().showEmptyView();
                }
            }

            @Override
            public void failure(Throwable throwable) {
                AppLogger.d("PreviewCategoryPresenter", "配置信息拉取失败");
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                // On failure cached tabs stay as they are; the empty view appears only when no
                // categories were ever loaded.
                if (categories == null || categories.size() == 0) {
                    getUI().showEmptyView();
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the activity's currentPosition in step so a tab tap can tell whether it hit the
        // page already shown.
        getUI().setCurrentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
