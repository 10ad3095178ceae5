/*
 * Receives each page of an IP's materials together with its page number.
 */
package com.solrino.kilanovel.ippage.material;

import com.solrino.base.BaseListView;
import com.solrino.base.bean.unitydata.MaterialResp;

import java.util.List;

/**
 * The materials of an IP, page by page.
 */
public interface MaterialListView extends BaseListView {

    /** A page of materials; page 1 replaces the list. */
    void onMaterialsLoaded(List<MaterialResp> list, int page);

    /**
     * Called after every loaded page, once the list and the load-more state are set.
     */
    void checkEmptyView();
}
