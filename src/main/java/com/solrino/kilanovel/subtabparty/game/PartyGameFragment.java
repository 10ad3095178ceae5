/*
 * Shows party games in a two-column grid under the game title. The base list fragment builds its
 * parts through the factory hooks; the fragment itself is the PartyGameView, so
 * PartyGamePresenter's pages return through showGames and appendGames, while refresh and load-more
 * gestures are forwarded to the presenter.
 */
package com.solrino.kilanovel.subtabparty.game;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.BaseListView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataAdv;
import com.solrino.base.mvp.BaseListMVPFragment;
import com.solrino.base.mvp.BaseRecyclerAdapter;
import com.solrino.base.view.decoration.GridSpacingDecoration;
import com.solrino.kilanovel.R;
import com.solrino.library.utils.display.DensityUtils;

import java.util.List;

public class PartyGameFragment extends BaseListMVPFragment implements PartyGameView {
    public static final String TAG = "Android_PartyGameFragment";

    private GridSpacingDecoration gameDecoration;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return createGameAdapter();
    }

    /**
     * Overridable factory; the adapter gets TAG as its page id.
     */
    protected PartyGameAdapter createGameAdapter() {
        return new PartyGameAdapter(TAG);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createGamePresenter();
    }

    /**
     * onLoadMore and onRefresh cast the presenter back to PartyGamePresenter, which this hook's
     * return type guarantees when createPresenter is not overridden.
     */
    protected PartyGamePresenter createGamePresenter() {
        return new PartyGamePresenter();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two spans match the decoration's span count and the adapter's half-screen card width.
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    protected BaseListView createListUI() {
        return this;
    }

    @Override
    protected void onAfterCreateView(ViewGroup rootView, Bundle savedInstanceState) {
        titleBar.setTiteTextView(getContext().getResources().getString(R.string.party_game_title));

        // The decoration outlives the view; an existing one is removed before being added so it is
        // never attached twice, which would apply its offsets twice.
        if (gameDecoration == null) {
            int space = DensityUtils.dip2px(getContext(), 12);
            gameDecoration = new GridSpacingDecoration(2, space, space, true);
        } else {
            recyclerView.removeItemDecoration(gameDecoration);
        }
        recyclerView.addItemDecoration(gameDecoration);
    }

    @Override
    public void onLoadMore() {
        ((PartyGamePresenter) getPresenter()).loadMore();
    }

    @Override
    public void onRefresh() {
        ((PartyGamePresenter) getPresenter()).refresh();
    }

    @Override
    public void showGames(List<DataAdv> data) {
        // A null list empties the grid; otherwise old items are cleared before the new first page
        // is set.
        if (data == null) {
            ((PartyGameAdapter) getAdapter()).clear();
        } else {
            ((PartyGameAdapter) getAdapter()).clear();
            ((PartyGameAdapter) getAdapter()).setData(data);
        }
    }

    @Override
    public void appendGames(List<DataAdv> data) {
        ((PartyGameAdapter) getAdapter()).addAll(data);
    }
}
