/*
 * Splits a flat gift list into fixed-size pages, with one ReGiftPageFragment per page, and serves
 * those pages to a ViewPager. The constructor builds the pages at once. Later, setItems either
 * rebuilds the pages or pushes new slices into the existing fragments, and every page gets the
 * shared page callback.
 */
package com.solrino.base.gift.panel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.solrino.base.adapter.BasePagerAdapter;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.gift.GiftConfig;
import com.solrino.base.gift.GiftPageCallback;
import com.solrino.base.gift.ReGiftPageFragment;

import java.util.ArrayList;

public class GiftPagerAdapter<T> extends BasePagerAdapter {

    private ArrayList<? extends T> items;
    private ArrayList<ReGiftPageFragment> pages;
    private GiftPageCallback pageListener;

    public ArrayList<ReGiftPageFragment> getPages() {
        return pages;
    }

    public GiftPagerAdapter(FragmentManager manager, ArrayList<? extends T> data, GiftPageCallback pageCallback) {
        super(manager);
        this.pageListener = pageCallback;
        items = data;
        pages = new ArrayList<ReGiftPageFragment>();
        createPages();
    }

    private void createPages() {
        pages.clear();
        // The page count is items divided by PAGE_SIZE, rounded up. For example, if the page size
        // were 8, 17 items would give 3 pages holding 8, 8 and 1, and an empty list gives no
        // pages. Each element is cast to DataGoods, so items must hold DataGoods.
        int count = (int) Math.ceil((double) items.size() / GiftConfig.PAGE_SIZE);
        for (int start = 0; start < count; start++) {
            ReGiftPageFragment page = null;
            ArrayList<DataGoods> itemData = new ArrayList<DataGoods>();
            for (int j = start * GiftConfig.PAGE_SIZE; j < start * GiftConfig.PAGE_SIZE + GiftConfig.PAGE_SIZE; j++) {
                if (j < items.size()) {
                    itemData.add((DataGoods) items.get(j));
                } else {
                    break;
                }
            }
            page = ReGiftPageFragment.newInstance(itemData);
            page.setPageCallback(pageListener);
            pages.add(page);

        }
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged,
        // so rebuilt fragments replace the old ones.
        return PagerAdapter.POSITION_NONE;
    }

    public void setItems(final ArrayList<? extends T> datas) {

        // Null input is ignored and the previous items stay.
        if (datas == null || pages == null) {
            return;
        }
        items = datas;
        int count = (int) Math.ceil((double) items.size() / GiftConfig.PAGE_SIZE);

        // rebuild the pages only when the page count changes, otherwise refresh them in place
        if (count != pages.size()) {
            createPages();
            notifyDataSetChanged();
        } else {
            // Uses the same slicing as createPages. The existing fragments get new data through
            // updateGoods, and no notifyDataSetChanged is sent because the page count has not
            // changed.
            for (int start = 0; start < pages.size(); start++) {
                ReGiftPageFragment page = pages.get(start);
                page.setPageCallback(pageListener);
                ArrayList<DataGoods> itemData = new ArrayList<>();
                for (int j = start * GiftConfig.PAGE_SIZE; j < start
                        * GiftConfig.PAGE_SIZE + GiftConfig.PAGE_SIZE; j++) {
                    if (j < items.size()) {
                        itemData.add((DataGoods) items.get(j));
                    } else {
                        break;
                    }
                }
                page.updateGoods(itemData);
            }
        }
    }
}
