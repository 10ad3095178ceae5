/*
 * Reveals a string one character at a time through a Handler message loop. typeWithInterval resets
 * state in a posted runnable and sends the first MSG_TYPE. The handler shows one more character
 * per message and re-sends after typeDelay ms until the whole text is shown or the max count is
 * passed; it then sets the full text and calls onTypeEnd. In text mode each step sets a longer
 * prefix and scrolls so the newest line stays inside visibleHeight. Span mode keeps the full text
 * and hides the unrevealed tail in a transparent color.
 */
package com.solrino.novel.read.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.solrino.novel.R;

public class TypeTextView extends AppCompatTextView {

    private int MODE_TEXT = 0;
    private int MODE_SPAN = 1;
    private int typeMode = MODE_TEXT;

    /**
     * Derived from the overScrollHeight attribute minus vertical padding; it is zero or negative
     * when the attribute is absent, which turns auto-scroll off.
     */
    private int visibleHeight;
    private String fullText = null;

    private SpannableString spannableText;

    private TypeViewListener typeListener = null;


    private int typeDelay = 40;
    private static final int MSG_TYPE = 0;
    private int maxTypingCount = -1;

    /**
     * With max 5, typing continues at 5 shown (5 < 5 is false) and stops at 6. So max+1 characters
     * appear before the full text is shown at once.
     */
    private boolean exceedsMaxTypingCount(int num) {

        return maxTypingCount != -1 && maxTypingCount < num;

    }

    public void setMaxTypingCount(int num) {
        maxTypingCount = num;
    }

    public void setOnTypeViewListener(TypeViewListener l) {
        typeListener = l;
    }


    /**
     * typing reports true from the moment of this call, before the delayed start runs.
     */
    public void typeAfterDelay(final String text, int delay) {
        typing = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                TypeTextView.this.startTyping(text);
            }
        }, delay);
    }

    public void startTyping(String text) {
        typeWithInterval(text, typeDelay);
    }

    public void typeWithInterval(final String text, final int interval) {

        // A pending message means typing is already under way, so a new request is dropped rather
        // than restarting.
        if (typingHandler.hasMessages(MSG_TYPE)) {
            return;
        }

        if (TextUtils.isEmpty(text) || interval < 0) {
            return;
        }

        spannableText = null;

        this.post(new Runnable() {
            @Override
            public void run() {
                // Reset runs on the view's queue, so the text is cleared and the first message
                // sent only after earlier posted work has run.
                TypeTextView.this.spanPrintIndex = 0;
                fullText = text;
                typeDelay = interval;
                TypeTextView.this.setText(null);
                if (typeListener != null) {
                    typeListener.onTypeStart();
                }
                typing = true;
                typingHandler.sendEmptyMessage(MSG_TYPE);
            }
        });
    }

    /**
     * Shows the whole text immediately; onTypeEnd is not called on this path.
     */
    public void stopTyping() {
        typing = false;
        typingHandler.removeMessages(MSG_TYPE);
        this.setText(fullText);
    }

    public void setTypeTimeDelay(int delay) {
        typeDelay = delay;
    }

    public int getTypeTimeDelay() {
        return typeDelay;
    }

    public boolean isTyping() {
        return typing;
    }

    public TypeTextView(Context context) {
        this(context, null);
    }

    public TypeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TypeTextView);
        float overScrollHeight = typedArray.getDimension(R.styleable.TypeTextView_overScrollHeight, 0);
        typedArray.recycle();
        visibleHeight = (int) (overScrollHeight - getPaddingTop() - getPaddingBottom());
    }

    /**
     * 逐字显示文字
     */
    private Handler typingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TYPE) {
                // getPrintNum is the shown prefix length in text mode, or spanPrintIndex in span
                // mode, so both modes stop on the same checks.
                if (TypeTextView.this.getPrintNum() < fullText.length() && !exceedsMaxTypingCount(getPrintNum())) {
                    showNextChar();
                    sendEmptyMessageDelayed(MSG_TYPE, typeDelay);
                } else {
                    typing = false;
                    showFullText();
                    if (typeListener != null) {
                        typeListener.onTypeEnd();
                    }
                }
            }
        }
    };

    /**
     * Field initializers run after the superclass constructor, so getResources is available here.
     */
    private ForegroundColorSpan hiddenSpan = new ForegroundColorSpan(getResources().getColor(android.R.color.transparent));
    private boolean typing = false;
    private int spanPrintIndex = 0;

    private void showNextChar() {
        if (typeMode == MODE_TEXT) {
            // Each step sets one more character than is currently displayed; this relies on
            // setText(null) having cleared the text first.
            setText(fullText.substring(0, getText().toString().length() + 1));
            final int textHeight = getLineCount() * getLineHeight();
            if (visibleHeight > 0 && textHeight > visibleHeight) {
                // For example, 5 lines of 40px against a visible height of 120 scroll by 80,
                // keeping the last line at the bottom.
                scrollTo(0, textHeight - visibleHeight);
            }
        } else {
            if (spannableText == null) {
                spannableText = new SpannableString(fullText);
            }
            spannableText.removeSpan(hiddenSpan);
            // The first call hides from 0, so nothing shows until the next step. The full text is
            // always laid out, so lines do not reflow as characters appear.
            spannableText.setSpan(hiddenSpan, spanPrintIndex, fullText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            setText(spannableText);
            spanPrintIndex++;
        }
    }

    private void showFullText() {
        setText(fullText);
    }

    private int getPrintNum() {
        if (typeMode == MODE_TEXT) {
            return getText().toString().length();
        } else {
            return spanPrintIndex;
        }
    }

    public interface TypeViewListener {
        void onTypeStart();

        void onTypeEnd();
    }

}
