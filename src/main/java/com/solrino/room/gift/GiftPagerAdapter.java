/*
 * Splits a flat goods list into consecutive pages of GiftConfig.PAGE_SIZE items, each shown by a
 * GiftPageFragment that shares one selection listener. updateGoods reuses the existing fragments
 * when the page count is unchanged and rebuilds the page list otherwise. Because getItemPosition
 * returns POSITION_NONE, the pager drops and re-requests every page after notifyDataSetChanged, so
 * rebuilt fragments replace the old ones. Every element is cast to DataGoods, so the list must
 * hold DataGoods instances.
 */
package com.solrino.room.gift;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.adapter.BasePagerAdapter;
import com.solrino.base.bean.data.DataGoods;

import java.util.ArrayList;

public class GiftPagerAdapter<T> extends BasePagerAdapter {
    private GiftSelectListener listener;
    private ArrayList<? extends T> goods;
    private ArrayList<GiftPageFragment> pages;

    public ArrayList<GiftPageFragment> getPages() {
        return pages;
    }

    public GiftPagerAdapter(FragmentManager fm, ArrayList<? extends T> goods, GiftSelectListener listener) {
        super(fm);
        this.listener = listener;
        this.goods = goods;
        pages = new ArrayList<>();
        buildPages();
    }

    private void buildPages() {
        pages.clear();
        // Page count rounds up: 10 goods with PAGE_SIZE 8 give 2 pages, the second holding indices
        // 8 and 9; an empty list gives no pages.
        int size = (int) Math.ceil((double) goods.size() / GiftConfig.PAGE_SIZE);
        for (int i = 0; i < size; i++) {
            ArrayList<DataGoods> tmpGoods = new ArrayList<>();
            for (int j = GiftConfig.PAGE_SIZE * i; j < GiftConfig.PAGE_SIZE * i + GiftConfig.PAGE_SIZE; j++) {
                if (j < goods.size()) {
                    tmpGoods.add((DataGoods) goods.get(j));
                } else {
                    break;
                }
            }
            GiftPageFragment fragment = GiftPageFragment.newInstance(tmpGoods);
            fragment.setGiftSelectListener(listener);
            pages.add(fragment);
        }
    }

    @Override
    public int getCount() {
        if (null != pages)
            return pages.size();
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    public void updateGoods(final ArrayList<? extends T> newGoods) {
        if (null != newGoods && null != pages) {
            this.goods = newGoods;
            int newSize = (int) Math.ceil((double) goods.size() / GiftConfig.PAGE_SIZE);
            // With the same page count, each existing fragment gets its new slice through
            // refreshGoods, so the pager keeps its fragments and current page without a notify.
            if (newSize == pages.size()) {
                for (int i = 0; i < pages.size(); i++) {
                    GiftPageFragment fragment = pages.get(i);
                    fragment.setGiftSelectListener(listener);
                    ArrayList<DataGoods> tmpGoods = new ArrayList<>();
                    for (int j = GiftConfig.PAGE_SIZE * i; j < GiftConfig.PAGE_SIZE * (i + 1); j++) {
                        if (j < newGoods.size()) {
                            tmpGoods.add((DataGoods) newGoods.get(j));
                        } else {
                            break;
                        }
                    }
                    fragment.refreshGoods(tmpGoods);
                }
            } else {
                // A changed page count needs new fragments, and the notify makes the pager drop
                // the old ones.
                buildPages();
                this.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
