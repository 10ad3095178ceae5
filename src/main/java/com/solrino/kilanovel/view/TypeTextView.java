/*
 * Gives a text view a typewriter effect. startTyping stores the text and posts a start step that
 * clears the view and sends the first message to typeHandler. Each message reveals one more
 * character and queues the next one typeDelay milliseconds later. When the whole text or the
 * maxTypingCount limit is reached, the full text is shown and the listener is told. In span mode
 * the full string is set on every tick with a transparent colour span over the unreached part; in
 * char mode a growing prefix is set instead. stopTyping cancels queued messages and shows the full
 * text at once.
 */
package com.solrino.kilanovel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

public class TypeTextView extends AppCompatTextView {

	private static final int WHAT_TYPE = 0;

	private int typeModeChar = 0;
	/**
	 * typeMode takes one of these two values and starts in span mode.
	 */
	private int typeModeSpan = 1;

	private int typeMode = typeModeSpan;

	private String text = null;

	private OnTypeViewListener listener = null;

	private int typeDelay = 40;

	/**
	 * -1 means no limit.
	 */
	private int maxTypingCount = -1;

	@SuppressLint("HandlerLeak")
	private Handler typeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_TYPE:
				// Example with maxTypingCount 5 and a 20-character text: ticks run for print
				// counts 0 to 5, then the check 5 < 6 stops typing and the whole text appears at
				// once.
				if (getPrintNum() < text.length()
						&& !isLimitReached(getPrintNum())) {
					typeNextChar();
					sendEmptyMessageDelayed(WHAT_TYPE, typeDelay);
				} else {
					typing = false;
					showFullText();
					if (listener != null) {
						listener.onTypeEnd();
					}
				}
				break;

			default:
				break;
			}
		}
	};

	public TypeTextView(Context context) {
		super(context);
	}

	public TypeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TypeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private boolean isLimitReached(int printNum){
		// True once printNum exceeds maxTypingCount.
		return (maxTypingCount != -1 && maxTypingCount < printNum);
	}

	public void setMaxTypingCount(int maxTypingCount){
		this.maxTypingCount = maxTypingCount;
	}

	public void setOnTypeViewListener(OnTypeViewListener listener) {
		this.listener = listener;
	}

	public void typeTextDelayed(final String text,int delay){
		// typing turns true straight away, before the delayed start actually runs.
		typing = true;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				typeText(text);
			}
		},delay);
	}

	public void typeText(String text) {
		this.startTyping(text, typeDelay);
	}

	private ForegroundColorSpan hiddenSpan = new ForegroundColorSpan(
			getResources().getColor(android.R.color.transparent));

	private boolean typing = false;

	private int printIndex = 0;

	private SpannableString spannableText;

	public void startTyping(final String printText, final int delay) {
		// Ignored while a typing message is queued, or when the text is empty or the delay is
		// negative.
		if (!typeHandler.hasMessages(WHAT_TYPE) && !TextUtils.isEmpty(printText) && delay >= 0) {
			// Dropping the old SpannableString makes typeNextChar build a new one for the new
			// text.
			spannableText = null;
			// Posting defers the reset and the first message to the view's message queue.
			post(new Runnable() {

				@Override
				public void run() {
					printIndex = 0;
					text = printText;
					typeDelay = delay;
					setText(null);
					if (listener != null) {
						listener.onTypeStart();
					}
					typing = true;
					typeHandler.sendEmptyMessage(WHAT_TYPE);
				}
			});
		}
	}

	public void stopTyping() {
		typing = false;
		// Cancels pending ticks; onTypeEnd is not called from here.
		typeHandler.removeMessages(WHAT_TYPE);
		setText(text);
	}

	public void setTypeTimeDelay(int delay) {
		this.typeDelay = delay;
	}

	public int getTypeTimeDelay() {
		return this.typeDelay;
	}

	public boolean isTyping() {
		return typing;
	}

	private void typeNextChar() {
		if (typeMode == typeModeChar) {
			// Char mode takes the next prefix length from what is currently displayed.
			setText(text.substring(0, getText().toString().length() + 1));
		} else {
			if (spannableText == null) {
				spannableText = new SpannableString(text);
			}
			// The single span instance is removed and reapplied from printIndex to the end. The
			// first tick hides everything and each later tick uncovers one more character. Once
			// printIndex equals the text length, the next message shows the plain full text.
			spannableText.removeSpan(hiddenSpan);
			spannableText.setSpan(hiddenSpan, printIndex++, text.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			setText(spannableText);
		}
	}

	private void showFullText() {
		setText(text);
	}

	/**
	 * Char mode counts displayed characters; span mode counts ticks.
	 */
	private int getPrintNum() {
		int num = 0;
		if (typeMode == typeModeChar) {
			num = getText().toString().length();
		} else {
			num = printIndex;
		}
		return num;
	}

	public interface OnTypeViewListener {

		/**
		 * 开始输出时回调
		 */
		void onTypeStart();

		/**
		 * 结束输出时回调
		 */
		void onTypeEnd();
	}
}
