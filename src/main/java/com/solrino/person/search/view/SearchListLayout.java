/*
 * Shows one titled section of search results as a grid, choosing the adapter, column count and
 * spacing from an item type each time setData is called. The constructor inflates the section
 * layout into this LinearLayout and caches the title, list and divider views that setData later
 * fills.
 */
package com.solrino.person.search.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.library.utils.display.DisplayUtil;
import com.solrino.person.R;
import com.solrino.person.search.adapter.RecommendRoomAdapter;
import com.solrino.person.search.adapter.SearchHeaderAdapter;
import com.solrino.person.search.adapter.SearchUserAdapter;

import java.util.List;

public class SearchListLayout<T> extends LinearLayout {

    /**
     * Two columns, used for recommended rooms.
     */
    private static final int SPAN_SMALL = 2;

    /**
     * Three columns, used for the user and keyin sections.
     */
    private static final int SPAN_LARGE = 3;

    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * Raw adapter kept across calls; it holds the last adapter chosen, so an unknown item type
     * reuses it.
     */
    private BaseRecyclerAdapter adapter;
    private View lineView;

    public SearchListLayout(Context context) {
        this(context, null);
    }

    public SearchListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_search_list_layout, this, true);
        titleView = findViewById(R.id.tv_search_title);
        recyclerView = findViewById(R.id.search_recycler_view);
        lineView = findViewById(R.id.view_list_line);
    }

    /**
     * Each call builds a new adapter and, when a span is chosen, replaces the spacing decoration.
     * Item types other than 1, 2 and 3 leave span at 0, so no grid or decoration is set and the
     * previous adapter stays in place.
     */
    public void setData(String title, int itemType, List<T> data, String requestPage, boolean isLast) {
        titleView.setText(title);
        // The divider under the section is dropped for the last section in the list.
        lineView.setVisibility(isLast ? GONE : VISIBLE);
        int span = 0;
        switch (itemType) {
            //搜索用户
            case 1:
                adapter = new SearchUserAdapter(getContext(), requestPage);
                span = SPAN_LARGE;
                break;
            //推荐房间
            case 3:
                adapter = new RecommendRoomAdapter(getContext(), requestPage);
                span = SPAN_SMALL;
                break;
            //keyin
            case 2:
                adapter = new SearchHeaderAdapter(getContext());
                span = SPAN_LARGE;
                break;
        }
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the grid does not scroll on its own inside a scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
        if (span > 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), span));
            // Every existing decoration is removed first; otherwise each setData call with a known
            // type would stack one more spacing decoration on the grid.
            while (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }
            recyclerView.addItemDecoration(new GridSpacingDecoration(span
                    , DisplayUtil.dip2px(getContext(), 10f), 0f, false));
        }
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
            // data goes unchecked into the raw adapter, so its element type must match what the
            // chosen adapter expects.
            adapter.setData(data);
        }
    }
}
