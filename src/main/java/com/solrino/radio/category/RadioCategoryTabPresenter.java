/*
 * Loads the category list for the tab screen and has the view either show the categories with an
 * initial tab index or show its empty state. Callbacks do nothing once the activity is gone, and
 * an unsuccessful response, missing data, an empty list or a network failure each lead to
 * showEmpty.
 */
package com.solrino.radio.category;

import com.solrino.base.bean.data.DataRadioCategoryBean;
import com.solrino.base.bean.data.DataRadioCategoryList;
import com.solrino.base.bean.response.ResponseRadioCategoryList;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;

import java.util.List;

public class RadioCategoryTabPresenter extends BasePresenter<RadioCategoryTabView> {

    /**
     * Category to preselect; a value of 0 or below selects nothing.
     */
    private int categoryId;

    public RadioCategoryTabPresenter(int categoryId) {
        this.categoryId = categoryId;
    }

    public void loadCategories() {
        NetworkManager.getInstance().getRadioCategoryList(getUI().getPageName(), new ResponseCallback() {
            @Override
            public void completed(Object response) {
                handleResponse((ResponseRadioCategoryList) response);
            }

            public void handleResponse(ResponseRadioCategoryList data) {
                if (!isActivityExist())
                    return;
                if (!data.isSuccess() || data.getData() == null) {
                    getUI().showEmpty();
                    return;
                }

                DataRadioCategoryList dataList = data.getData();
                List<DataRadioCategoryBean> list = dataList.getData();

                if (list == null || list.isEmpty()) {
                    getUI().showEmpty();
                    return;
                }

                getUI().showCategories(dataList, findCategoryIndex(list));
            }

            @Override
            public void failure(Throwable throwable) {
                if (!isActivityExist())
                    return;
                getUI().showEmpty();
            }
        });
    }

    /**
     * Returns the index of the first non-null category whose id equals categoryId, or -1 when
     * categoryId is not positive or nothing matches. Example: ids [4, 9, 12] with categoryId 9
     * give 1, and with 10 give -1.
     */
    private int findCategoryIndex(List<DataRadioCategoryBean> list) {
        if (categoryId > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                DataRadioCategoryBean category = list.get(i);
                if (category == null) {
                    continue;
                }

                if (category.getCategoryId() == categoryId) {
                    return i;
                }
            }
        }

        return -1;
    }
}
