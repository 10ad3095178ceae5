/*
 * Shows the user's questions as tabs in a pager, under a title bar with a back control. The pages
 * come from MyQuestionFragmentAdapter; start opens the screen from a given context.
 */
package com.solrino.kilanovel.tabme.myquestions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.solrino.base.BaseActivity;
import com.solrino.kilanovel.R;
import com.solrino.library.view.TitleBar;

/**
 * 我的问答: the user's questions in three tabs (see MyQuestionFragmentAdapter).
 */
public class MyQuestionListActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MyQuestionListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question_list);
        TitleBar titleBar = (TitleBar) findViewById(R.id.tb_my_question_bar);
        titleBar.setTiteTextView(getText(R.string.fragment_me_my_question));
        titleBar.setShowLeft(View.VISIBLE);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_my_question);
        // A limit of 2 keeps two pages alive on each side. With three tabs, every fragment stays
        // created and keeps its loaded list while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new MyQuestionFragmentAdapter(getSupportFragmentManager()));
    }
}
