/*
 * Edits one of three daily answer slots. It is started for a result with the character data, an
 * optional question and a slot index. If a question is given, it fills the input and title;
 * otherwise the slot's saved entry does. It then loads the answer list for the resulting
 * questionId. The title bar's right button logs a per-slot event and asks DailyPresenter to save.
 * On save, the slot, title, content and id go back as result extras and the screen finishes.
 */
package com.solrino.person.edit.daily;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DailyQuestion;
import com.solrino.base.bean.data.DataDailyItem;
import com.solrino.base.bean.data.UserCharacterResp;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.library.view.TitleBar;
import com.solrino.person.R;

import java.util.List;

public class EditDailyActivity extends BaseMVPActivity implements DailyView {

    /**
     * Number of slots; used only to clamp the incoming position to 0..2.
     */
    private final int maxCount = 3;
    /**
     * Shown as the limit in the counter text.
     */
    private final String maxLengthText = "40";
    private DailyAdapter adapter;
    private EditText contentInput;
    private TextView titleView, countView;
    private int position;
    /**
     * Stays -1 unless a question or a filled slot supplies an id.
     */
    private int questionId = -1;

    private UserCharacterResp characterResp;

    private DailyQuestion question;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The extra keys here must match the ones read in initViews.
     */
    public static void start(Activity activity, UserCharacterResp characterResp, DailyQuestion question, int postion, int requestCode) {
        Intent intent = new Intent(activity, EditDailyActivity.class);
        intent.putExtra("userCharacterResp", characterResp);
        intent.putExtra("dailyQuestion", question);
        intent.putExtra("dailyPosition", postion);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_daily);
        // initViews reads the intent and sets questionId, so it must run before the list load
        // below.
        initViews();
        ((DailyPresenter) getPresenter()).loadDailyList(questionId);
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.tb_my_daily);
        titleBar.setRightTextColor(R.color.color_FF8383);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_my_daily);
        contentInput = (EditText) findViewById(R.id.et_my_daily);
        titleView = (TextView) findViewById(R.id.tv_title_daily);
        countView = (TextView) findViewById(R.id.tv_my_daily_count);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DailyAdapter(this);
        recyclerView.setAdapter(adapter);
        // Starting counter before any text, read as "0/40".
        countView.setText(Html.fromHtml("<font color='#A5A5AD'>" + "0/" + "</font>"
                + "<font color='#000000'>" + maxLengthText + "</font>"));
        // The watcher is registered before the input is prefilled below, so prefilled text also
        // updates the counter.
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Counts characters of the whole input; "hello" gives "5/40".
                String str = "<font color='#A5A5AD'>" + contentInput.getText().toString().length()
                        + "/" + "</font>"
                        + "<font color='#000000'>" + maxLengthText + "</font>";
                countView.setText(Html.fromHtml(str));
            }
        });

        if (getIntent() != null) {
            Intent intent = getIntent();
            // Defaults to -1 when the extra is missing.
            position = intent.getIntExtra("dailyPosition", -1);
            characterResp = (UserCharacterResp) intent.getSerializableExtra("userCharacterResp");
            question = (DailyQuestion) intent.getSerializableExtra("dailyQuestion");
            // Clamping keeps the position inside the three fixed slots, but the list itself may
            // still be shorter than position + 1, so its size is checked before get().
            position = Math.min(position, maxCount - 1);
            // A passed question wins over the slot's saved entry.
            if (question != null) {
                questionId = question.getId();
                contentInput.setText(question.getContent());
                contentInput.setSelection(contentInput.getText().length());
                titleView.setText(question.getQuestion());
            } else {
                // The saved entry is used only when its content is non-empty; otherwise the input
                // stays blank and questionId stays -1.
                if (characterResp != null && characterResp.getDaily() != null && position < characterResp.getDaily().size() && characterResp.getDaily().get(position) != null && !TextUtils.isEmpty(characterResp.getDaily().get(position).getContent())) {
                    String content = characterResp.getDaily().get(position).getContent();
                    String title = characterResp.getDaily().get(position).getQuestion();
                    questionId = characterResp.getDaily().get(position).getId();
                    contentInput.setText(content);
                    contentInput.setSelection(contentInput.getText().length());
                    titleView.setText(title);
                }
            }
        }

        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Slots 0, 1 and 2 each log their own event; any other position logs nothing but
                // still saves.
                if (position == 0) {
                    trackEvent("click_edit_user_info_character_first_dailylife_save");
                } else if (position == 1) {
                    trackEvent("click_edit_user_info_character_second_dailylife_save");
                } else if (position == 2) {
                    trackEvent("click_edit_user_info_character_third_dailylife_save");
                }

                ((DailyPresenter) getPresenter()).saveDaily(characterResp.getDaily(), question, position,
                        titleView.getText().toString(), contentInput.getText().toString());
            }
        });
    }

    protected DailyPresenter newPresenter() {
        return new DailyPresenter();
    }

    @Override
    public void showDailyList(List<DataDailyItem> dataDailyItems) {
        // A null list is ignored, so the current rows remain.
        if (dataDailyItems != null) {
            adapter.setData(dataDailyItems);
        }
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onDailySaved(String title, String content, int position, int id) {
        Intent intent = new Intent();
        intent.putExtra("dailyPosition", position);
        intent.putExtra("dailyTitle", title);
        intent.putExtra("dailyContent", content);
        intent.putExtra("id", id);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Every event is sent with category "produce", event type "1" and this screen's page id.
     */
    private void trackEvent(String name) {
        AnalyticsManager.getInstance()
                .builder("produce", name)
                .setEventType("1")
                .setCurrentPageId(getCurrentPageId()).commit();
    }

    @Override
    public String getCurrentPageId() {
        // Also tags every trackEvent call.
        return "edit_user_info";
    }


}
