/*
 * Runs the search screen. A list view has a header holding the query tip, history tags, hot-word
 * tags and an ad banner, with featured groups as its rows, and a separate result view takes its
 * place once a search returns. Typing, the IME search key, tag taps and featured-row taps are
 * handed to SearchPresenter, which calls back into the show methods to fill each section. The
 * visibility of the recommend list is the shared state: showRecommend and showSearchResult switch
 * it, and getCurrentPageId reads it to label jumps and results. Banner auto-scroll follows
 * onResume and onPause, and follow changes from the event bus update the result view.
 */
package com.solrino.kilanovel.tabhome.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.bean.data.DataAllSearchBean;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.HotWordDataBean;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.pages.selecttag.TagAdapter;
import com.solrino.base.utils.AnalyticsUtils;
import com.solrino.base.view.tag.FlowTagLayout;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.adapter.AdvBannerAdapter;
import com.solrino.kilanovel.entry.splash.AdvReporter;
import com.solrino.kilanovel.jump.ActivityJumper;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.read.view.CustomVeiwPager;
import com.solrino.person.history.HistoryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 搜索
 */

public class SearchActivity extends BaseMVPActivity<BaseView, SearchPresenter>
        implements View.OnClickListener, TextView.OnEditorActionListener, SearchPresenterHolder {

    /**
     * The page name passed to the banner adapter, to ActivityJumper and to AdvReporter.
     */
    public static final String PAGE_NAME = "Android_SearchActivity";
    private static final boolean DEBUG = false;

    private SearchResultView resultView;
    private String sourcePage;
    private EditText searchInput;
    private View clearButton;
    private View tipLayout;
    private TextView tipText;
    private FlowTagLayout historyTagLayout;
    private LinearLayout historyTitleLayout;
    private ImageView historyDeleteButton;
    private View hotAnchorView;
    private ListView recommendList;
    private SearchRecommendAdapter recommendAdapter;
    private FlowTagLayout hotTagLayout;
    private View emptyView;
    private RelativeLayout bannerLayout;
    private LinearLayout indicatorLayout;
    private CustomVeiwPager bannerPager;
    private AdvBannerAdapter bannerAdapter;
    private TextView recommendTitle;
    private TagAdapter historyAdapter;
    private TagAdapter hotAdapter;
    private View searchEditZone;
    private View inputBackground;
    private int selectedIndex = -1;
    private boolean hasSearched = false;
    /**
     * 精品推荐的列表数据，用于缓存精品推荐的数据，
     * 当请求后台数据为空时，显示缓存的数据，否则，后台数据会丢失
     */
    private List<DataGroup> featuredGroups = new ArrayList<>();

    /**
     * Position 0 of the list is the header added in initViews, so only positions above 0 are
     * adapter rows, at index i - 1. For example, tapping the first featured row gives i = 1, which
     * maps to adapter item 0. The tap saves the group name as history, puts it in the input, opens
     * the group and reloads the history tags.
     */
    private AdapterView.OnItemClickListener featuredItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (i > 0) {
                DataGroup dataGroup = (DataGroup) recommendAdapter.getItem(i - 1);
                if (dataGroup != null) {
                    AnalyticsUtils.onEvent(SearchActivity.this, "click_search_featured");
                    String keyword = dataGroup.getName();
                    getPresenter().saveHistory(keyword);
                    searchInput.setText(keyword);
                    reportGroupClick(dataGroup);
                    getPresenter().loadHistory();
                }
            }
        }
    };


    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * The extra keys "searchTxt" and "sourcePage" must match the ones read in initViews.
     */
    public static void startWithKeyword(Context context, String keyword, String sourcePage) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchTxt", keyword);
        intent.putExtra("sourcePage", sourcePage);
        context.startActivity(intent);
    }

    /**
     * Returning true opts this activity into the event bus, which is how onEventMainThread
     * receives FollowChangeEvent.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected SearchPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * createPresenter delegates to this protected method, so a subclass can supply a different
     * SearchPresenter.
     */
    protected SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }


    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // initViews has to run before bindListeners because the listeners are attached to views
        // that initViews looks up.
        setContentView(R.layout.activity_search_list);
        initViews();
        bindListeners();
    }

    private void initViews() {
        searchInput = findViewById(R.id.et_search_input);
        clearButton = findViewById(R.id.iv_search_clear_content);
        searchEditZone = findViewById(R.id.bg_search_edit_zone);
        inputBackground = findViewById(R.id.bg_input);
        // The header is inflated with no parent and then attached with addHeaderView before
        // setAdapter is called, which is why every list position is shifted by one.
        final View header = LayoutInflater.from(this).inflate(R.layout.include_search_recommend_header, null);
        tipLayout = header.findViewById(R.id.ll_search_tip);
        tipText = header.findViewById(R.id.tv_search_tip);
        historyTagLayout = header.findViewById(R.id.fl_history_search_tag);
        historyAdapter = new TagAdapter(this);
        historyTagLayout.setTagAdapter(historyAdapter);
        historyTitleLayout = header.findViewById(R.id.ll_history_search_title);
        historyDeleteButton = header.findViewById(R.id.iv_history_search_delete);
        hotTagLayout = header.findViewById(R.id.fl_hot_search_tag);
        hotAdapter = new TagAdapter(this);
        hotTagLayout.setTagAdapter(hotAdapter);
        recommendTitle = header.findViewById(R.id.search_recommend_title);
        hotAnchorView = header.findViewById(R.id.tv_hot_anchor_des);
        bannerLayout = header.findViewById(R.id.rl_viewPager);
        indicatorLayout = header.findViewById(R.id.ll_indicators);
        bannerPager = header.findViewById(R.id.viewpager);

        recommendList = findViewById(R.id.lv_search_recommend);
        recommendAdapter = new SearchRecommendAdapter(this);
        recommendList.addHeaderView(header);
        recommendList.setAdapter(recommendAdapter);

        initBanner();
        resultView = findViewById(R.id.fl_search_result_view);
        // The text watcher is only attached later, in bindListeners, so setting the prefilled
        // query here does not trigger it. That is why the clear button, the tip row and the tip
        // text are set by hand.
        final Intent intent = getIntent();
        if (null != intent) {
            final String queryText = intent.getStringExtra("searchTxt");
            sourcePage = intent.getStringExtra("sourcePage");
            if (!TextUtils.isEmpty(queryText)) {
                searchInput.setText(queryText);
                clearButton.setVisibility(View.VISIBLE);
                tipLayout.setVisibility(View.VISIBLE);
                tipText.setText("“" + queryText + "”");
            }
        }
    }

    private void initBanner() {
        emptyView = findViewById(R.id.empty_view);
        ((ImageView) emptyView.findViewById(R.id.empty_icon)).setImageResource(R.drawable.icon_empty_search_results);
        ViewGroup.LayoutParams lp = bannerPager.getLayoutParams();
        // The banner height keeps a 375:130 width-to-height ratio over the screen width minus
        // 24dp. For example, on a 1080px screen at density 3, (1080 - 72) * 130 / 375 = 349px
        // after integer division.
        int h = (DensityUtils.getScreenWidth(SearchActivity.this)
                - DensityUtils.dip2px(SearchActivity.this, 24f)) * 130 / 375;
        lp.height = h;
        bannerPager.setLayoutParams(lp);
        //banner
        bannerAdapter = new AdvBannerAdapter(
                bannerPager, indicatorLayout, PAGE_NAME
                , SearchActivity.this, 4);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(bannerAdapter);
        //设置预加载页面数
        bannerPager.setOffscreenPageLimit(1);
    }

    private void bindListeners() {
        // The activity itself handles clicks for the input, the clear button, cancel, history, the
        // tip row and history delete; onClick tells them apart by view id.
        searchInput.addTextChangedListener(searchTextWatcher);
        searchInput.setOnEditorActionListener(this);
        searchInput.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);
        findViewById(R.id.iv_watch_history).setOnClickListener(this);
        tipLayout.setOnClickListener(this);
        historyDeleteButton.setOnClickListener(this);
        recommendList.setOnItemClickListener(featuredItemClickListener);
        recommendList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only the first visible child is measured. percent is the fraction of that child
                // scrolled above the list top; for example, top -50 and height 200 give 0.25. The
                // value times 255 is applied to both the edit zone and the input background.
                View c = recommendList.getChildAt(0);
                if (c != null) {
                    int top = c.getTop();
                    int height = c.getHeight();
                    float percent = (float) (-top) / height;
                    searchEditZone.setAlpha(percent * 255);
                    inputBackground.setAlpha(percent * 255);
                }

            }
        });
    }

    /**
     * Opens the tapped group through ActivityJumper, passing the group id and the current page id.
     * The arguments 1 and null are passed as they stand.
     */
    private void reportGroupClick(DataGroup dataGroup) {
        if (null != dataGroup) {
            ActivityJumper.jump(this, PAGE_NAME,
                    dataGroup.getId(), 1,
                    null, getCurrentPageId());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clearing the text fires the watcher, which hides the tip row and the clear button.
            // showRecommend then brings the recommend list back.
            case R.id.iv_search_clear_content://点击清除输入
                searchInput.setText("");
                showRecommend();
                break;
            case R.id.tv_search_cancel:
                finish();
                AnalyticsUtils.onEvent(this, "click_search_cancel");
                break;
            case R.id.ll_search_tip:
                // The tip row searches the raw input text, whereas the IME action trims it first.
                String inputText = searchInput.getText().toString();
                getPresenter().search(inputText);
                AnalyticsUtils.onEvent(this, "click_searchbar");
                break;
            case R.id.iv_watch_history:
                HistoryActivity.launch(this);
                break;
            case R.id.iv_history_search_delete:
                showClearHistoryDialog();
                break;
            case R.id.et_search_input:
                // 显示推荐
                showRecommend();
                break;
            default:
                break;
        }

    }

    /**
     * The history is only cleared after the user confirms. The presenter then calls
     * onHistoryCleared to empty the tags.
     */
    private void showClearHistoryDialog() {
        if (null != historyAdapter) {
            final ConfirmDialog dialog = new ConfirmDialog(SearchActivity.this);
            dialog.initDialog();
            dialog.setContentText(getString(R.string.search_dialog_message));
            dialog.setOnConfirmClickListener(new ConfirmDialog.ConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    getPresenter().clearHistory();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Only IME_ACTION_SEARCH starts a search and reports the keyword. Returning true consumes
     * every editor action, including any other action the keyboard sends.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            getPresenter().search(
                    searchInput.getText().toString().trim());
            getPresenter().reportSearchKeyword(
                    searchInput.getText().toString().trim());
            AnalyticsUtils.onEvent(this, "click_search_request");
        }
        return true;
    }

    /**
     * Reloads the history tags and switches back to the recommend list. removeAllViews drops the
     * previous result rows so that a later search starts from an empty result view.
     */
    private void showRecommend() {
        getPresenter().loadHistory();
        recommendList.setVisibility(View.VISIBLE);
        resultView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        resultView.removeAllViews();
    }

    @Override
    public void showHistory(final List<String> groups) {
        // A null or empty history returns early and leaves any tags already shown in place.
        // Clearing is handled by onHistoryCleared instead.
        if (null == groups || groups.size() == 0) {
            return;
        }

        if (groups.size() > 0) {
            historyTitleLayout.setVisibility(View.VISIBLE);
            historyTagLayout.setVisibility(View.VISIBLE);
        } else {
            historyTitleLayout.setVisibility(View.GONE);
            historyTagLayout.setVisibility(View.GONE);
        }

        // The tag adapter works on DataGroup, so each history string is wrapped as a DataGroup
        // that carries only a name.
        final List<DataGroup> dataGroups = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            DataGroup group = new DataGroup();
            group.setName(groups.get(i));
            dataGroups.add(group);
        }
        historyAdapter.setData(dataGroups);
        // The listener captures this call's dataGroups list, so a tap's position indexes the same
        // list the tags were built from. The search is started first and the input text set
        // afterwards.
        historyAdapter.setOnTagClickListener(new TagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                getPresenter().search(dataGroups.get(position).getName());
                searchInput.setText(
                        dataGroups.get(position).getName());
            }
        });
    }

    @Override
    public void onHistoryCleared() {
        if (null != historyAdapter) {
            historyAdapter.clearData();
            historyTitleLayout.setVisibility(View.GONE);
            historyTagLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHotWords(final List<HotWordDataBean> hotWords) {
        if (null == hotWords || hotWords.size() == 0) {
            recommendTitle.setVisibility(View.GONE);
        } else {
            recommendTitle.setVisibility(View.VISIBLE);
            List<DataGroup> groups = new ArrayList<>();
            for (int i = 0; i < hotWords.size(); i++) {
                DataGroup group = new DataGroup();
                group.setName(hotWords.get(i).getHotWord());
                groups.add(group);
            }
            hotAdapter.setData(groups);
            hotAdapter.setOnTagClickListener(new TagAdapter.OnTagClickListener() {
                @Override
                public void onTagClick(View view, int position) {
                    getPresenter().searchHotWord(hotWords.get(position));
                    getPresenter().reportHotWord(hotWords.get(position));
                }
            });
        }
    }

    @Override
    public void setSearchText(String word) {
        // Empty words are ignored. Setting the selection to word.length() puts the cursor after
        // the inserted text.
        if (searchInput != null && !TextUtils.isEmpty(word)) {
            searchInput.setText(word);
            searchInput.setSelection(word.length());
        }
    }

    @Override
    public void showBanner(final ArrayList<DataAdv> advList) {
        // A non-empty list shows the banner and starts its auto-scroll at once; null or empty
        // hides it.
        if (null != advList && advList.size() > 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerAdapter.setData(advList);
            bannerAdapter.startAutoScroll();
        } else {
            hideBanner();
        }
    }

    @Override
    public void hideBanner() {
        bannerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSearchStarted() {
    }

    /**
     * Maps an icon type to a drawable. Types 2, 5, 8 and 9 share the same icon, and any other
     * value leaves the image unchanged.
     */
    private void setHotTagIcon(ImageView imageView, int position, int iconType) {
        switch (iconType) {
            case 1:
                imageView.setImageResource(R.drawable.icon_search_hot_well);
                break;
            case 2:
                imageView.setImageResource(R.drawable.icon_search_hot_other);
                break;
            case 3:
                imageView.setImageResource(R.drawable.icon_search_hot_live);
                break;
            case 4:
                imageView.setImageResource(R.drawable.icon_search_hot_nickname);
                break;
            case 5:
                imageView.setImageResource(R.drawable.icon_search_hot_other);
                break;
            case 6:
                imageView.setImageResource(R.drawable.icon_search_video);
                break;
            case 7:
                imageView.setImageResource(R.drawable.icon_search_hot_novel);
                break;
            case 8:
                imageView.setImageResource(R.drawable.icon_search_hot_other);
                break;
            case 9:
                imageView.setImageResource(R.drawable.icon_search_hot_other);
                break;
            default:
                break;
        }
    }

    @Override
    public void showFeaturedGroups(List<DataGroup> groups) {
        // An empty or null response keeps the rows from the last non-empty one on screen, taken
        // from the featuredGroups cache. A non-empty response replaces that cache and the adapter
        // data.
        if (groups == null || groups.size() == 0) {
            if (featuredGroups.size() != 0) {
                if (null != recommendAdapter) {
                    recommendAdapter.setData(featuredGroups);
                }
            }
        } else {
            //缓存请求数据
            featuredGroups.clear();
            featuredGroups.addAll(groups);
            if (null != recommendAdapter) {
                recommendAdapter.setData(groups);
            }
        }
    }

    @Override
    public void showSearchResult(String keyword, int searchType, DataAllSearchBean dataAllSearchBean) {
        if(dataAllSearchBean != null){
            // The recommend list is hidden before resultView.init, so getCurrentPageId returns
            // "search_result" when init reads it.
            recommendList.setVisibility(View.GONE);
            if (dataAllSearchBean.isDataEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                resultView.setVisibility(View.GONE);
                resultView.removeAllViews();
            } else {
                emptyView.setVisibility(View.GONE);
                resultView.setVisibility(View.VISIBLE);
                resultView.init(this, this, keyword,getCurrentPageId());
                // Result type 1027 is rendered through addVideoList; every other type goes through
                // addResultList along with its type.
                switch (searchType) {
                    case 1027:
                                resultView.addVideoList(dataAllSearchBean);
                        break;
                    default:
                        resultView.addResultList(searchType,dataAllSearchBean);
                }
            }
        }else {
            // A null result shows the empty view and the recommend list together. The result view
            // is hidden but not cleared.
            emptyView.setVisibility(View.VISIBLE);
            recommendList.setVisibility(View.VISIBLE);
            resultView.setVisibility(View.GONE);
        }
    }

    /**
     * Follow changes from elsewhere update the follow state of matching rows in the result view.
     */
    public void onEventMainThread(FollowChangeEvent event) {
        if (event != null) {
            resultView.updateFollowState(event.getTargetId(), event.getFollowState());
        }
    }

    @Override
    public void showMoreResult(String keyword, int searchType) {
        SearchResultMoreActivity.start(this, keyword, searchType);
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending keyboard task so that it cannot run after the activity is destroyed.
        searchInput.removeCallbacks(showKeyboardTask);
    }


    /**
     * 延迟显示输入法
     */
    private void postShowKeyboard() {
        // Any pending task is removed before the new one is posted, so repeated calls leave only
        // one keyboard toggle queued, 100ms after the last call.
        searchInput.removeCallbacks(showKeyboardTask);
        searchInput.postDelayed(showKeyboardTask, 100);
    }

    private void hideKeyboard(View view) {
        try {
            IBinder binder = view.getWindowToken();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始轮播
     */
    public void startBannerAutoScroll() {
        // Both methods act only while the banner is visible, so a banner hidden by hideBanner is
        // never started from onResume.
        if (bannerLayout != null && bannerLayout.getVisibility() == View.VISIBLE && bannerAdapter != null) {
            bannerAdapter.startAutoScroll();
        }
    }

    /**
     * 停止轮播
     */
    public void stopBannerAutoScroll() {
        if (bannerLayout != null && bannerLayout.getVisibility() == View.VISIBLE && bannerAdapter != null) {
            bannerAdapter.stopAutoScroll();
        }
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The tip row is shown whenever the text is non-empty, and it quotes the current text.
            if (TextUtils.isEmpty(s.toString())) {
                tipLayout.setVisibility(View.GONE);
            } else {
                tipLayout.setVisibility(View.VISIBLE);
                tipText.setText("“" + s.toString() + "”");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button follows the same rule as the tip row: it is hidden for empty text
            // and shown otherwise.
            if (TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                if (clearButton.getVisibility() != View.VISIBLE) {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    /**
     * toggleSoftInput flips the keyboard's current state, so running this while the keyboard is
     * already open would close it.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        startBannerAutoScroll();
        // When the banner holds exactly one item, that item is reported on each resume if it came
        // from the ad system. The arguments 1 and 3 are passed as they stand.
        if (bannerAdapter != null && bannerAdapter.getRealCount() == 1) {
            DataAdv advInfo = bannerAdapter.getAdv(0);
            if (advInfo != null) {
                if (advInfo.getIsFromAdvSystem()) {
                    AdvReporter.report(advInfo, 1, 3, PAGE_NAME);
                }
            }
        }
        getPresenter().onPageResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopBannerAutoScroll();
    }

    @Override
    public BasePresenter getSearchPresenter() {
        return getPresenter();
    }

    @Override
    public String getCurrentPageId() {
        // Returns "search" while the recommend list is visible and "search_result" otherwise. That
        // includes the empty-result state, where the list is hidden.
        if (recommendList.getVisibility() == View.VISIBLE) {
            return "search";
        } else {
            return "search_result";
        }
    }

    @Override
    public String getSourcePage() {
        return sourcePage;
    }

}
