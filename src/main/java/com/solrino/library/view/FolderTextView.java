/*
 * Text view that, once laid out, cuts text longer than three lines and ends it with an ellipsis
 * and a coloured, tappable unfold label. Public setText calls record the full text and post fold()
 * to run after layout. fold() and showFullText() display their result through setShownText, which
 * raises the folding flag so that the internal setText neither overwrites the full text nor
 * schedules another fold.
 */
package com.solrino.library.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solrino.library.R;

/**
 * 折叠文字：超过三行时截断并在末尾加“展开”，点击“展开”回调监听，没有监听时显示全文
 */
public class FolderTextView extends TextView {

    public interface OnFolderClickListener {
        void onFolderClick();
    }

    private static final int FOLD_LINES = 3;
    /**
     * The text as last given by a caller, never the shortened form.
     */
    private CharSequence fullText;
    /**
     * Set once the full text has been shown on request; it stops fold() from cutting the text
     * again until new text arrives.
     */
    private boolean showingFull;
    private boolean folding;
    private OnFolderClickListener onFolderClickListener;

    public FolderTextView(Context context) {
        this(context, null);
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Needed so the ClickableSpan on the unfold label receives taps.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnFolderClickListener(OnFolderClickListener listener) {
        onFolderClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!folding) {
            fullText = text;
            showingFull = false;
            // Line counts exist only after layout, so folding waits for a later pass on the UI
            // thread.
            post(new Runnable() {
                @Override
                public void run() {
                    fold();
                }
            });
        }
        super.setText(text, type);
    }

    private void setShownText(CharSequence text) {
        folding = true;
        setText(text, BufferType.SPANNABLE);
        folding = false;
    }

    public void showFullText() {
        showingFull = true;
        setShownText(fullText);
    }

    private void fold() {
        // Also returns if the view has no layout yet or if the text fits in three lines.
        if (showingFull || TextUtils.isEmpty(fullText) || getLayout() == null || getLineCount() <= FOLD_LINES) {
            return;
        }
        String unfold = getResources().getString(R.string.folder_text_unfold);
        // Offset just past the last character of the third line.
        int end = getLayout().getLineEnd(FOLD_LINES - 1);
        // Leaves room for the label plus two characters. A third line ending at 90 with a
        // 2-character label cuts at 86; very short text is clamped at 0.
        int cut = Math.max(0, end - unfold.length() - 2);
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText.subSequence(0, cut));
        builder.append("…");
        int start = builder.length();
        builder.append(unfold);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (onFolderClickListener != null) {
                    onFolderClickListener.onFolderClick();
                } else {
                    showFullText();
                }
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.views_accent)), start,
                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setShownText(builder);
    }
}
