/*
 * Pager adapter over two fixed fragments created once in the constructor: the house fragment at
 * position 0 and the column fragment at position 1. getItem returns the same instances every time,
 * and the pager's state saving applies to them.
 */
package com.solrino.kilanovel.tabme.mypurchase;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyPurchaseFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public MyPurchaseFragmentAdapter(FragmentManager fm) {
        super(fm);
        FrgMyPurchaseHouseFragment column = new FrgMyPurchaseHouseFragment();
        fragments.add(column);
        FrgMyPurchaseColumn novelFrg = new FrgMyPurchaseColumn();
        fragments.add(novelFrg);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so
        // every page is rebuilt from getItem.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
