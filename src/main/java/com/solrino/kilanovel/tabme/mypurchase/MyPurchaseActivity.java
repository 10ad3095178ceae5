/*
 * Hosts the "my purchases" page as three tabs, live rooms, columns and novels, plus a title bar
 * button that opens the user's question list. The starting tab comes from the "tabIndex" intent
 * extra set by start or launch and is validated in getDefaultTabIndex against the tab titles.
 * Titles and fragments are supplied as two parallel lists that must stay in the same order.
 */
package com.solrino.kilanovel.tabme.mypurchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrino.base.BaseFragment;
import com.solrino.kilanovel.app.TabContainerActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.tabme.myquestions.MyQuestionListActivity;
import com.solrino.library.view.DebouncedClickListener;

import java.util.ArrayList;

public class MyPurchaseActivity extends TabContainerActivity {
    private int tabIndex = 0;


    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Set before super.onCreateExecute runs, so any tab setup done there sees the requested
        // index instead of the default 0.
        tabIndex = getIntent() != null ? getIntent().getIntExtra("tabIndex", 0) : 0;
        super.onCreateExecute(savedInstanceState);
    }

    public static void start(Context context, int tabIndex) {
        Intent intent = new Intent(context, MyPurchaseActivity.class);
        intent.putExtra("tabIndex", tabIndex);
        context.startActivity(intent);
    }

    public static void launch(Context context, int tabIndex) {
        // Alias of start with identical behavior.
        start(context, tabIndex);
    }

    @Override
    protected void initCustomViews() {
        titleBar.setTiteTextView(getText(R.string.my_buy));
        titleBar.setShowLeft(View.VISIBLE);
        titleBar.setShowRight(View.VISIBLE);
        titleBar.setRightTextView(getText(R.string.fragment_me_my_question));
        // Debounced so repeated quick taps don't open several question list screens.
        titleBar.setRightOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                MyQuestionListActivity.start(MyPurchaseActivity.this);
            }
        });
    }

    @Override
    protected int getDefaultTabIndex() {
        // Without titles the index is returned unchecked; once titles exist an out-of-range value
        // falls back to the first tab, e.g. tabIndex 5 with three titles becomes 0.
        if (titles == null) {
            return tabIndex;
        }
        if (tabIndex < 0 || tabIndex >= titles.length) {
            tabIndex = 0;
        }
        return tabIndex;
    }

    @Override
    protected String[] getTabTitles() {
        // Order must match createFragments: live, column, novel.
        String[] tabNames = {String.valueOf(getText(R.string.live)), String.valueOf(getText(R.string.column)), String.valueOf(getText(R.string.novel))};
        return tabNames;
    }

    @Override
    protected ArrayList<BaseFragment> createFragments() {
        // Index 0 is the live room tab, 1 columns and 2 novels, matching getTabTitles.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new FrgMyPurchaseHouseFragment());
        fragments.add(new FrgMyPurchaseColumn());
        fragments.add(new MyPayNovelFragment());
        return fragments;
    }

    @Override
    public String getCurrentPageId() {
        return "my_purchase";
    }
}
