/*
 * Collects a question and a price for a room and submits them through QuestionPresenter. start
 * packs the room and user data into extras, and onCreateExecute reads them back, fills in a
 * suggested price and wires the submit button. The presenter validates the input and answers
 * through showErrorMessage, which closes the dialog, shows a toast and keeps the page open, or
 * through hideLoading, which closes the dialog and finishes the page.
 */
package com.solrino.room.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.room.R;

import java.util.ArrayList;

/**
 * 向主播提问：填写问题与报价，提交后下单
 */
public class CreateNewQuestionActivity extends BaseMVPActivity<QuestionPresenter> implements QuestionCreateView {

    private static final String KEY_ROOM_ID = "roomId";
    private static final String KEY_ROOM_STATUS = "roomStatus";
    private static final String KEY_ROOM_TITLE = "roomTitle";
    private static final String KEY_UID = "uid";
    private static final String KEY_NICK_NAME = "nickName";
    private static final String KEY_LOWEST_PRICE = "lowestPrice";
    /**
     * start and onCreateExecute share these keys, so renaming one side leaves the value at its
     * default on the other.
     */
    private static final String KEY_GIFT_PRICES = "giftPriceList";

    private EditText questionText;
    private EditText priceText;
    private long roomId;
    private int roomStatus;
    private long uid;
    private String nickName;
    private ArrayList<Integer> giftPriceList;

    public static void start(Context context, long roomId, int roomStatus, String roomTitle, long uid,
                             String nickName, long lowestPrice, ArrayList<Integer> giftPriceList) {
        Intent intent = new Intent(context, CreateNewQuestionActivity.class);
        intent.putExtra(KEY_ROOM_ID, roomId);
        intent.putExtra(KEY_ROOM_STATUS, roomStatus);
        intent.putExtra(KEY_ROOM_TITLE, roomTitle);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_NICK_NAME, nickName);
        intent.putExtra(KEY_LOWEST_PRICE, lowestPrice);
        intent.putIntegerArrayListExtra(KEY_GIFT_PRICES, giftPriceList);
        // Starting an activity from a non-activity context without NEW_TASK throws
        // AndroidRuntimeException.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new QuestionPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_question);
        Intent intent = getIntent();
        // Missing extras fall back to 0, while nickName and giftPriceList may be null.
        roomId = intent.getLongExtra(KEY_ROOM_ID, 0);
        roomStatus = intent.getIntExtra(KEY_ROOM_STATUS, 0);
        uid = intent.getLongExtra(KEY_UID, 0);
        nickName = intent.getStringExtra(KEY_NICK_NAME);
        giftPriceList = intent.getIntegerArrayListExtra(KEY_GIFT_PRICES);
        setTitle(intent.getStringExtra(KEY_ROOM_TITLE));
        questionText = findViewById(R.id.et_question_content);
        priceText = findViewById(R.id.et_question_price);
        // Must come after priceText is found, because showLowestPrice writes the suggested price
        // into it.
        showLowestPrice(intent.getLongExtra(KEY_LOWEST_PRICE, 0));
        findViewById(R.id.tv_submit_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String question = questionText.getText().toString().trim();
        int money;
        try {
            // Empty, non-numeric or out-of-int-range text becomes -1 (for example "abc" gives -1),
            // and checkQuestionInput decides what to do with it.
            money = Integer.parseInt(priceText.getText().toString().trim());
        } catch (NumberFormatException e) {
            money = -1;
        }
        if (getPresenter().checkQuestionInput(money, question)) {
            // The dialog opens only for accepted input; showErrorMessage or hideLoading closes it.
            showWaitingDialog();
            // The last two arguments are always "" and 0 on this page.
            getPresenter().submitQuestion(this, roomId, roomStatus, question, uid, nickName, money, "", 0);
        }
    }

    @Override
    public void showErrorMessage(String error) {
        dismissWaitingDialogIfShowing();
        showToast(error);
    }

    /** 提问的订单已建好 */
    @Override
    public void hideLoading() {
        dismissWaitingDialogIfShowing();
        finish();
    }

    @Override
    public void showLowestPrice(long lowestPrice) {
        getPresenter().setLowestPrice(lowestPrice);
        // The lowest price is set on the presenter before suggestPrice runs on the possibly null
        // gift price list.
        priceText.setText(String.valueOf(getPresenter().suggestPrice(giftPriceList)));
    }
}
