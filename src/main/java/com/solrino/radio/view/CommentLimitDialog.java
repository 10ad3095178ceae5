/*
 * Extends the shared comment input dialog with a visible character counter. The constructor caps
 * the edit text with a length filter and shows the count view. A text watcher added in onCreate
 * refreshes the count on each edit and switches the send label between two colors for empty and
 * non-empty text. The counter's denominator comes from setMaxLength when it is positive, otherwise
 * from defaultMaxLength.
 */
package com.solrino.radio.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solrino.comment.view.CommentInputDialog;
import com.solrino.radio.R;

import java.util.Locale;

public class CommentLimitDialog extends CommentInputDialog {
    /**
     * Denominator shown while maxLength is zero or negative, which includes the unset state.
     */
    private final int defaultMaxLength = 10;
    private TextView countView;
    private int maxLength;

    public CommentLimitDialog(@NonNull Context context, int themeResId, @NonNull String detailInfo, boolean close) {
        super(context, themeResId, detailInfo, close);
        // Input is cut to 10 characters here whatever value setMaxLength later receives.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        countView = rootView.findViewById(R.id.tv_count);
        countView.setVisibility(View.VISIBLE);
        // Draws the initial count, e.g. "0/10" for an empty field, since maxLength is still 0 at
        // this point.
        updateCount();
    }

    public CommentLimitDialog(@NonNull Context context, String detailInfo) {
        this(context, detailInfo, false);
    }

    public CommentLimitDialog(@NonNull Context context, String detailInfo, boolean close) {
        this(context, com.solrino.base.R.style.liveDialog, detailInfo, close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This callback runs once the new text is in place, so updateCount reads the new
                // length.
                updateCount();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    sendView.setTextColor(context.getResources().getColor(com.solrino.base.R.color.color_FB5D51));
                } else {
                    sendView.setTextColor(context.getResources().getColor(com.solrino.base.R.color.color_9B9898));
                }
            }
        });
    }

    private void updateCount() {
        int length = 0;
        Editable text = editText.getText();
        // A null or empty Editable counts as 0.
        if (text != null && !TextUtils.isEmpty(text.toString())) {
            length = text.toString().length();
        }
        countView.setText(String.format(Locale.CHINA, "%d/%d", length, maxLength <= 0 ? defaultMaxLength : maxLength));
    }

    /**
     * Affects only the displayed denominator, and only from the next updateCount call, which is
     * the next text change.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
}
