/*
 * Lets the user pick a calling area code from a list grouped by initial letter, and returns the
 * choice by posting an AreaCodeEvent on the default EventBus and finishing. onCreateExecute builds
 * the views, attaches listeners and asks AreaCodeListPresenter to load; showAreaCodes then
 * flattens the containers into one list, tags each entry with its container's letter, and hands
 * that same list to the header decoration and the index adapter while the letters go to the side
 * index bar. The keyboard's search action swaps the grouped list for a filtered result list, and
 * clearing the text swaps it back. Every finish plays a slide-out transition.
 */
package com.solrino.kilanovel.user.login;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAreaCode;
import com.solrino.base.bean.data.DataAreaContainer;
import com.solrino.base.event.AreaCodeEvent;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.login.manager.IntValueCallback;
import com.solrino.kilanovel.view.SideIndexBar;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.screen.ScreenUtils;
import com.solrino.library.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaCodeActivity extends BaseMVPActivity implements View.OnClickListener, TextView.OnEditorActionListener, IntValueCallback, AreaCodeView, SideIndexBar.OnLetterChangeListener {
    public static final String EMPTY_TEXT = "";
    /**
     * Strips every non-digit character, so "+86a" becomes "86".
     */
    public static final String NON_DIGIT_PATTERN = "[^0-9]";
    /**
     * Caps the search field at ten characters through a LengthFilter.
     */
    private static final int MAX_SEARCH_LENGTH = 10;
    private static final String EMPTY_HINT = "";

    private TitleBar titleBar;
    private RelativeLayout topCountryLayout;
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectAreaCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_area_code);
        initViews();
        // Listeners are bound after initViews because clearButton and searchInput are found there,
        // and loading comes last so showAreaCodes finds the index bar, decoration and adapter
        // ready.
        bindListeners();
        ((AreaCodeListPresenter) getPresenter()).loadAreaCodes();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        rootView = findViewById(R.id.rl_area_code_root_view);
        // rootView must be found before the animation starts because it is the animated view.
        playEntranceAnimation();
        titleBar = (TitleBar) findViewById(R.id.title_bar);

        titleBar.getCenterTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        emptyIcon.setImageResource(R.drawable.icon_empty_search_results);
        emptyText = (TextView) emptyView.findViewById(R.id.empty_tv);

        indexBar = (SideIndexBar) findViewById(R.id.index_bar);
        indexBar.setNavigationBarHeight(ScreenUtils.getNavigationBarHeight(this));
        indexBar.setOnLetterChangeListener(this);
        areaCodeList = (RecyclerView) findViewById(R.id.rv_area_code);
        layoutManager = new LinearLayoutManager(SelectAreaCodeActivity.this);
        areaCodeList.setLayoutManager(layoutManager);
        areaCodeList.setHasFixedSize(true);
        // The decoration gets areaCodes while it is still empty; showAreaCodes later fills that
        // same list and passes it again.
        decoration = new AreaCodeDecoration(this, areaCodes);
        decoration.setOffsetY(DensityUtils.dpToPx(this, 5.0f));
        decoration.setTextStartX(DensityUtils.dpToPx(this, 13.0f));
        // The header decoration is added before the divider, and RecyclerView adds up the offsets
        // of both decorations for each item.
        areaCodeList.addItemDecoration(decoration);
        areaCodeList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter is built after the layout manager exists because it is handed that manager.
        initAreaAdapter();
        areaCodeList.setAdapter(areaCodeAdapter);

        searchResultView = (RecyclerView) findViewById(R.id.rv_search_result);
        searchResultView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new AreaCodeSearchAdapter();
        searchAdapter.setListener(this);
        searchResultView.setAdapter(searchAdapter);

        clearButton = (ImageView) findViewById(R.id.iv_search_clear_content);
        searchInput = (EditText) findViewById(R.id.et_search_input);
        searchInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_SEARCH_LENGTH)});

        topCountryLayout = (RelativeLayout) findViewById(R.id.rl_top_country);
        topCountryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top row posts the fixed code 86 and closes without going through a list
                // selection.
                EventBus.getDefault().post(new AreaCodeEvent(86));
                SelectAreaCodeActivity.this.finish();
            }
        });
    }

    private void initAreaAdapter() {
        areaCodeAdapter = new AreaCodeIndexAdapter();
        areaCodeAdapter.setLayoutManager(layoutManager);
        areaCodeAdapter.setListener(this);
    }

    private void playEntranceAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The root view starts one screen height below, overshoots to 20 dp above, settles back to
        // 8 dp above, then rests at 0 over 800 ms, while it fades in from 0 to 1 over 600 ms, both
        // on a linear interpolator.
        float[] translations = {DensityUtils.getScreenHeight(this),
                -DensityUtils.dpToPx(this, 20.0f), -DensityUtils.dpToPx(this, 8.0f), 0};
        ObjectAnimator translationY = ObjectAnimator.ofFloat(rootView, "translationY", translations);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(rootView, "alpha", 0, 1);
        translationY.setDuration(800);
        alpha.setDuration(600);
        animatorSet.playTogether(translationY, alpha);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    @Override
    public void showAreaCodes(List<DataAreaContainer> data) {
        // Null or empty data shows the empty state and leaves the lists untouched.
        if (data != null && data.size() > 0) {
            showEmptyState(false);
            // letters is rebuilt on each call, while entries are added to the existing areaCodes
            // list.
            letters = new ArrayList<>();
            for (DataAreaContainer areaContainer : data) {
                if (null != areaContainer) {
                    letters.add(areaContainer.getLetter());
                    List<DataAreaCode> list = areaContainer.getAreaCodeRespList();
                    if (list != null && list.size() > 0) {
                        for (DataAreaCode areaCode : list) {
                            // Each entry's initial comes from its container's letter; the
                            // decoration compares these initials to place headers, so entries from
                            // one container stay next to each other.
                            areaCode.setInitial(areaContainer.getLetter());
                            areaCodes.add(areaCode);
                        }
                    }
                }
            }
            indexBar.setIndexData(letters);
            decoration.setAreaCodes(areaCodes);
            areaCodeAdapter.setData(areaCodes);
        } else {
            showEmptyState(true);
        }
    }

    @Override
    public void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            topCountryLayout.setVisibility(View.GONE);

            areaCodeList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setText(getResources().getString(R.string.no_data));
        } else {
            topCountryLayout.setVisibility(View.VISIBLE);
            areaCodeList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public void scrollToLetter(String letter, int position) {
        // The position argument is ignored; the adapter finds the first entry with that initial
        // itself.
        areaCodeAdapter.scrollToInitial(letter);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit transition is set right after super.finish so it applies to this finish,
        // whichever path called it.
        overridePendingTransition(0, R.anim.anim_bottom_out_alpha);
    }

    @Override
    public void onValueChanged(int values) {
        // The value comes from an adapter's selection callback; it is posted and then the screen
        // closes.
        EventBus.getDefault().post(new AreaCodeEvent(values));
        finish();
    }

    private void bindListeners() {
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(searchWatcher);
        searchInput.setOnEditorActionListener(this);

    }

    private void searchAreaCodes(String keyword) {
        // The caller has already trimmed the keyword; an empty one only shows a toast and leaves
        // the current view as it is.
        if (TextUtils.isEmpty(keyword)) {
            getUI().showToast(getString(R.string.please_input_search_content));
            return;
        }
        keyword = keyword.replaceAll(EMPTY_HINT, EMPTY_HINT);
        // Only the keyword's digits are kept here, so "ab12" gives "12".
        String numeric = keyword.replaceAll(NON_DIGIT_PATTERN, EMPTY_TEXT);
        String alphabetic = keyword.replaceAll(EMPTY_HINT, EMPTY_TEXT);
        List<DataAreaCode> filteredCodes = new ArrayList<>();
        for (DataAreaCode areaCode : areaCodes) {
            if (areaCode != null) {
                // An entry must match both tests, and the code is matched as a substring of its
                // decimal text, so digits 12 match code 212 as well as 12.
                if (areaCode.getName().contains(alphabetic) && String.valueOf(areaCode.getCode()).contains(numeric)) {
                    filteredCodes.add(areaCode);
                }
            }
        }

        if (filteredCodes.size() <= 0) {
            if (emptyView.getVisibility() == View.GONE) {
                emptyView.setVisibility(View.VISIBLE);
            }
            emptyText.setText(getResources().getString(R.string.no_search_result));
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // The grouped list, top row and index bar are hidden whether or not anything matched, so
        // only the result list or the empty view remains.
        areaCodeList.setVisibility(View.GONE);
        topCountryLayout.setVisibility(View.GONE);
        indexBar.setVisibility(View.GONE);
        searchAdapter.setData(filteredCodes);
        searchResultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_search_clear_content) {
            // setText("") fires searchWatcher, which runs the same restore and hides the clear
            // button; the lines below repeat that restore.
            searchInput.setText("");

            showEmptyState(areaCodes.size() <= 0);

            indexBar.setVisibility(View.VISIBLE);
            searchResultView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action filters, but every action schedules the keyboard hide and returns
        // true, which consumes the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = searchInput.getText().toString().trim();
            searchAreaCodes(keyword);
        }

        scheduleHideKeyboard();
        return true;
    }

    private void scheduleHideKeyboard() {
        // Removing the pending task before posting leaves one hide, 100 ms after the last action.
        searchInput.removeCallbacks(hideKeyboardTask);
        searchInput.postDelayed(hideKeyboardTask, 100);
    }


    private Runnable hideKeyboardTask = new Runnable() {
        @Override
        public void run() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up when the user opened it explicitly.
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (searchInput != null) {
            // The pending hide is removed so it cannot run after the window is detached.
            searchInput.removeCallbacks(hideKeyboardTask);
        }
    }

    protected AreaCodeListPresenter newPresenter() {
        return new AreaCodeListPresenter();
    }

    private EditText searchInput;
    private SideIndexBar indexBar;
    private RecyclerView areaCodeList;
    private AreaCodeDecoration decoration;
    private AreaCodeIndexAdapter areaCodeAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * This one list is shared with the decoration and the index adapter; showAreaCodes fills it,
     * and search and the empty-state checks read it.
     */
    private List<DataAreaCode> areaCodes = new ArrayList<>();
    private List<String> letters;
    private View rootView;
    private RecyclerView searchResultView;
    private AreaCodeSearchAdapter searchAdapter;
    private ImageView clearButton;
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = s.toString();
            // Empty text restores the grouped view, showing the empty state only when no area
            // codes were loaded.
            if (TextUtils.isEmpty(content)) {
                clearButton.setVisibility(View.GONE);
                showEmptyState(areaCodes.size() > 0 ? false : true);
                indexBar.setVisibility(View.VISIBLE);
                searchResultView.setVisibility(View.GONE);
            } else {
                // The clear button appears as soon as any text is present and stays until the text
                // is emptied.
                if (clearButton.getVisibility() != View.VISIBLE){
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    private TextView emptyText;
    private LinearLayout emptyView;

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected void backToHome() {

    }
}
