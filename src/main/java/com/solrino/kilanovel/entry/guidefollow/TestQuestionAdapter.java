/*
 * Fills each ViewPager page with one test question: a badge image for its level, the question
 * text, and up to four answer options. Tapping an option reports that page's position and the
 * tapped view through the base adapter's dispatchItemClick. Because getItemPosition always returns
 * POSITION_NONE, every page is rebuilt after notifyDataSetChanged.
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
 * 测试页面 adapter
 */
public class TestQuestionAdapter extends ExPagerAdapter<DataTestQuestion> {

    /**
     * These are constant variables (private, final, with a literal initializer), which is why they
     * can be used as case labels in the switch below.
     */
    private final int levelOne = 1;
    private final int levelTwo = 2;
    private final int levelThree = 3;

    public TestQuestionAdapter() {
    }

    @Override
    protected View createItemView(ViewGroup container, int position) {

        View view = View.inflate(container.getContext(), R.layout.test_viewpager_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_test_question_num2);
        TextView tvTestQuestionTitle = (TextView) view.findViewById(R.id.tv_test_question_title2);
        TextView tvQuestionOptionA = (TextView) view.findViewById(R.id.tv_test_question_option_a2);
        TextView tvQuestionOptionB = (TextView) view.findViewById(R.id.tv_test_question_option_b2);
        TextView tvQuestionOptionC = (TextView) view.findViewById(R.id.tv_test_question_option_c2);
        TextView tvQuestionOptionD = (TextView) view.findViewById(R.id.tv_test_question_option_d2);


        // Unlike getItem, this throws if position is outside the list.
        DataTestQuestion dataTestQuestion = getItems().get(position);
        //title
        int level = dataTestQuestion.getLevel();
        // A level other than 1, 2 or 3 leaves the badge image as the layout defines it.
        switch (level) {
            case levelOne:
                imageView.setImageResource(R.drawable.guide_icon_test_question_num1);
                break;
            case levelTwo:
                imageView.setImageResource(R.drawable.guide_icon_test_question_num2);
                break;
            case levelThree:
                imageView.setImageResource(R.drawable.guide_icon_test_question_num3);
                break;
        }
        tvTestQuestionTitle.setText(dataTestQuestion.getContent());
        //option
        List<DataTestQuestion> options = dataTestQuestion.getChilds();
        TextView[] textViews = new TextView[]{tvQuestionOptionA, tvQuestionOptionB, tvQuestionOptionC, tvQuestionOptionD};
        // Requires getChilds() to be non-null.
        int optionSize = options.size();
        //option最大数量为4
        int loopCount = Math.min(optionSize, textViews.length);
        // Example: with 6 options only the first 4 are shown. With 2 options, A and B are filled
        // and made visible, while C and D keep their layout visibility and get no click listener.
        for (int i = 0; i < loopCount; i++) {
            textViews[i].setText(options.get(i).getContent());
            textViews[i].setVisibility(View.VISIBLE);
        }
        // One listener is shared by all options on the page. It carries the page position, and the
        // clicked view tells which option was chosen.
        TestQuestionAdapter.OptionClickListener optionClickListener =
                new TestQuestionAdapter.OptionClickListener(position);
        for (int i = 0; i < loopCount; i++) {
            textViews[i].setOnClickListener(optionClickListener);
        }

        return view;
    }

    class OptionClickListener implements View.OnClickListener {

        /**
         * Fixed when the page is created. It is the page index, not the option index.
         */
        int position;

        public OptionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            dispatchItemClick(position, v);
        }
    }


    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be recreated on notifyDataSetChanged, unlike the base adapter,
        // which does so only when empty.
        return POSITION_NONE;
    }
}
