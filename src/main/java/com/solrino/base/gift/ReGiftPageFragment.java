/*
 * One page of the gift panel: a four-column RecyclerView whose adapter shares this fragment's gift
 * list, with item clicks turned into the clicked gift and passed to two optional listeners.
 * newInstance stores the gifts both in a field and as a serialized argument, and onCreate refills
 * the field from the argument when the system rebuilt the fragment without it.
 */
package com.solrino.base.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.gift.panel.GiftBigCardShower;

import java.util.ArrayList;

/**
 * 礼物面板的一页：四列的礼物格子，点击选中或取消选中并通知监听
 */
public class ReGiftPageFragment extends Fragment implements GiftItemListener {

    private static final String KEY_GOODS = "goods";
    private static final int COLUMNS = 4;

    /**
     * This same list object is handed to the adapter, so it is only ever cleared and refilled,
     * never replaced.
     */
    private final ArrayList<DataGoods> goods = new ArrayList<>();
    private GiftGoodsAdapter giftAdapter;
    private GiftClickListener giftClickListener;
    private GiftPageCallback pageCallback;

    public static ReGiftPageFragment newInstance(ArrayList<DataGoods> goods) {
        ReGiftPageFragment fragment = new ReGiftPageFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_GOODS, goods);
        fragment.setArguments(args);
        // Filled directly as well, so a new instance has its gifts before onCreate.
        fragment.goods.addAll(goods);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only when the list is empty, as after recreation; each element is cast to
        // DataGoods.
        if (goods.isEmpty() && getArguments() != null && getArguments().getSerializable(KEY_GOODS) instanceof ArrayList) {
            for (Object item : (ArrayList<?>) getArguments().getSerializable(KEY_GOODS)) {
                goods.add((DataGoods) item);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new GridLayoutManager(inflater.getContext(), COLUMNS));
        list.setAdapter(getGiftAdapter());
        return list;
    }

    public GiftGoodsAdapter getGiftAdapter() {
        if (giftAdapter == null) {
            // Built once, on first use, so setSelectedPosition and onCreateView share one adapter.
            giftAdapter = new GiftGoodsAdapter(getContext(), goods, this);
        }
        return giftAdapter;
    }

    public void setGiftClickListener(GiftClickListener listener) {
        giftClickListener = listener;
    }

    public void setPageCallback(GiftPageCallback callback) {
        pageCallback = callback;
    }

    public void setSelectedPosition(int position) {
        getGiftAdapter().setSelectedPosition(position);
    }

    public void updateGoods(ArrayList<DataGoods> newGoods) {
        // Refills in place; a null newGoods leaves the page empty.
        goods.clear();
        if (newGoods != null) {
            goods.addAll(newGoods);
        }
        if (giftAdapter != null) {
            giftAdapter.setGoods(goods);
        }
    }

    @Override
    public void onItemClick(View view, int position, boolean selected) {
        // Positions below 0 or at or past the list size are ignored.
        if (position < 0 || position >= goods.size()) {
            return;
        }
        DataGoods item = goods.get(position);
        if (giftClickListener != null) {
            // The click listener runs before the page callback; an object set as both receives
            // each click twice.
            giftClickListener.onGiftClick(this, item, selected);
        }
        if (pageCallback != null) {
            pageCallback.onGiftClick(this, item, selected);
        }
    }

    @Override
    public void onGiftCardClick(long giftCardId) {
        if (getActivity() != null) {
            // Skipped when the fragment has no activity.
            GiftBigCardShower.show(getActivity(), giftCardId);
        }
    }
}
