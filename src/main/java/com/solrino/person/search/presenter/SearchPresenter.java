/*
 * The search screen's presenter keeps recent keywords in SharedPreferences as a Gson JSON list,
 * newest first and capped at HISTORY_LIMIT. It fetches hot words and result tabs from
 * DailyRewardsApi when the UI is created. A search needs the tabs: until they arrive, the latest
 * keyword is parked in pendingKeyword and run from the tabs callback. Once the tabs are set,
 * search gives the keyword to the SearchResultWidget, initialises it and shows it. Tab switching
 * and the selected fragment are delegated to that widget.
 */
package com.solrino.person.search.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseActivity;
import com.solrino.base.BaseFragment;
import com.solrino.base.bean.data.DataSearchTab;
import com.solrino.base.bean.data.HotWordDataBean;
import com.solrino.base.bean.response.ResponseSearchHotWords;
import com.solrino.base.bean.response.ResponseSearchTab;
import com.solrino.base.mvp.BasePresenter;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.SpUtils;
import com.solrino.person.network.DailyRewardsApi;
import com.solrino.person.search.contract.SearchContainer;
import com.solrino.person.search.view.SearchResultWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The search screen: the keywords searched before (kept on the device, newest first), the hot
 * words from the server, and the tabbed results of a search.
 */
public class SearchPresenter extends BasePresenter<SearchContainer> {

    static final String HISTORY_KEY = "person_search_history";
    static final int HISTORY_LIMIT = 10;

    /**
     * The widget is created lazily by getResultView and only when the context is a BaseActivity.
     * tabsLoaded is set only after the widget exists, so code guarded by tabsLoaded can use it
     * without a null check.
     */
    private SearchResultWidget resultWidget;
    private boolean tabsLoaded;
    /**
     * This is true while a tab request is in flight, which stops search from starting a second
     * request.
     */
    private boolean tabsLoading;
    /**
     * Only the latest keyword is kept; a second search before the tabs arrive replaces the first.
     */
    private String pendingKeyword;

    @Override
    public void onUICreate(Bundle savedInstanceState) {
        super.onUICreate(savedInstanceState);
        // Hot words and tabs are requested immediately, and both read getUI().getPageName(), so
        // this runs only with a UI attached.
        loadHistory();
        loadHotWords();
        loadTabs();
        getUI().hideBanner();
        // Hot groups and labels are handed null, leaving it to the view to treat that as nothing
        // to show.
        getUI().showHotGroups(null);
        getUI().showHotLabels(null);
    }

    /**
     * The tabbed result view, made on first use.
     */
    public View getResultView() {
        if (resultWidget == null && getContext() instanceof BaseActivity) {
            resultWidget = new SearchResultWidget((BaseActivity) getContext(), "");
        }
        return resultWidget != null ? resultWidget.getView() : null;
    }

    public void loadHistory() {
        List<String> history = readHistory();
        // An empty history shows nothing, so no empty tag list is sent to the view.
        if (getUI() != null && history.size() > 0) {
            getUI().showHistoryKeywords(history);
        }
    }

    /**
     * Puts the keyword first in the history, once, keeping the newest HISTORY_LIMIT.
     */
    public void saveHistory(String keyword) {
        if (TextUtils.isEmpty(keyword) || getContext() == null) {
            return;
        }
        List<String> history = readHistory();
        // Removing the keyword first keeps it unique. For example, saving "b" into [a, b, c] gives
        // [a, c] and then [b, a, c].
        history.remove(keyword);
        history.add(0, keyword);
        // With 10 stored keywords and a new one, the list reaches 11 and the oldest, last entry is
        // dropped.
        while (history.size() > HISTORY_LIMIT) {
            history.remove(history.size() - 1);
        }
        SpUtils.putString(getContext(), HISTORY_KEY, new Gson().toJson(history));
    }

    public void deleteHistory() {
        if (getContext() != null) {
            // This writes an empty string, which readHistory turns back into an empty list.
            SpUtils.putString(getContext(), HISTORY_KEY, "");
        }
        if (getUI() != null) {
            getUI().clearHistory();
        }
    }

    private List<String> readHistory() {
        List<String> history = null;
        if (getContext() != null) {
            String json = SpUtils.getString(getContext(), HISTORY_KEY, "");
            if (!TextUtils.isEmpty(json)) {
                history = new Gson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            }
        }
        // Callers always receive a mutable list that they may edit and save back, even when
        // nothing was stored.
        return history != null ? history : new ArrayList<String>();
    }

    private void loadHotWords() {
        DailyRewardsApi.getInstance().getHotWords(getUI().getPageName(), new ResponseCallback<ResponseSearchHotWords>() {
            @Override
            public void completed(ResponseSearchHotWords response) {
                if (getUI() == null || getUI().isDestoryed()) {
                    return;
                }
                getUI().showHotWords(response != null ? response.getData() : null);
            }

            @Override
            public void failure(Throwable error) {
                if (getUI() != null && !getUI().isDestoryed()) {
                    getUI().showHotWords(null);
                }
            }
        });
    }

    private void loadTabs() {
        tabsLoading = true;
        DailyRewardsApi.getInstance().getSearchTabs(getUI().getPageName(), new ResponseCallback<ResponseSearchTab>() {
            @Override
            public void completed(ResponseSearchTab response) {
                tabsLoading = false;
                // tabsLoading is cleared before any early return, so a later search can retry the
                // request.
                if (getUI() == null || getUI().isDestoryed() || response == null || response.getData() == null) {
                    return;
                }
                List<DataSearchTab.Tab> tabs = response.getData().getTabList();
                // getResultView is called here to create the widget if needed. When no widget can
                // be made, tabsLoaded stays false and searches keep waiting.
                if (tabs == null || tabs.size() == 0 || getResultView() == null) {
                    return;
                }
                resultWidget.setTabs(tabs);
                tabsLoaded = true;
                // The parked keyword is cleared before searching again, so the resumed search, now
                // with tabsLoaded true, runs straight through instead of parking itself once more.
                if (pendingKeyword != null) {
                    String keyword = pendingKeyword;
                    pendingKeyword = null;
                    search(keyword);
                }
            }

            @Override
            public void failure(Throwable error) {
                // A failure leaves pendingKeyword in place. The next search call stores its own
                // keyword and requests the tabs again.
                tabsLoading = false;
            }
        });
    }

    public void searchHotWord(HotWordDataBean hotWord) {
        if (hotWord == null || TextUtils.isEmpty(hotWord.getHotWord())) {
            return;
        }
        // The keyword is put into the search box before the search, so the shown text matches what
        // was searched.
        getUI().setKeyword(hotWord.getHotWord());
        search(hotWord.getHotWord());
    }

    public void saveHotWordHistory(HotWordDataBean hotWord) {
        if (hotWord != null) {
            saveHistory(hotWord.getHotWord());
        }
    }

    /**
     * Shows the results of the keyword; an empty keyword searches nothing. Before the result tabs
     * have come, the search waits for them.
     */
    public void search(String keyword) {
        // An empty keyword is not saved, parked or searched.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // The keyword enters history even when the search itself has to wait for the tabs.
        saveHistory(keyword);
        if (!tabsLoaded) {
            pendingKeyword = keyword;
            if (!tabsLoading) {
                loadTabs();
            }
            return;
        }
        resultWidget.setKeyword(keyword);
        // init runs on every search, so each new keyword reloads the widget's results.
        resultWidget.init();
        resultWidget.getView().setVisibility(View.VISIBLE);
    }

    public void hideResultView() {
        if (resultWidget != null && resultWidget.getView() != null) {
            resultWidget.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Drops the result lists shown on the start page.
     */
    public void resetResults() {
        if (getUI() != null) {
            getUI().removeResultLists();
        }
    }

    public void reportSearch(String keyword, String searchType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("search_word", keyword);
        map.put("search_type", searchType);
        // The analytics event carries the keyword and search type as extras. The page id is empty
        // when no UI is attached.
        AnalyticsManager.getInstance().builder("default", "search_request")
                .setEventType("1")
                .setCurrentPageId(getUI() != null ? getUI().getCurrentPageId() : "")
                .setExtras(map).send();
    }

    /**
     * Shows the result tab of the given type.
     */
    public void switchTab(int tabType) {
        if (resultWidget != null) {
            resultWidget.selectTabByType(tabType);
        }
    }

    public BaseFragment getSelectedFragment() {
        return resultWidget != null ? resultWidget.getCurrentFragment() : null;
    }
}
