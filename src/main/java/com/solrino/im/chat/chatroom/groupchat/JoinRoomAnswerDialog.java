/*
 * Asks a private room's join question in a dialog, sends the typed answer with the user id to the
 * join endpoint, and reports the outcome through JoinRoomCallback. Confirm stays disabled while
 * the answer is empty. A 84046 response shows the wrong-answer hint and keeps the dialog open; any
 * other completed response marks the user with role 2, calls onJoined and dismisses. Honored
 * guests skip the question: the caller's isHonoredGuestJoin sends a null answer together with the
 * share service token.
 */
package com.solrino.im.chat.chatroom.groupchat;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataChatRoomInfo;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.view.CommonDialog;
import com.solrino.im.R;

public class JoinRoomAnswerDialog extends CommonDialog {

    private View contentView;
    private TextView questionView;
    private EditText answerInput;
    private TextView wrongView;
    private String userId;
    private JoinRoomCallback callback;
    /**
     * Must be non-null: the constructor reads its question, and the join and token paths read its
     * id and honored-guest flag.
     */
    DataChatRoomInfo roomInfo;


    public JoinRoomAnswerDialog(Context context,
                                String userId,
                                DataChatRoomInfo roomInfo,
                                JoinRoomCallback callback) {
        super(context);
        this.callback = callback;
        this.roomInfo = roomInfo;
        this.userId = userId;
        contentView = LayoutInflater.from(context).inflate(R.layout.im_dialog_private_answer, null);
        questionView = contentView.findViewById(R.id.tv_question);
        questionView.setText(roomInfo.getQuestion());
        wrongView = contentView.findViewById(R.id.tv_wrong);
        answerInput = (EditText) contentView.findViewById(R.id.et_answer);
        // Adds AnswerInputFilter after any existing filters rather than replacing them, so limits
        // set elsewhere still apply. For example, one existing filter gives a two-element array
        // with AnswerInputFilter last.
        InputFilter[] filters = answerInput.getFilters();
        if (filters != null && filters.length > 0) {
            InputFilter[] newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
            newFilters[newFilters.length - 1] = new AnswerInputFilter();
            answerInput.setFilters(newFilters);
        } else {
            answerInput.setFilters(new InputFilter[]{(new AnswerInputFilter())});
        }
        answerInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the wrong-answer hint, and confirm is enabled only while the text
                // is non-empty.
                String answer = answerInput.getText().toString();
                setWrongVisible(false);
                if (TextUtils.isEmpty(answer)) {
                    getConfirmButton().setEnabled(false);
                } else {
                    getConfirmButton().setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Starts disabled because the answer box starts empty and no edit has fired yet.
        getConfirmButton().setEnabled(false);
        setTitleText(context.getString(R.string.im_plz_answer))
          .setContentPadding(0)
                 .showCloseButton()
                 .setOnDismissClickListener(new CommonDialog.OnDismissClickListener() {
                     @Override
                     public void onDismissClick(View view) {
                         if (JoinRoomAnswerDialog.this.callback != null) {
                             JoinRoomAnswerDialog.this.callback.onDismissed();
                         }
                         hideKeyboard();
                     }
                 })
                 .setCustomView(contentView).setCancelable(false);

        getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinRoom(answerInput.getText().toString());
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(answerInput.getWindowToken(),
                    0);
        }
    }

    /**
     * 尊享嘉宾免答验证
     */
    public boolean isHonoredGuestJoin() {
        // For an honored guest this sends the join request at once without showing anything and
        // returns true. Otherwise it returns false and the caller is left to show the dialog.
        boolean honoredGuest = roomInfo.isHonoredGuest();
        if (honoredGuest) {
            Logger.log(userId,"checkIsHonoredGuest = true");
            joinRoom(null);
        }
        return honoredGuest;
    }

    private void joinRoom(String answer) {
        NetworkManager.getInstance().joinChatRoom(roomInfo.getId(), userId, answer,
                getHonoredGuestToken(), new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData response) {
                        // 84046 is the one code that leaves the dialog open with the hint shown;
                        // isDealErrorCode flags the same code as one this callback deals with.
                        if (response.getBaseHeader().getCode() == 84046) {
                            setWrongVisible(true);
                        } else {
                            // The role is set and onJoined is called only when a callback exists,
                            // but the keyboard is hidden and the dialog is dismissed either way.
                            if (callback != null){
                                roomInfo.setChatRoomRole((byte) 2);
                                callback.onJoined(roomInfo);
                            }
                            Logger.log(userId,"join chat room success = " + answerInput.getText().toString());
                            hideKeyboard();
                            dismiss();
                        }
                    }

                    @Override
                    public boolean isDealErrorCode(int code, String msg){
                        return code==84046;
                    }

                    @Override
                    public void failure(Throwable throwable) {
                        // A failed request is only logged, with "null" when no throwable is given;
                        // the dialog stays as it was.
                        Logger.log(userId,"join chat room fail = "+(throwable == null ? "null" : throwable.getMessage()));
                    }
                });
    }

    private String getHonoredGuestToken (){
        // The token is sent only for honored guests; everyone else sends null.
        if (roomInfo.isHonoredGuest()){
            return ServiceHub.getInstance().getShareService().getToken();
        }
        return null;
    }

    private void setWrongVisible(boolean visible) {
        wrongView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void updateAttemptCount(int count){
        // Formats the count against a fixed total of 5. From 5 attempts on, the first two
        // characters are recoloured; for example, count 5 formats with (5, 5).
        wrongView.setTextColor(getContext().getResources().getColor(R.color.im_color_FF9B9898));
        wrongView.setText(getContext().getResources().getString(R.string.numerator_and_denominator,count, 5));
        if (count >=5){
            CharSequence text = wrongView.getText();
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8383")),0,2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wrongView.setText(spannableString);
        }

    }

    public interface JoinRoomCallback {

        /**
         * 关闭答题弹窗时回调
         */
        void onDismissed();

        /**
         * 加入群聊成功后回调
         */
        void onJoined(DataChatRoomInfo chatRoomInfo);
    }
}
