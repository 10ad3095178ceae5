/*
 * newInstance puts the page's goods into the arguments, and onCreate reads them back unless
 * refreshGoods has already set a list. onCreateView builds the grid and gives the adapter a
 * callback. That callback passes card taps on by id, and combo taps on with this page and the
 * tapped goods. refreshGoods replaces the list that both the adapter and the callback's position
 * lookup use.
 */
package com.solrino.room.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.room.R;

import java.util.ArrayList;

/**
 * One page of the gift panel: a grid of GiftConfig.PAGE_SIZE gifts. A tap on a gift is handed to
 * the select listener together with this page.
 */
public class GiftPageFragment extends Fragment {

    private static final String KEY_GOODS = "goods";

    /**
     * One list backs both the adapter and the position lookup in onComboSelected.
     */
    private ArrayList<DataGoods> goods;
    private GiftListAdapter giftAdapter;
    private GiftSelectListener giftSelectListener;

    public static GiftPageFragment newInstance(ArrayList<DataGoods> goods) {
        GiftPageFragment fragment = new GiftPageFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_GOODS, goods);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A list set through refreshGoods before onCreate takes precedence over the arguments.
        if (goods == null && getArguments() != null) {
            goods = (ArrayList<DataGoods>) getArguments().getSerializable(KEY_GOODS);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gift_fragment_page, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        // GiftConfig.ROWS is the span count, meaning the number of cells across each row of this
        // vertical grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), GiftConfig.ROWS));
        // A null list gives the adapter an empty list of its own. goods stays null, so combo taps
        // are ignored until refreshGoods sets a list.
        giftAdapter = new GiftListAdapter(getContext(), goods == null ? new ArrayList<DataGoods>() : goods,
                new GiftCallback() {
                    @Override
                    public void onGiftSelected(long id) {
                        if (giftSelectListener != null) {
                            // Card taps carry only the id, without this page.
                            giftSelectListener.onGiftCardSelected(id);
                        }
                    }

                    @Override
                    public void onComboSelected(View v, int position, boolean only) {
                        // A position outside the current list is dropped rather than throwing; for
                        // example, position 8 after a refresh to 6 goods is ignored.
                        if (giftSelectListener != null && goods != null && position >= 0 && position < goods.size()) {
                            giftSelectListener.onGiftSelected(GiftPageFragment.this, goods.get(position), only);
                        }
                    }
                });
        recyclerView.setAdapter(giftAdapter);
        return rootView;
    }

    public void setGiftSelectListener(GiftSelectListener listener) {
        this.giftSelectListener = listener;
    }

    /** Shows new goods on this page; before the view exists they are kept for onCreateView. */
    public void refreshGoods(ArrayList<DataGoods> newGoods) {
        this.goods = newGoods;
        if (giftAdapter != null) {
            giftAdapter.setData(newGoods);
        }
    }

    public GiftListAdapter getGiftAdapter() {
        return giftAdapter;
    }
}
