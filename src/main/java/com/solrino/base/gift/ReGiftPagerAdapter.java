/*
 * Splits a list of goods into fixed-size pages, each shown by a ReGiftPageFragment that shares one
 * click listener. The constructor builds all pages at once. Later, setGoods either refreshes the
 * existing fragments in place when the page count is unchanged, or rebuilds them and notifies the
 * pager.
 */
package com.solrino.base.gift;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solrino.base.adapter.UxinFragmentPagerAdapter;
import com.solrino.base.bean.data.DataGoods;

import java.util.ArrayList;

public class ReGiftPagerAdapter extends UxinFragmentPagerAdapter {
    private ArrayList<ReGiftPageFragment> pageFragments;

    public ArrayList<ReGiftPageFragment> getPageFragments() {
        return pageFragments;
    }

    private ArrayList<DataGoods> goods = null;
    private GiftClickListener listener;

    public ReGiftPagerAdapter(FragmentManager fm, ArrayList<DataGoods> goods, GiftClickListener listener) {
        super(fm);
        this.listener = listener;
        this.goods = goods;
        pageFragments = new ArrayList<>();
        createPages();
    }

    private void createPages() {
        pageFragments.clear();
        // Dividing as a double and taking the ceiling adds a page for any remainder: 19 goods with
        // a page size of 8 give 3 pages. An empty list gives 0 pages, and a null list throws here.
        int pageCount = (int) Math.ceil(goods.size() / (double) GiftConfig.PAGE_SIZE);
        ReGiftPageFragment pageFragment = null;
        ArrayList<DataGoods> gifts;
        for (int i = 0; i < pageCount; i++) {
            gifts = new ArrayList<DataGoods>();
            // Each page spans a full PAGE_SIZE range of indices, and the bounds check lets the
            // last page hold fewer, such as indices 16 to 18 in that example.
            for (int j = i * GiftConfig.PAGE_SIZE; j < i * GiftConfig.PAGE_SIZE + GiftConfig.PAGE_SIZE; j++) {
                if (j < goods.size()) {
                    gifts.add(goods.get(j));
                }
            }
            pageFragment = ReGiftPageFragment.newInstance(gifts);
            pageFragment.setGiftClickListener(listener);
            pageFragments.add(pageFragment);
        }
    }

    @Override
    public int getCount() {
        return pageFragments != null ? pageFragments.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return pageFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
        // asks getItem for the rebuilt fragments.
        return POSITION_NONE;
    }

    public void setGoods(ArrayList<DataGoods> goods) {
        // A null list is ignored and the current pages stay.
        if (goods == null || pageFragments == null) {
            return;
        }
        this.goods = goods;
        ArrayList<DataGoods> oneRoomGifts;
        int pageCount = (int) Math.ceil(this.goods.size() / (double) GiftConfig.PAGE_SIZE);
        // With the same page count, each fragment's goods and listener are updated in place
        // instead of recreating fragments.
        if (pageCount == pageFragments.size()) {
            for (int i = 0; i < pageFragments.size(); i++) {
                ReGiftPageFragment pageFragment = pageFragments.get(i);
                pageFragment.setGiftClickListener(listener);
                oneRoomGifts = new ArrayList<>();
                for (int j = i * GiftConfig.PAGE_SIZE; j < (i + 1) * GiftConfig.PAGE_SIZE; j++) {
                    if (j < goods.size()) {
                        oneRoomGifts.add(goods.get(j));
                    }
                }
                pageFragment.updateGoods(oneRoomGifts);
            }
        } else {
            // With a different page count, the fragment list is rebuilt from scratch, then the
            // pager is notified so it reloads every page.
            createPages();
            this.notifyDataSetChanged();
        }
    }
}
