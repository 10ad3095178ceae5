/*
 * Runs the search screen: an entry page with keyword history, hot words, an ad banner, hot groups
 * and hot labels, plus result lists per content type once a search runs. User actions are passed
 * to the SearchPresenter: the editor's search key, a tap on the tip row, and taps on history tags,
 * hot words, groups or labels. Results and entry-page data come back through the SearchContainer
 * methods this class implements, which fill or hide the matching views. Two fields carry state
 * between steps: initialKeyword comes from the "searchTxt" extra and serves as a fallback query,
 * and currentKeyword holds the last submitted query. getSearchType compares the two to report an
 * exact or fuzzy search. Views must be looked up in initViews before bindListeners attaches
 * handlers to them.
 */
package com.solrino.person.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.analytics.page.CurrentFragmentProvider;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.BaseFragment;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.banner.BannerAdapter;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataNovelDetailWithUserInfo;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataTag;
import com.solrino.base.bean.data.HotWordDataBean;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.base.view.tag.adapter.NovelTagAdapter;
import com.solrino.base.view.tag.adapter.TagAdapter;
import com.solrino.base.view.viewpager.CustomViewPager;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.KeyboardUtils;
import com.solrino.person.R;
import com.solrino.person.history.HistoryActivity;
import com.solrino.person.search.adapter.HotWordAdapter;
import com.solrino.person.search.adapter.SearchHistoryAdapter;
import com.solrino.person.search.contract.SearchContainer;
import com.solrino.person.search.presenter.SearchPresenter;
import com.solrino.person.search.view.SearchListLayout;
import com.solrino.person.view.FoldFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseMVPActivity
        implements View.OnClickListener, TextView.OnEditorActionListener,
        CurrentFragmentProvider, SearchContainer {
    /**
     * Log tag used by setKeyword when it is given an empty keyword.
     */
    private static final String TAG = "SearchActivity";
    private static final boolean DEBUG = false;

    /**
     * Search-type codes returned by getSearchType and sent with reportSearch: "1" when the
     * submitted keyword equals the keyword passed in at launch, "2" otherwise.
     */
    private static final String TYPE_EXACT = "1";   // 精确
    private static final String TYPE_FUZZY = "2";   // 模糊
    private EditText searchEditText;   // 输入框
    private View clearButton; // 清除按钮
    private View editZoneBackground;    // 编辑区域的背景
    private View inputBackground;
    private View tipLayout; //  提示语父布局
    private TextView tipText;  // 提示语

    private FoldFlowLayout historyTagLayout;   // 输入历史的标签布局
    private SearchHistoryAdapter historyAdapter;
    private LinearLayout historyTitleLayout;
    private ImageView historyDeleteIcon;

    private NestedScrollView scrollContainer;

    private RelativeLayout bannerLayout;   // banner
    private CustomViewPager bannerPager;  // ViewPager
    private BannerAdapter bannerAdapter;    // Banner适配器
    private LinearLayout bannerIndicatorLayout; // banner的指示器布局
    private TextView recommendTitle;
    private RecyclerView hotWordRecycler;
    private HotWordAdapter hotWordAdapter;
    private TextView hotGroupTitle;
    private FlowTagLayout hotGroupTagLayout;
    private TagAdapter hotGroupAdapter;
    private TextView hotLabelTitle;
    private FlowTagLayout hotLabelTagLayout;
    private NovelTagAdapter labelAdapter;
    private LinearLayout resultContainer;  // 结果容器
    private SearchListLayout novelResultLayout; // 小说搜索结果布局
    private SearchListLayout radioResultLayout; // 电台搜索结果布局
    private SearchListLayout liveResultLayout; // 直播搜索结果布局

    /**
     * Replaced in initViews by the "searchTxt" extra, which is null when the extra is absent; each
     * read checks it with TextUtils.isEmpty, which accepts null.
     */
    private String initialKeyword = ""; // 进入搜索页面时传入的默认搜索词
    /**
     * Set by doSearch and by history-tag clicks; hot-word clicks leave it unchanged. getKeyword
     * returns it, and getSearchType reads it.
     */
    private String currentKeyword = "";   //  当前搜索词


    /**
     * Delegates to the protected newPresenter so a subclass can supply its own presenter; every
     * use in this class casts the presenter to SearchPresenter, so any override must return one.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Opens the screen with no keyword. The "key_source_page" extra is added only when the caller
     * is a PageIdProvider.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page",
                    ((PageIdProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
    }

    /**
     * The keyword becomes the input hint and the quoted tip text, not the input text; it is
     * searched once the user taps the tip or presses search with an empty box.
     */
    public static void startWithKeyword(Context context, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchTxt", keyword);
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page",
                    ((PageIdProvider) context).getUxaPageId());
        }
        context.startActivity(intent);
    }

    /** Same as startWithKeyword, with the source page id given by the caller. */
    public static void startWithKeyword(Context context, String keyword, String sourcePage) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchTxt", keyword);
        intent.putExtra("key_source_page", sourcePage);
        context.startActivity(intent);
    }

    protected SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    /**
     * Order matters: the layout must be set before initViews looks up views, and bindListeners
     * uses fields that initViews assigns, such as searchEditText, clearButton, tipLayout and
     * hotWordAdapter.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_list);
        initViews();
        bindListeners();
    }

    private void initViews() {
        FrameLayout outContainer = findViewById(R.id.container_ll);
        // The presenter's result view is laid over the outer container with a 44dp top margin, so
        // the search bar above it stays visible. It starts GONE, and nothing is added when the
        // presenter returns null.
        View resultView = ((SearchPresenter) getPresenter()).getResultView();
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerParams.topMargin = DensityUtils.dip2px(this, 44f);
        if (resultView != null) {
            outContainer.addView(resultView, containerParams);
            resultView.setVisibility(View.GONE);
        }

        searchEditText = findViewById(R.id.et_search_input);
        clearButton = findViewById(R.id.iv_search_clear_content);
        editZoneBackground = findViewById(R.id.bg_search_edit_zone);
        inputBackground = findViewById(R.id.bg_input);
        tipLayout = findViewById(R.id.ll_search_tip);
        tipText = (TextView) findViewById(R.id.tv_search_tip);

        // 历史记录
        historyTagLayout = findViewById(R.id.fl_history_search_tag);
        historyAdapter = new SearchHistoryAdapter();
        historyTagLayout.setTagAdapter(historyAdapter);
        historyTitleLayout = findViewById(R.id.ll_history_search_title);
        historyDeleteIcon = findViewById(R.id.iv_history_search_delete);

        scrollContainer = findViewById(R.id.sv_search_container);
        // 热门搜索
        hotWordRecycler = findViewById(R.id.recycler_hot_search);
        hotWordAdapter = new HotWordAdapter(this);
        // This list ends up with two spacing decorations: this 15dp one, and the 10dp one that
        // setupRecyclerView adds.
        int spacing = DensityUtils.dip2px(this, 15);
        hotWordRecycler.addItemDecoration(new GridSpacingDecoration(2, spacing, 0, false));
        setupRecyclerView(hotWordRecycler, 2, hotWordAdapter);
        // banner
        recommendTitle = findViewById(R.id.search_recommend_title);
        bannerLayout = findViewById(R.id.rl_viewPager);
        bannerIndicatorLayout = findViewById(R.id.ll_indicators);
        bannerPager = (CustomViewPager) findViewById(R.id.viewpager);
        // 热门分组
        hotGroupTitle = findViewById(R.id.tv_hot_search_group);
        hotGroupTagLayout = findViewById(R.id.fl_hot_search_group);
        hotGroupAdapter = new TagAdapter(getPageName());
        hotGroupAdapter.setTextColorRes(R.color.color_E627292B);
        hotGroupAdapter.setTextSize(13f);
        hotGroupTagLayout.setTagAdapter(hotGroupAdapter);
        // 热门标签
        hotLabelTitle = findViewById(R.id.tv_hot_search_label);
        hotLabelTagLayout = findViewById(R.id.fl_hot_search_label);
        labelAdapter = new NovelTagAdapter(getPageName());
        labelAdapter.setTextColorRes(R.color.color_E627292B);
        labelAdapter.setTextSize(13f);
        hotLabelTagLayout.setTagAdapter(labelAdapter);

        // 结果布局
        resultContainer = findViewById(R.id.ll_search_container);

        // 初始化banner
        initBanner();

        // With a non-empty launch keyword, the box stays empty and shows the keyword only as its
        // hint and in the tip row. This is why doSearch falls back to initialKeyword when the
        // input is blank.
        Intent intent = getIntent();
        if (intent != null) {
            initialKeyword = intent.getStringExtra("searchTxt");
            if (!TextUtils.isEmpty(initialKeyword)) {
                searchEditText.setHint(initialKeyword);
                tipLayout.setVisibility(View.VISIBLE);
                tipText.setText(String.format(getString(R.string.format_double_quotation_marks), initialKeyword));

                // 延迟弹出输入法
                searchEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchEditText.requestFocus();
                        KeyboardUtils.showKeyboard(SearchActivity.this, searchEditText);
                    }
                }, 200);
            }
        }

        // Tapping a hot group saves its name to history, hides any shown results and opens that
        // group's page. It also logs two events; the second carries the group id as the "group"
        // parameter.
        hotGroupAdapter.setOnTagClickListener(new TagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(View v, DataTag dataTag) {
                if (dataTag != null) {
                    StatisticsUtils.onEvent(SearchActivity.this, "click_search_featured");
                    ((SearchPresenter) getPresenter()).saveHistory(dataTag.getName());
                    ((SearchPresenter) getPresenter()).hideResultView();
                    ServiceHub.getInstance().getGroupModule().openGroupPage(SearchActivity.this, dataTag.getId());

                    HashMap<String, String> params = new HashMap<>();
                    params.put("group", String.valueOf(dataTag.getId()));
                    AnalyticsHelper.trackEvent("default", "click_search_hotgroup", "1", params, "search", AnalyticsHelper.getSourcePageId2(SearchActivity.this));
                }
            }
        });

        // Works like a hot-group tap, but opens the label page and logs only the
        // "click_search_featured" event.
        labelAdapter.setOnLabelClickListener(new NovelTagAdapter.OnLabelClickListener() {
            @Override
            public void onLabelClick(View v, DataCategoryLabel dataCategoryLabel) {
                if (dataCategoryLabel != null) {
                    StatisticsUtils.onEvent(SearchActivity.this, "click_search_featured");
                    ((SearchPresenter) getPresenter()).saveHistory(dataCategoryLabel.getName());
                    ((SearchPresenter) getPresenter()).hideResultView();
                    ServiceHub.getInstance().getGroupModule().openLabelPage(SearchActivity.this, dataCategoryLabel.getId());
                }
            }
        });
    }

    /**
     * 初始化Banner
     */
    private void initBanner() {
        // Height is (screen width minus 24dp) * 130 / 375, using int math with the multiplication
        // first. For example, a 1080px-wide screen at density 3 gives (1080 - 72) * 130 / 375 =
        // 131040 / 375 = 349px.
        ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
        params.height = (DensityUtils.getScreenWidth(this)
                - DensityUtils.dip2px(this, 24f)) * 130 / 375;
        bannerPager.setLayoutParams(params);
        // The adapter is both the pager's adapter and its page-change listener, so it can follow
        // page switches.
        bannerAdapter = new BannerAdapter(bannerPager, bannerIndicatorLayout, getPageName(), this, 4);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(bannerAdapter);
        bannerPager.setOffscreenPageLimit(1);
    }

    /**
     * A null RecyclerView makes this a no-op. A null adapter still gets the grid layout manager
     * and spacing set. Nested scrolling is turned off so the list moves with the enclosing
     * NestedScrollView and does not scroll on its own.
     */
    private void setupRecyclerView(RecyclerView recyclerView,
                                   int spanCount, BaseRecyclerAdapter adapter) {
        if (recyclerView == null) {
            return;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        recyclerView.addItemDecoration(new GridSpacingDecoration(spanCount,
                DensityUtils.dip2px(this, 10f), 0, false));
    }


    private void bindListeners() {
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);
        findViewById(R.id.iv_watch_history).setOnClickListener(this);
        tipLayout.setOnClickListener(this);
        historyDeleteIcon.setOnClickListener(this);
        // A hot-word tap searches it and saves it to history through the presenter. It does not
        // touch the input text or currentKeyword.
        hotWordAdapter.setItemListener(new OnItemEventListener() {
            @Override
            public void onItemClick(View view, int position) {
                HotWordDataBean dataBean = hotWordAdapter.getItem(position);
                if (dataBean != null) {
                    ((SearchPresenter) getPresenter()).searchHotWord(dataBean);
                    // 热词点击后记录到历史
                    ((SearchPresenter) getPresenter()).saveHotWordHistory(dataBean);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Fades in the search-bar backgrounds as the page scrolls: alpha is scrollY / 255 below
        // 255px and 1 from there on. For example, scrollY 51 gives 0.2, scrollY 0 gives fully
        // transparent, and scrollY 300 gives 1.
        scrollContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                float alpha = 1;
                if (scrollY < 255) {
                    alpha = scrollY / 255f;
                }
                editZoneBackground.setAlpha(alpha);
                inputBackground.setAlpha(alpha);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_search_clear_content) {
            // 清除输入框内容
            searchEditText.setText("");
            resetSearchState();
            ((SearchPresenter) getPresenter()).resetResults();
        } else if (id == R.id.tv_search_cancel) {
            // 取消
            KeyboardUtils.hideKeyboard(this, searchEditText);
            finish();
            StatisticsUtils.onEvent(this, "click_search_cancel");
        } else if (id == R.id.iv_history_search_delete) {
            // 搜索历史删除
            showClearHistoryDialog();
        } else if (id == R.id.et_search_input) {
            // 点击输入框
            resetSearchState();
        } else if (id == R.id.ll_search_tip) {
            // 点击提示语，执行搜索
            doSearch();
            StatisticsUtils.onEvent(this, "click_searchbar");
        } else if (id == R.id.iv_watch_history) { // 观看历史
            // Opens the watch-history screen; the search screen stays on the stack.
            HistoryActivity.start(this);
        }
    }

    /**
     * 清空历史弹窗
     */
    private void showClearHistoryDialog() {
        if (historyAdapter != null) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.hideTitle().setMessage(R.string.search_dialog_message).setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View v) {
                    ((SearchPresenter) getPresenter()).deleteHistory();
                }
            }).show();
        }
    }

    /**
     * Returns true for every action id, so the editor consumes all actions, but it searches and
     * logs only on IME_ACTION_SEARCH.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch();
            // 收集键盘搜索
            StatisticsUtils.onEvent(this, "click_search_request");
        }
        return true;
    }

    /**
     * 执行搜索操作
     */
    private void doSearch() {
        KeyboardUtils.hideKeyboard(this, searchEditText);
        currentKeyword = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(currentKeyword) &&
                !TextUtils.isEmpty(initialKeyword)) {   // 关键字为空, 使用提示词
            currentKeyword = initialKeyword ;
            setKeyword(currentKeyword);
        }
        ((SearchPresenter) getPresenter()).search(currentKeyword);
        ((SearchPresenter) getPresenter()).reportSearch(currentKeyword, getSearchType());
    }

    /**
     * 隐藏结果并重新加载历史记录
     */
    private void resetSearchState() {
        ((SearchPresenter) getPresenter()).hideResultView();
        ((SearchPresenter) getPresenter()).loadHistory();
    }

    /**
     * A null or empty list changes nothing, so previously shown history stays visible; clearing
     * goes through clearHistory. Each keyword is wrapped in a DataGroup because the history
     * adapter takes DataGroup items. The click listener is replaced on each call and reads from
     * the list captured here, so taps use the positions of this call's list.
     */
    @Override
    public void showHistoryKeywords(List<String> keywordList) {
        if (keywordList != null && keywordList.size() != 0) {
            historyTitleLayout.setVisibility(View.VISIBLE);
            historyTagLayout.setVisibility(View.VISIBLE);
            final List<DataGroup> groups = new ArrayList<>();
            for (int index = 0; index < keywordList.size(); index++) {
                DataGroup dataGroup = new DataGroup();
                dataGroup.setName(keywordList.get(index));
                groups.add(dataGroup);
            }
            historyAdapter.setData(groups);
            // 点击事件
            historyAdapter.setOnHistoryClickListener(new SearchHistoryAdapter.OnHistoryClickListener() {
                @Override
                public void onHistoryClick(View v, int position) {
                    // A history tap searches, puts the keyword in the box and logs the click.
                    // Unlike doSearch, it does not call reportSearch.
                    if (groups.get(position) != null) {
                        currentKeyword = groups.get(position).getName();
                        KeyboardUtils.hideKeyboard(SearchActivity.this, searchEditText);
                        ((SearchPresenter) getPresenter()).search(currentKeyword);
                        setKeyword(currentKeyword);
                        recordHistoryClick(currentKeyword);
                    }
                }
            });
        }
    }

    @Override
    public void clearHistory() {
        if (historyAdapter != null) {
            historyAdapter.clearData();
            historyTitleLayout.setVisibility(View.GONE);
            historyTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list hides the recommend title and the hot-word grid; otherwise both are
     * shown and filled.
     */
    @Override
    public void showHotWords(List<HotWordDataBean> wordDataBeanList) {
        if (wordDataBeanList != null && wordDataBeanList.size() != 0) {
            recommendTitle.setVisibility(View.VISIBLE);
            hotWordRecycler.setVisibility(View.VISIBLE);
            hotWordAdapter.setData2(wordDataBeanList);
        } else {
            recommendTitle.setVisibility(View.GONE);
            hotWordRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void setKeyword(String keyword) {
        if (searchEditText != null && !TextUtils.isEmpty(keyword)) {
            searchEditText.setFocusable(true);
            searchEditText.setText(keyword);
            searchEditText.setSelection(keyword.length());
            searchEditText.requestFocus();
        } else {
            Logger.log(TAG, "keyword = " + keyword);
        }
    }

    @Override
    public void showBanner(List<DataAdv> advList) {
        if (advList != null && advList.size() > 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerAdapter.setData(advList);
            bannerAdapter.startLoop();
        } else {
            hideBanner();
        }
    }

    @Override
    public void hideBanner() {
        bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void showHotGroups(List<DataTag> dataTagList) {
        if (dataTagList != null && dataTagList.size() != 0) {
            hotGroupTitle.setVisibility(View.VISIBLE);
            hotGroupTagLayout.setVisibility(View.VISIBLE);
            hotGroupAdapter.setData(dataTagList);
        } else {
            hotGroupTitle.setVisibility(View.GONE);
            hotGroupTagLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHotLabels(List<DataCategoryLabel> dataCategoryLabels) {
        if (dataCategoryLabels != null && dataCategoryLabels.size() != 0) {
            hotLabelTitle.setVisibility(View.VISIBLE);
            hotLabelTagLayout.setVisibility(View.VISIBLE);
            labelAdapter.setData(dataCategoryLabels);
        } else {
            hotLabelTitle.setVisibility(View.GONE);
            hotLabelTagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 将某个view从其父容器中释放
     *
     * @param view 需要释放的view
     */
    public void removeSelfFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * Detaches the last layout created for each result type. The fields keep their references, and
     * the layouts are not rebuilt until new results arrive.
     */
    @Override
    public void removeResultLists() {
        // 小说
        removeSelfFromParent(novelResultLayout);
        // 电台
        removeSelfFromParent(radioResultLayout);
        // 直播
        removeSelfFromParent(liveResultLayout);

    }

    @Override
    public void showNovelResults(String keyword, List<DataNovelDetailWithUserInfo> novelList, boolean hasMore) {
        if (novelList != null && novelList.size() > 0) {
            novelResultLayout = new SearchListLayout(this);
            novelResultLayout.setData(keyword, 1,
                    novelList, getPageName(), hasMore);
            resultContainer.addView(novelResultLayout);
        }
    }

    @Override
    public void showRadioResults(String keyword, List<DataRadioDrama> radioDramas, boolean hasMore) {
        if (radioDramas != null && radioDramas.size() > 0) {
            radioResultLayout = new SearchListLayout(this);
            radioResultLayout.setData(keyword, 2,
                    radioDramas, getPageName(), hasMore);
            resultContainer.addView(radioResultLayout);
        }
    }

    @Override
    public void showLiveResults(String keyword, List<DataLiveRoomInfo> liveRoomInfos, boolean hasMore) {
        if (liveRoomInfos != null && liveRoomInfos.size() > 0) {
            liveResultLayout = new SearchListLayout(this);
            liveResultLayout.setData(keyword, 3,
                    liveRoomInfos, getPageName(), hasMore);
            resultContainer.addView(liveResultLayout);
        }
    }


    /**
     * Starts the loop only while the banner is visible; a hidden banner, or one that was never
     * filled, stays stopped.
     */
    public void startBanner() {
        if (bannerLayout != null && bannerLayout.getVisibility() == View.VISIBLE) {
            if (bannerAdapter != null) {
                bannerAdapter.startLoop();
            }

        }
    }

    /**
     * Stops the loop only under the same visibility check that startBanner uses.
     */
    public void stopBanner() {
        if (bannerLayout != null && bannerLayout.getVisibility() == View.VISIBLE) {
            if (bannerAdapter != null) {
                bannerAdapter.stopLoop();
            }
        }
    }


    /**
     * On each resume, the banner loop restarts and history is folded. The presenter's results are
     * reset, the same call the clear button makes. The ad is reported only when the banner holds
     * exactly one item and that item is flagged as coming from the ad system.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startBanner();
        foldHistory();
        if (bannerAdapter != null && bannerAdapter.getDataSize() == 1) {
            DataAdv data = bannerAdapter.getItemData(0);
            if (data != null && data.getIsFromAdvSystem()) {
                ServiceHub.getInstance().getPersonModule().reportAdv(data,
                        1, 3, getPageName());
            }
        }
        ((SearchPresenter) getPresenter()).resetResults();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopBanner();
    }

    @Override
    public BasePresenter getBasePresenter() {
        return getPresenter();
    }


    /**
     * Forwards the tab switch to the presenter, and skips it while no presenter exists.
     */
    @Override
    public void setCurrentTab(int tabIndex) {
        if (getPresenter() != null) {
             ((SearchPresenter) getPresenter()).switchTab(tabIndex);
        }
    }

    /**
     * Returns null while there is no presenter; otherwise it returns the fragment the presenter
     * reports as selected.
     */
    @Override
    public BaseFragment getCurrentFragment() {
        if (getPresenter() != null) {
            return ((SearchPresenter) getPresenter()).getSelectedFragment();
        }
        return null;
    }

    @Override
    public String getKeyword() {
        return currentKeyword;
    }

    /**
     * Returns exact only when both keywords are non-empty and equal. For example, launch keyword
     * "abc" with query "abc" gives "1". Query "ab", or no launch keyword at all, gives "2".
     */
    @Override
    public String getSearchType() {
        // 当前搜索词不为空 && 初始词不为空
        if (!TextUtils.isEmpty(currentKeyword) && !TextUtils.isEmpty(initialKeyword)) {
            // 两个词相等
            if (currentKeyword.equals(initialKeyword)) {
                return TYPE_EXACT;
            }
        }
        return TYPE_FUZZY;
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Folds the history tag layout. onResume also calls this, so the history is folded again each
     * time the screen returns to the front.
     */
    @Override
    public void foldHistory() {
        historyTagLayout.setFold(true);
    }

    /**
     * 点击历史
     */
    private void recordHistoryClick(String keyword) {
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        AnalyticsManager.getInstance().builder("default",
                "click_historical_record")
                .setEventType("1")
                .setCurrentPageId(getCurrentPageId())
                .setExtras(map).send();
    }

    /**
     * Registers this activity with the event bus; onEventMainThread receives FollowChangeEvent but
     * takes no action.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public String getCurrentPageId() {
        return "search";
    }

    public void onEventMainThread(FollowChangeEvent event) {

    }

    /**
     * Keeps the tip row and clear button in step with the input. Its local currentKeyword hides
     * the field of the same name, so typing never changes the field.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String currentKeyword = s.toString().trim();
            if (TextUtils.isEmpty(currentKeyword)) {
                if (!TextUtils.isEmpty(initialKeyword)) {
                    tipLayout.setVisibility(View.VISIBLE);
                    tipText.setText(String.format(getString(R.string.format_double_quotation_marks), initialKeyword));
                } else {
                    tipLayout.setVisibility(View.GONE);
                }
            } else {
                tipLayout.setVisibility(View.VISIBLE);
                tipText.setText(String.format(getString(R.string.format_double_quotation_marks), currentKeyword));
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                // 清空按钮隐藏
                clearButton.setVisibility(View.GONE);
            } else {
                // 清空按钮显示
                if (clearButton.getVisibility() != View.VISIBLE) {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

        }
    };
}
