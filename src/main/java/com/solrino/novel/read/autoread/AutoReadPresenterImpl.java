/*
 * Drives auto-reading with a Handler bound to the looper of the thread that constructs it. Each
 * MSG_ADVANCE reads the model's current dialog, queues the next advance after a delay worked out
 * from that dialog, then moves the model forward. start fires the first advance at once;
 * startDelayed first waits out the given dialog's delay. pause and cancelSilently drop pending
 * advances. pauseTemporarily also queues a 30-second MSG_PAUSE_TIMEOUT that turns the pause into a
 * full stop. The state is the running flag together with the queued messages.
 */
package com.solrino.novel.read.autoread;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.DataMediaRes;

public class AutoReadPresenterImpl implements Handler.Callback,AutoReadContract.AutoReadPresenter{

    private static final String TAG = "AutoReadPresenter";

    private static final int MSG_ADVANCE = 1;
    private static final int MSG_PAUSE_TIMEOUT = 2;

    private AutoReadContract.AutoReadModel model;
    private AutoReadContract.AutoReadViewCallback viewCallback;

    /**
     * Default timings in milliseconds, except shortTextLimit, which is a character count;
     * setTiming replaces all of them.
     */
    private int msPerChar = 125;
    private int shortTextLimit = 16;
    private int shortTextDelay = 250;
    private int longTextDelay = 350;
    private int imageDelay = 1000;
    private int defaultDelay = 1000;
    private int maxTextDelay = 30000;
    private boolean running;

    private Handler handler;

    public AutoReadPresenterImpl(AutoReadContract.AutoReadModel m,AutoReadContract.AutoReadViewCallback vc){
        handler = new Handler(this);
        model = m;
        viewCallback = vc;
    }

    /**
     * The parameter order differs from the field order; shortTextLimit comes last.
     */
    public void setTiming(int msPerChar,int shortTextDelay,int longTextDelay,int imageDelay,int defaultDelay,int maxTextDelay,int shortTextLimit){
        this.msPerChar = msPerChar;
        this.shortTextDelay = shortTextDelay;
        this.longTextDelay = longTextDelay;
        this.imageDelay = imageDelay;
        this.defaultDelay = defaultDelay;
        this.maxTextDelay = maxTextDelay;
        this.shortTextLimit = shortTextLimit;
    }

    @Override
    public void start(){
        // The running guard turns repeated starts into no-ops, so only one chain of advances
        // exists.
        if (running)return;
        running = true;
        if (isViewAttached()) {
            viewCallback.onAutoReadStart();
        }
        // Clearing all messages also removes a pending MSG_PAUSE_TIMEOUT, so resuming cancels the
        // pause timeout.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_ADVANCE);
    }

    @Override
    public void startDelayed(DataChapterDetail.DialogRespsBean curDialog) {
        if (running)return;
        running = true;
        if (isViewAttached()) {
            viewCallback.onAutoReadStart();
        }
        handler.removeCallbacksAndMessages(null);
        // Waits for the dialog already on screen before the first advance, instead of skipping
        // past it.
        handler.sendEmptyMessageDelayed(MSG_ADVANCE,computeDelay(curDialog));
    }

    @Override
    public void pause() {
        running = false;
        if(isViewAttached()) {
            viewCallback.onAutoReadPause();
        }
        // Only advances are removed; a queued pause timeout stays in place.
        handler.removeMessages(MSG_ADVANCE);
    }

    @Override
    public void cancelSilently() {
        // Same as pause but without the view callback, so the button keeps its current look.
        running = false;
        handler.removeMessages(MSG_ADVANCE);
    }

    @Override
    public void pauseTemporarily() {
        pause();
        // If start is not called within 30000 ms, the timeout message calls stop and the button is
        // hidden.
        handler.sendEmptyMessageDelayed(MSG_PAUSE_TIMEOUT,30000);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        if (isViewAttached()) {
            viewCallback.onAutoReadStop();
        }
    }

    @Override
    public void release() {
        running = false;
        model = null;
        viewCallback = null;
        if (handler!=null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case MSG_ADVANCE:
               advance();
                break;
            case MSG_PAUSE_TIMEOUT:
                stop();
                break;
        }

        // Returning true tells the Handler the message is consumed.
        return true;
    }

    private void advance(){
        // The chain ends quietly here: running is cleared, no further advance is queued and the
        // view is not told.
        if (!isModelReady()){
            running = false;
            return;
        }

        DataChapterDetail.DialogRespsBean dialog = model.getDialogResp();

        long delay = computeDelay(dialog);
        // Enforces a floor. For example, 4 characters of text with no voice give 4*125 = 500 ms,
        // which is raised to 1000.
        long actualDelay = Math.max(defaultDelay,delay);

        // Queued before nextDialog so the delay is timed on the dialog being read now; the next
        // message then reads the dialog just advanced to.
        handler.sendEmptyMessageDelayed(MSG_ADVANCE,actualDelay);
        model.nextDialog();

    }

    private long computeDelay(DataChapterDetail.DialogRespsBean dialog){
        long delay = 0;

        if (dialog!=null){
            // hasVoice ignores isVoiceOff, so when voice is muted it still selects the
            // per-character voice rates below.
            boolean hasVoice = dialog.getDialogMaterialResp()!=null && dialog.getDialogMaterialResp().getVoiceResource()!=null;

            if (!model.isVoiceOff() && hasVoice){
                delay = dialog.getDialogMaterialResp().getVoiceResource().getDuration();
            }else {
                delay = 0;
            }

            if (delay<=0){
                // content type 1 is text, 2 is a picture
                if (dialog.getContentType() == 1){
                    String content = dialog.getContent();
                    // Empty or null content counts as 2 characters.
                    int charCount = TextUtils.isEmpty(content)?2:content.length();
                    if (hasVoice){
                        // With the defaults, 20 characters (over 16) give 250*20 = 5000 ms and 10
                        // characters give 350*10 = 3500 ms; this branch has no maxTextDelay cap.
                        int perChar = charCount>shortTextLimit?shortTextDelay:longTextDelay;
                        delay = perChar*charCount;
                    }else {
                        // For example, 100 characters give 12500 ms, while 400 characters give
                        // 50000 ms, which is capped to 30000.
                        delay = Math.min(charCount*msPerChar,maxTextDelay);
                    }
                }else if (dialog.getContentType() == 2){
                    delay = imageDelay;
                }else {
                    delay = defaultDelay;
                }
            }

            DataChapterDetail.DialogRespsBean.DialogMaterialResp materialResp = dialog.getDialogMaterialResp();

            if (materialResp != null){
                DataMediaRes pic = materialResp.getBackPicResource();

                if (pic != null) {
                    // extra time for the background picture's dynamic effect
                    int effect = pic.getDynamicEffect();
                    // This is added on top of any voice or text delay: effect 0 adds 2000, effect
                    // 1 adds 3500, and any other value adds 5000.
                    delay += effect == 0?2000:effect == 1?3500:5000;
                }

            }
        }

        // A null dialog gives 0, which advance raises to defaultDelay and which makes startDelayed
        // advance at once.
        return delay;
    }

    private boolean isModelReady(){
        return model !=null && model.isReadyToAutoRead();
    }

    private boolean isViewAttached(){
        // View callbacks fire only while the activity reports itself alive.
        return viewCallback !=null && viewCallback.isActivityAlive();
    }

}
