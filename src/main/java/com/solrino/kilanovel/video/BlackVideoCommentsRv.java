/*
 * A RecyclerView that reveals comments one by one. After startAutoScroll, a handler appends the
 * next comment to the adapter every 3 seconds and scrolls to it; when all are shown, it clears the
 * list and starts over at once. setComments must supply the list and adapter first, because the
 * handler does nothing while the adapter is null. Detaching from the window removes pending
 * messages, which stops the loop.
 */
package com.solrino.kilanovel.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.bean.data.DataComment;

import java.util.ArrayList;
import java.util.List;

public class BlackVideoCommentsRv extends RecyclerView {

    /**
     * Index of the next comment to append. It matches the adapter position used for insertion
     * because the adapter list is cleared whenever this resets to 0.
     */
    private int currentPosition = 0;
    public final static int SCROLL_MESSAGE_WHAT = 10;
    private List<DataComment> comments = new ArrayList<>();
    private BlackVideoCommentsAdapter adapter;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Asks ancestors not to intercept touches, so drags inside the list scroll the list rather
        // than its parent.
        requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(e);
    }

    public BlackVideoCommentsRv(Context context) {
        this(context, null);
    }

    public BlackVideoCommentsRv(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlackVideoCommentsRv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null or empty list is ignored, and the previous comments and adapter stay in place.
     */
    public void setComments(List<DataComment> comments,BlackVideoCommentsAdapter adapter) {
        if (comments != null && comments.size() > 0) {
            this.comments = comments;
            this.adapter = adapter;
        }
    }

    public void startAutoScroll(long delay) {
        if (scrollHandler != null) {
            // Clears the shown comments, resets to the first comment and drops any pending tick so
            // two loops never run at once.
            currentPosition = 0;
            if (adapter != null && adapter.getItems().size() > 0) {
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
            }
            scrollHandler.removeCallbacksAndMessages(null);
            scrollHandler.sendEmptyMessageDelayed(SCROLL_MESSAGE_WHAT, delay);
        }
    }

    /**
     * With 3 comments and delay 0, items 0, 1 and 2 appear at 0, 3 and 6 seconds. At 9 seconds the
     * index equals the size, so the list is cleared and startAutoScroll(0) begins the next round.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCROLL_MESSAGE_WHAT && adapter != null && comments != null) {
                if (currentPosition < comments.size()) {
                    adapter.getItems().add(comments.get(currentPosition));
                    adapter.notifyItemInserted(currentPosition);
                    smoothScrollToPosition(currentPosition);
                    currentPosition++;
                    scrollHandler.sendEmptyMessageDelayed(SCROLL_MESSAGE_WHAT, 3000);
                } else {
                    adapter.getItems().clear();
                    adapter.notifyDataSetChanged();
                    startAutoScroll(0);
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
    }

}
