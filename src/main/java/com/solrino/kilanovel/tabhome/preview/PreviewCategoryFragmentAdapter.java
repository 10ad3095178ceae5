/*
 * Supplies the category pager with one PreviewCategoryFragment per category, all built eagerly in
 * the constructor, and uses each category's name as its tab title. getItem returns the prebuilt
 * instance at that index, which lets the activity reach the same fragment to refresh it.
 */
package com.solrino.kilanovel.tabhome.preview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solrino.base.bean.data.DataCategoryItem;

import java.util.ArrayList;
import java.util.List;

public class PreviewCategoryFragmentAdapter extends FragmentStatePagerAdapter {
    private List<DataCategoryItem> categories;
    private List<PreviewCategoryFragment> fragments;

    public PreviewCategoryFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public PreviewCategoryFragmentAdapter(FragmentManager fm, List<DataCategoryItem> categories) {
        super(fm);
        // With a null manager or list both lists stay null, so getCount reports 0, getItem returns
        // null and every title is an empty string.
        if (fm == null || categories == null) return;
        this.categories = categories;
        this.fragments = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            this.fragments.add(PreviewCategoryFragment.newInstance(categories.get(i)));
        }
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
    public CharSequence getPageTitle(int position) {
        // A null category at that position also yields an empty title instead of calling getName
        // on null.
        if (categories == null || categories.get(position) == null) return "";
        return categories.get(position).getName();
    }
}
