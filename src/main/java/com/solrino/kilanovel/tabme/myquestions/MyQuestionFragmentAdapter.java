/*
 * Pager adapter over three MyQuestionFragment instances built once in the constructor, which
 * differ only in the value passed to setMode. The order of the adds fixes the pages: position 0
 * has mode 3, position 1 has mode 2 and position 2 has mode 4.
 */
package com.solrino.kilanovel.tabme.myquestions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionFragmentAdapter extends FragmentStatePagerAdapter {

    private List<MyQuestionFragment> questionFragments = new ArrayList<>();

    public MyQuestionFragmentAdapter(FragmentManager fm) {
        super(fm);
        MyQuestionFragment fragmentOpenQuestion = new MyQuestionFragment();
        // The mode is set in the constructor, before the adapter ever hands the fragment to the
        // pager.
        fragmentOpenQuestion.setMode(3);
        questionFragments.add(fragmentOpenQuestion);
        MyQuestionFragment fragmentClosedQuestion = new MyQuestionFragment();
        fragmentClosedQuestion.setMode(2);
        questionFragments.add(fragmentClosedQuestion);
        MyQuestionFragment fragmentDraft = new MyQuestionFragment();
        fragmentDraft.setMode(4);
        questionFragments.add(fragmentDraft);
    }

    @Override
    public Fragment getItem(int position) {
        return questionFragments == null ? null : questionFragments.get(position);
    }

    @Override
    public int getCount() {
        return questionFragments == null ? 0 : questionFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page reports POSITION_NONE, so notifyDataSetChanged rebuilds all three pages
        // instead of keeping the existing ones.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This only delegates to the state-saving base implementation.
        return super.instantiateItem(container, position);
    }
}
