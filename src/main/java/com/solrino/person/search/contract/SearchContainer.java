/*
 * This interface is what the search presenter calls on the screen: it shows history, hot words,
 * banner, hot groups and labels, and the per-type result lists. It also reports the typed keyword
 * and switches result tabs. Through SearchInfoProvider it gives its keyword as the search word, so
 * a result list can ask its host what was searched.
 */
package com.solrino.person.search.contract;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.HotWordDataBean;
import com.solrino.person.search.provider.SearchInfoProvider;

import java.util.List;

/**
 * The search screen as its presenter and its result lists see it.
 */
public interface SearchContainer extends SearchInfoProvider, BaseView {

    void showHistoryKeywords(List<String> keywordList);

    /**
     * Called after the stored history has been wiped, so the shown tags match the empty store.
     */
    void clearHistory();

    void showHotWords(List<HotWordDataBean> wordDataBeanList);

    void setKeyword(String keyword);

    void showBanner(List<DataAdv> advList);

    void hideBanner();

    void showHotGroups(List<DataTag> dataTagList);

    void showHotLabels(List<DataCategoryLabel> dataCategoryLabels);

    void removeResultLists();

    /**
     * hasMore tells the list whether more pages can be loaded after these results; the same holds
     * for the radio and live variants.
     */
    void showNovelResults(String keyword, List<DataNovelDetailWithUserInfo> novelList, boolean hasMore);

    void showRadioResults(String keyword, List<DataRadioDrama> radioDramas, boolean hasMore);

    void showLiveResults(String keyword, List<DataLiveRoomInfo> liveRoomInfos, boolean hasMore);

    BasePresenter getBasePresenter();

    void setCurrentTab(int tabIndex);

    String getKeyword();

    /**
     * Folds the history tags to their short form; FoldFlowLayout's setFold is the folding view in
     * this package.
     */
    void foldHistory();

    /**
     * The word last searched, which is the keyword.
     */
    @Override
    default String getSearchWord() {
        return getKeyword();
    }

    /**
     * Shows the result tab of the given type.
     */
    default void switchTab(int tabType) {
        // The type is passed through unchanged as the tab index.
        setCurrentTab(tabType);
    }
}
