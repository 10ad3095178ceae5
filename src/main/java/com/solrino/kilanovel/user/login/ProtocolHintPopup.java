/*
 * A transparent, wrap-content popup showing the protocol hint layout. It is placed just above an
 * anchor view and closed by a delayed Handler message 3000 ms later. resetDismissTimer restarts
 * that countdown, and dismissSoon replaces it with an immediate message. The no-arg Handler is
 * bound to the Looper of the thread that creates the popup, so construction must happen on a
 * thread with a Looper.
 */
package com.solrino.kilanovel.user.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.hyphenate.util.DensityUtil;
import com.solrino.kilanovel.R;

public class ProtocolHintPopup extends PopupWindow {
    /**
     * A 10dp shift to the left, converted to pixels once in the constructor.
     */
    private int offsetPx;

    private final int MSG_DISMISS = 0x1001;
    private final int DISMISS_DELAY_MS = 3000;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Skips dismiss if the popup is already closed, so a stale message does no harm.
            if(msg.what == MSG_DISMISS && isShowing()){
                dismiss();
            }
        }
    };

    public ProtocolHintPopup(Context context) {
        super(context);
        offsetPx = DensityUtil.dip2px(context,10);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_protocol_hint, null,false));
    }

    public void showAboveView(View anchorView){
        if(anchorView == null){
            return;
        }
        View contentView = getContentView();
        // Measures the content before showing it, because the y position needs its height.
        // WRAP_CONTENT is measured as UNSPECIFIED.
        contentView.measure(toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));
        int[] loc = new int[2];
        anchorView.getLocationOnScreen(loc);

        // The popup's bottom edge meets the anchor's top edge. For an anchor at (200, 800), a
        // 120px content height and a 30px offset, it is shown at (170, 680).
        showAtLocation(anchorView,Gravity.NO_GRAVITY,loc[0]-offsetPx,loc[1]-contentView.getMeasuredHeight());
        // Pending dismiss messages are not removed here, so showing twice can close the popup
        // early.
        scheduleDismiss();
    }

    private int toMeasureSpec(int dimen){
        int mode = View.MeasureSpec.EXACTLY;
        if(dimen == ViewGroup.LayoutParams.WRAP_CONTENT){
            mode = View.MeasureSpec.UNSPECIFIED;
        }
        // An explicit size such as 300 becomes EXACTLY 300.
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(dimen),mode);
    }

    /**
     * Reset the auto-dismiss timer.
     */
    public void resetDismissTimer() {
        // Removes the pending message first, so only one dismiss stays queued.
        handler.removeMessages(MSG_DISMISS);
        scheduleDismiss();
    }

    private void scheduleDismiss() {
        handler.sendEmptyMessageDelayed(MSG_DISMISS, DISMISS_DELAY_MS);
    }

    /**
     * Allow external components to request immediate dismissal of the popup.
     */
    public void dismissSoon() {
        handler.removeMessages(MSG_DISMISS);
        // A zero delay still goes through the message queue, so the popup closes on a later loop
        // pass, not during this call.
        handler.sendEmptyMessageDelayed(MSG_DISMISS, 0);
    }
}
