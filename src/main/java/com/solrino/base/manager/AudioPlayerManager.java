package com.solrino.base.manager;

import com.solrino.base.AppContextHolder;
import com.solrino.base.bean.data.DataCategoryItem;
import com.solrino.base.utils.GsonUtil;
import com.solrino.base.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/** Keeps the list of preview categories last received, to show it before the server answers. */
public final class AudioPlayerManager {

    private static final String KEY_CATEGORIES = "preview_category_list";

    private AudioPlayerManager() {
    }

    public static List<DataCategoryItem> getCategoryList() {
        String json = (String) SpUtils.get(AppContextHolder.getInstance().getContext(), KEY_CATEGORIES, "");
        List<DataCategoryItem> list = json.isEmpty() ? null : GsonUtil.fromJsonList(json, DataCategoryItem.class);
        return list == null ? new ArrayList<DataCategoryItem>() : list;
    }

    /** Whether the list differs from the one kept, in its ids or their order. */
    public static boolean isCategoryChanged(List<DataCategoryItem> categories) {
        List<DataCategoryItem> saved = getCategoryList();
        if (categories == null || categories.size() != saved.size()) {
            return true;
        }
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() != saved.get(i).getId()) {
                return true;
            }
        }
        return false;
    }

    public static void saveCategoryList(List<DataCategoryItem> categories) {
        SpUtils.put(AppContextHolder.getInstance().getContext(), KEY_CATEGORIES, GsonUtil.toJson(categories));
    }
}
