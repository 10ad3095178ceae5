/*
 * Scans the filter folder under the resource directory on the caller's thread and hands the UI a
 * list headed by a no-filter entry with id -1, followed by one entry per valid filter folder.
 */
package com.solrino.room.beauty;

import com.solrino.base.bean.data.DataFilterInfo;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.storage.ResourceStore;
import com.solrino.room.beauty.contract.AnimeChooseUI;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 美颜面板：找出已下载的滤镜
 */
public class AnimeChoosePresenter extends BasePresenter<AnimeChooseUI> {

    /** 滤镜在资源目录下的文件夹 */
    static final String FILTER_DIR = "filter";
    private static final String FILTER_FILE = "filter.png";

    /**
     * 滤镜资源目录下每个带 filter.png 的文件夹是一个滤镜，文件夹名即滤镜名；
     * 列表第一项 id 为 -1，表示不用滤镜
     */
    public void loadFilterResources() {
        List<DataFilterInfo> filters = new ArrayList<>();
        filters.add(new DataFilterInfo(-1, ""));
        // listFiles gives null when the folder is missing or not a directory, which leaves only
        // the no-filter entry.
        File[] dirs = new File(ResourceStore.getResourceDir(), FILTER_DIR).listFiles();
        if (dirs != null) {
            // Sorted so the same folders always get the same ids.
            Arrays.sort(dirs);
            for (File dir : dirs) {
                if (dir.isDirectory() && new File(dir, FILTER_FILE).exists()) {
                    // The id is the entry's list position: folders a, b (no png) and c give a id 1
                    // and c id 2.
                    filters.add(new DataFilterInfo(filters.size(), dir.getName()));
                }
            }
        }
        if (getUI() != null) {
            getUI().refreshFilterList(filters, FILTER_DIR);
        }
    }
}
