/*
 * Builds one ViewPager page per test question: a level badge, the question text and up to four
 * answer options. Clicking an option reports the page position and the clicked option view. Pages
 * are rebuilt on every data change.
 */
package com.solrino.kilanovel.entry.guidefollow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataTestQuestion;
import com.solrino.kilanovel.R;

import java.util.List;

/**
 * 测试题分页Adapter
 */
public class TestQuestionPagerAdapter extends ListPagerAdapter<DataTestQuestion> {

    /**
     * Level values matched in the switch to choose the number badge.
     */
    private final int levelOne = 1;
    private final int levelTwo = 2;
    private final int levelThree = 3;

    @Override
    protected View createItemView(ViewGroup parent, int position) {
        View view = View.inflate(parent.getContext(), R.layout.test_viewpager_view, null);
        ImageView ivItem = (ImageView) view.findViewById(R.id.iv_test_question_num2);
        TextView question = (TextView) view.findViewById(R.id.tv_test_question_title2);
        TextView optionA = (TextView) view.findViewById(R.id.tv_test_question_option_a2);
        TextView optionB = (TextView) view.findViewById(R.id.tv_test_question_option_b2);
        TextView optionC = (TextView) view.findViewById(R.id.tv_test_question_option_c2);
        TextView optionD = (TextView) view.findViewById(R.id.tv_test_question_option_d2);
        DataTestQuestion data = getItems().get(position);
        // Levels other than 1 to 3 leave the badge image as the layout sets it.
        switch (data.getLevel()) {
            case levelOne:
                ivItem.setImageResource(R.drawable.guide_icon_test_question_num1);
                break;
            case levelTwo:
                ivItem.setImageResource(R.drawable.guide_icon_test_question_num2);
                break;
            case levelThree:
                ivItem.setImageResource(R.drawable.guide_icon_test_question_num3);
                break;
        }
        question.setText(data.getContent());
        List<DataTestQuestion> child = data.getChilds();
        TextView[] optionTvs = {optionA, optionB, optionC, optionD};
        // Fills at most four options: 2 children fill A and B, while 5 children fill A to D and
        // leave out the fifth. Unused options keep the layout's visibility and get no listener.
        int optionSize = Math.min(child.size(), optionTvs.length);
        for (int i = 0; i < optionSize; i++) {
            optionTvs[i].setText(child.get(i).getContent());
            optionTvs[i].setVisibility(View.VISIBLE);
        }

        // One listener per page is shared by its options; the clicked view tells them apart.
        OptionClickListener listener = new OptionClickListener(position);
        for (int i = 0; i < optionSize; i++) {
            optionTvs[i].setOnClickListener(listener);
        }

        return view;
    }

    class OptionClickListener implements View.OnClickListener {
        int position;

        public OptionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            dispatchItemClick(position, v);
        }
    }

    /**
     * Returning POSITION_NONE makes the ViewPager treat every page as changed, so
     * notifyDataSetChanged recreates all pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
