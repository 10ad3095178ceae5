/*
 * Runs an interest quiz as a tree of questions. Each question's children are its options, and an
 * option's first child is the next question. Choosing an option records its class id and then
 * either shows that next question as a new page or, for an option with no children, opens the
 * group screen with all recorded ids. questionHistory holds one entry per shown page and is the
 * pager adapter's own list. selectedClassIds is trimmed on back and on restart so it is not left a
 * whole entry ahead. Each answer, back and skip logs an analytics event.
 */
package com.solrino.kilanovel.entry.guidefollow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataTestQuestion;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.entry.AvoidPolicyCheckActivity;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.login.model.CaptchaState;
import com.solrino.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 兴趣测试 Activity
 */
public class TestQuestionsActivity extends BaseMVPActivity implements GuideTestView {

    private static final String SIMPLE_NAME = "TestQuestionActivity";
    public static final String TAG = "Android_" + SIMPLE_NAME;

    private ExViewPager questionPager;
    private TestQuestionPagerAdapter questionAdapter;
    private final int optionAIndex = 0;
    private final int optionBIndex = 1;
    private final int optionCIndex = 2;
    private final int optionDIndex = 3;

    //问题
    private DataTestQuestion currentQuestion;
    //问题答案集合
    private LinkedList<DataTestQuestion> questionHistory = new LinkedList<>();

    private TextView jumpToGuideGroupView;
    private ArrayList<Integer> selectedClassIds = new ArrayList<>();

    private ImageView backButton;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context, String sourcePageId) {
        // In audit pattern the quiz is not shown; another activity opens instead.
        if (LoginInfoManager.getInstance().isAuditPatternOn()) {
            context.startActivity(new Intent(context, AvoidPolicyCheckActivity.class));
        } else {
            Intent intent = new Intent(context, TestQuestionsActivity.class);
            intent.putExtra("key_source_page", sourcePageId);
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Needed for onEventMainThread(CaptchaState), which closes the quiz.
        return true;
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_test_questions);
        //初始化view
        initViews();
        //初始化adapter
        initAdapter();
        // The presenter answers through showQuestion, which adds the root page.
        loadQuestions();
    }

    protected GuideTestPresenter newPresenter() {
        return new GuideTestPresenter();
    }

    private void loadQuestions() {
        ((GuideTestPresenter) getPresenter()).loadTestQuestions();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Equal sizes mean the last page was answered with a leaf option before the group screen
        // opened. Dropping that id lets the user answer the page again. Example: 3 pages and 3 ids
        // leave 2 ids.
        if (!selectedClassIds.isEmpty() && selectedClassIds.size() == questionHistory.size()) {
            selectedClassIds.remove(selectedClassIds.size() - 1);
        }
    }

    @Override
    public void showQuestion(DataTestQuestion test) {
        this.currentQuestion = test;
        // Appends rather than replaces, so each call adds one page.
        questionHistory.add(currentQuestion);
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * 初始化所有view
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        jumpToGuideGroupView = (TextView) findViewById(R.id.tv_jump_to_guide_group);
        jumpToGuideGroupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackSkip();
                // At the first question no ids are passed. With two or three pages, the ids chosen
                // so far are passed.
                if (questionHistory.size() <= 1) {
                    GuideGroupActivity.start(TestQuestionsActivity.this, null, getCurrentPageId());
                } else if (questionHistory.size() == 2) {
                    int[] classIds = toIntArray();
                    GuideGroupActivity.start(TestQuestionsActivity.this, classIds, getCurrentPageId());
                } else if (questionHistory.size() == 3) {
                    int[] classIds = toIntArray();
                    GuideGroupActivity.start(TestQuestionsActivity.this, classIds, getCurrentPageId());
                }
            }
        });
        questionPager = (ExViewPager) findViewById(R.id.vp_quesiton_pagers);
        //将水平滑动禁用
        questionPager.setHoriScrollEnable(false);
    }

    /**
     * 初始化adapter 并对问题相应进行监听
     */
    private void initAdapter() {
        questionAdapter = new TestQuestionPagerAdapter();
        // Shares questionHistory, so adding or removing history entries changes the pages after
        // notifyDataSetChanged.
        questionAdapter.setItems(questionHistory);
        questionAdapter.setOnItemClickListener(new ListPagerAdapter.OnItemClickListener<DataTestQuestion>() {
            @Override
            public void onItemClick(int position, View view, DataTestQuestion item) {
                // The four option views map to child indices 0 to 3; clicks on other views are
                // ignored.
                int optionId = view.getId();
                if (optionId == R.id.tv_test_question_option_a2) {
                    // 存储问题的classId到一个集合里面,方便后续使用
                    chooseOption(item, optionAIndex);
                } else if (optionId == R.id.tv_test_question_option_b2) {
                    chooseOption(item, optionBIndex);
                } else if (optionId == R.id.tv_test_question_option_c2) {
                    chooseOption(item, optionCIndex);
                } else if (optionId == R.id.tv_test_question_option_d2) {
                    chooseOption(item, optionDIndex);
                }
            }
        });
        questionPager.setAdapter(questionAdapter);
        questionPager.setCurrentItem(0, false);
    }

    private void advanceToChild(DataTestQuestion currenttotal) {
        if (currenttotal.getChilds() != null) {
            // The option's first child becomes the next question, shown on the new last page
            // (history size minus one).
            DataTestQuestion questionChild = currenttotal.getChilds().get(0);//拿到子问题
            currentQuestion = questionChild;
            questionHistory.add(currentQuestion);//记录每个问题的答案
            questionAdapter.notifyDataSetChanged();
            questionPager.setCurrentItem(questionHistory.size() - 1);
        }
    }

    private void chooseOption(DataTestQuestion currentQuestion, int index) {
        // index selects one of the current question's options. Its class id is kept in answer
        // order.
        DataTestQuestion question = currentQuestion.getChilds().get(index);
        selectedClassIds.add(Integer.valueOf(question.getClassId()));
        // An option without children ends the quiz. This activity stays open, so coming back
        // triggers the trim in onRestart.
        if (question.getChilds() == null) {
            //加载下一个Activity
            int[] classIds = toIntArray();
            GuideGroupActivity.start(TestQuestionsActivity.this, classIds, getCurrentPageId());
        } else {
            //加载子问题
            advanceToChild(question);
        }
        // Logged after navigation with the answered question and the chosen option.
        trackAnswer(currentQuestion, question);
    }

    /**
     * 返回上一级问题
     */
    private void goBack() {
        trackBack();
        // At the root page there is nothing to step back to, so the quiz closes.
        if (questionHistory.size() <= 1) {
            //用户处于问题的初始化层级 不处理直接关闭
            if (!isFinishing()) {
                finish();
            }
        } else if (questionHistory.size() >= 1) {
            //找到上一级的问题将其移除并进行刷新
            questionHistory.removeLast();
            // Example: pages [Q1, Q2] and ids [a]. Back leaves one page, and since 1 id is at
            // least 1 page, a is removed so Q1 can be answered again.
            if (selectedClassIds.size() == questionHistory.size() || selectedClassIds.size() > questionHistory.size()) {
                selectedClassIds.remove(selectedClassIds.size() - 1);
            }
            questionAdapter.notifyDataSetChanged();
            // The page index comes from the question's level, so this relies on levels counting
            // from 1 in step with page order.
            questionPager.setCurrentItem(questionHistory.getLast().getLevel() - 1);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void trackBack() {
        int depth = questionHistory.size();
        // Reports the question on the last page, or 0 when none is loaded, with the depth as the
        // number of pages shown.
        int questionId = depth > 0 ? questionHistory.get(depth - 1).getId() : 0;
        HashMap<String, String> extra = new HashMap<>();
        extra.put("question", String.valueOf(questionId));
        HashMap<String, String> unite = new HashMap<>();
        unite.put("question_level", String.valueOf(depth));
        AnalyticsManager.getInstance().builder("register", "click_question_back")
                .withType("1").withCurrentPage(getCurrentPageId()).withSourcePage(getSourcePageId())
                .withExtra(extra).withUniteData(unite).build();
    }

    private void trackAnswer(DataTestQuestion q, DataTestQuestion answer) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("question", String.valueOf(q.getId()));
        extra.put("answer", String.valueOf(answer.getId()));
        HashMap<String, String> unite = new HashMap<>();
        // The level of the question answered, not the number of pages.
        unite.put("question_level", String.valueOf(q.getLevel()));
        AnalyticsManager.getInstance().builder("register", "choose_answer")
                .withType("1").withCurrentPage(getCurrentPageId()).withSourcePage(getSourcePageId())
                .withExtra(extra).withUniteData(unite).build();
    }

    private void trackSkip() {
        int depth = questionHistory.size();
        int questionId = depth > 0 ? questionHistory.get(depth - 1).getId() : 0;
        HashMap<String, String> extra = new HashMap<>();
        extra.put("question", String.valueOf(questionId));
        HashMap<String, String> unite = new HashMap<>();
        unite.put("question_level", String.valueOf(depth));
        AnalyticsManager.getInstance().builder("register", "skip_answer")
                .withType("1").withCurrentPage(getCurrentPageId()).withSourcePage(getSourcePageId())
                .withExtra(extra).withUniteData(unite).build();
    }

    public void onEventMainThread(CaptchaState captchaState) {
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void backToHome() {

    }

    private int[] toIntArray() {
        // Unboxed in answer order, ready for the group screen's int[] extra.
        int[] classIds = new int[selectedClassIds.size()];
        for (int i = 0; i < selectedClassIds.size(); i++) {
            classIds[i] = selectedClassIds.get(i);
        }
        return classIds;
    }

    @Override
    public String getCurrentPageId() {
        return "newuser_test";
    }
}
