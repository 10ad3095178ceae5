/*
 * Turns one tab's item list into BackpackPageFragment pages of GiftConfig.PAGE_SIZE items each,
 * all built up front and held in pages. getCount and getItem read from that list. updateData
 * either refills the existing pages or rebuilds them, depending on whether the page count changes.
 */
package com.solrino.room.gift.backpack;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.adapter.BasePagerAdapter;
import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.room.gift.GiftConfig;

import java.util.ArrayList;

/**
 * Splits the items of one backpack tab into pages of GiftConfig.PAGE_SIZE, one BackpackPageFragment
 * a page; title names the tab the pages belong to.
 */
public class BackpackPagerAdapter extends BasePagerAdapter {

    private final ArrayList<BackpackPageFragment> pages = new ArrayList<>();
    private final BackpackPageListener listener;
    private final String title;
    private ArrayList<DataBackpackItem> items;

    public BackpackPagerAdapter(FragmentManager fm, ArrayList<DataBackpackItem> items, String title,
                                BackpackPageListener listener) {
        super(fm);
        // A null list becomes empty, which gives zero pages.
        this.items = items == null ? new ArrayList<DataBackpackItem>() : items;
        this.title = title;
        this.listener = listener;
        buildPages();
    }

    public ArrayList<BackpackPageFragment> getPages() {
        return pages;
    }

    private int pageCount() {
        // Rounds up. With n = PAGE_SIZE, 2n + 1 items give 3 pages, and an empty list gives none.
        return (int) Math.ceil((double) items.size() / GiftConfig.PAGE_SIZE);
    }

    private ArrayList<DataBackpackItem> pageItems(int page) {
        ArrayList<DataBackpackItem> pageItems = new ArrayList<>();
        // Page p holds indices PAGE_SIZE * p up to PAGE_SIZE * (p + 1) - 1, cut off at the end of
        // the list, so the last page can be short.
        for (int j = GiftConfig.PAGE_SIZE * page; j < GiftConfig.PAGE_SIZE * (page + 1) && j < items.size(); j++) {
            pageItems.add(items.get(j));
        }
        return pageItems;
    }

    private void buildPages() {
        pages.clear();
        for (int i = 0; i < pageCount(); i++) {
            BackpackPageFragment page = BackpackPageFragment.newInstance(title);
            page.setItems(pageItems(i));
            page.setListener(listener);
            pages.add(page);
        }
    }

    /**
     * Shows new items: with the same page count the pages are refilled in place and keep their
     * state, otherwise all pages are built again.
     */
    public void updateData(ArrayList<DataBackpackItem> newItems) {
        if (newItems == null) {
            return;
        }
        this.items = newItems;
        // With an unchanged page count, the existing fragments get new items and no notify is
        // needed.
        if (pageCount() == pages.size()) {
            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).updateItems(pageItems(i));
            }
        } else {
            buildPages();
            // The pager has to be told, because every fragment in pages was replaced.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the ViewPager drop and request again every page on notifyDataSetChanged, which the
        // rebuilt fragments need.
        return POSITION_NONE;
    }
}
