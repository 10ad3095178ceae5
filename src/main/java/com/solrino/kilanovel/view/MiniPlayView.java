/*
 * Shows an inflated layout as a floating, draggable window by borrowing a Toast. show() hands the
 * view to the Toast and then calls the Toast's internal show and hide directly, so the window
 * stays until hide() runs or an optional timer fires. bindToastInternals, called from show,
 * fetches the window parameters and the WindowManager that setPosition and onTouch later update,
 * so those calls rely on show having run first. When registered as a view's touch listener, the
 * class drags the window with the finger. A release within the touch slop counts as a tap and is
 * reported to MiniPlayViewListener with raw screen coordinates.
 */
package com.solrino.kilanovel.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiniPlayView
    implements View.OnTouchListener
{
    private static final String TAG = "MinPlayView";

    public static interface MiniPlayViewListener
    {
        public abstract void onToastClick(int rawX,int rawY);
    }
    
    private Context context;
    private View view;
    private Toast toast;
    private int displayDuration = 0;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private int animationStyle = -1;
    private boolean showing = false;
    /**
     * The Handler is bound to the constructing thread's looper; show posts hideRunnable on it for
     * timed hiding.
     */
    private Handler handler = new Handler();
    private Runnable hideRunnable = new Runnable() {
        
        @Override
        public void run() {
            hide();
        }
    };
    /**
     * Set by bindToastInternals and null until show runs. If the reflection fails they stay null,
     * and show and hide only print the resulting exception.
     */
    private Object toastTN;
    private Method showMethod;
    private Method hideMethod;
    
    public static final int DURATION_SHORT = 0;
    public static final int MODE_STATIC = 2;
    
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    
    private MiniPlayViewListener clickListener;
    /**
     * Movement smaller than this on both axes between press and release counts as a tap rather
     * than a drag.
     */
    private final int touchSlop = ViewConfiguration.getTouchSlop();
    
    public void setClickListener(MiniPlayViewListener clickListener)
    {
        this.clickListener = clickListener;
    }
    
    public boolean isShowing()
    {
        return showing;
    }
    
    public View getView()
    {
        return view;
    }
    
    /**
     * Moves the window to x, y, measured from the top-left corner set in bindToastInternals. Needs
     * show to have run first, so that layoutParams and windowManager exist.
     */
    public void setPosition(int x, int y)
    {
        layoutParams.x = x;
        layoutParams.y = y;
        windowManager.updateViewLayout(toast.getView(), layoutParams);
    }
    
    /**
     * resume is a layout resource id, inflated without a parent. The view goes onto the Toast only
     * when show or setView is called.
     */
    public MiniPlayView(Context context, int resume)
    {
        this.context = context;
        if (null == toast)
        {
            toast = new Toast(this.context);
        }
        //view设定
        view = ((LayoutInflater)(this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
            .inflate(resume, null);
    }
    
    public void show()
    {
        // Repeat calls while showing return early, so the hide timer is not posted twice.
        if (showing)
        {
            return;
        }
        toast.setView(view);
        bindToastInternals();
        try
        {
            showMethod.invoke(toastTN);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        showing = true;
        // displayDuration is in seconds: a value of 5 posts hideRunnable 5000 ms later. A value of
        // 0 or less keeps the window up until hide is called.
        int delay = displayDuration;
        if (delay > 0)
        {
            handler.postDelayed(hideRunnable, delay * 1000);
        }
    }
    
    public void hide()
    {
        if (!showing)
        {
            return;
        }
        try
        {
            hideMethod.invoke(toastTN);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // showing is cleared even if the internal hide call threw, so a later show binds again and
        // retries.
        showing = false;
    }
    
    public void setView(View view)
    {
        this.view = view;
        toast.setView(view);
    }
    
    public View getToastView()
    {
        return toast.getView();
    }
    
    public void setDuration(int dur)
    {
        displayDuration = dur;
    }
    
    public int getDuration()
    {
        return displayDuration;
    }
    
    public void setMargin(float x, float y)
    {
        toast.setMargin(x, y);
    }
    
    public float getHorizontalMargin()
    {
        return toast.getHorizontalMargin();
    }
    
    public float getVerticalMargin()
    {
        return toast.getVerticalMargin();
    }
    
    public void setGravity(int gravity, int xOffset, int yOffset)
    {
        toast.setGravity(gravity, xOffset, yOffset);
    }
    
    public int getGravity()
    {
        return toast.getGravity();
    }
    
    public int getXOffset()
    {
        return toast.getXOffset();
    }
    
    public int getYOffset()
    {
        return toast.getYOffset();
    }
    
    /**
     * Replaces the constructor's Toast with one from Toast.makeText carrying the text. duration is
     * not passed to the Toast; it is stored as the auto-hide delay in seconds.
     */
    public static MiniPlayView makeText(Context conext, CharSequence text,
                                   int duration, int resume) {
        MiniPlayView mtoast;
        Toast miniToast;
        
        miniToast = Toast.makeText(conext, text, DURATION_SHORT);
        mtoast = new MiniPlayView(conext, resume);
        mtoast.toast = miniToast;
        mtoast.displayDuration = duration;
        return mtoast;
    }
    
    public static MiniPlayView makeTextFromResource(Context context, int resource,
                                               int duration, int resume) throws Resources.NotFoundException {
        return makeText(context, context.getResources().getText(resource), duration, resume);
    }
    
    public void setTextResource(int resid)
    {
        setText(context.getText(resid));
    }
    
    public void setText(CharSequence s)
    {
        toast.setText(s);
    }
    
    public int getAnimationStyle()
    {
        return animationStyle;
    }
    
    public void setAnimationStyle(int animationStyle)
    {
        this.animationStyle = animationStyle;
    }
    
    // Reaches into the Toast's hidden TN object to show/hide it manually and tweak its window params
    private void bindToastInternals()
    {
        try
        {
            Field field = toast.getClass().getDeclaredField("mTN");
            field.setAccessible(true);
            toastTN = field.get(toast);
            showMethod = toastTN.getClass().getMethod("show");
            hideMethod = toastTN.getClass().getMethod("hide");
            Field paramField = toastTN.getClass().getDeclaredField("mParams");
            paramField.setAccessible(true);
            layoutParams = (WindowManager.LayoutParams)paramField.get(toastTN);
            // FLAG_NOT_FOCUSABLE leaves key input with the window beneath, and
            // FLAG_NOT_TOUCH_MODAL lets touches outside the view pass through. The assignment
            // overwrites the existing flag set rather than adding to it.
            layoutParams.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
           
            // -1 means no style was chosen, which keeps the Toast's own window animation.
            if (animationStyle != -1)
            {
                layoutParams.windowAnimations = animationStyle;
            }
            
            // Storing the view in the next-view field is what makes the internal show display this
            // view.
            Field viewField = toastTN.getClass().getDeclaredField("mNextView");
            viewField.setAccessible(true);
            viewField.set(toastTN, toast.getView());
            
            windowManager = (WindowManager)context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // Runs even if the reflection failed. Top-left gravity with zero offsets makes later x and
        // y positions count from that corner.
        setGravity(Gravity.LEFT | Gravity.TOP, 0, 0);
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        int action = event.getAction();
        switch (action)
        {
        case MotionEvent.ACTION_DOWN:
            // Each press resets both the start point, used for tap detection, and the last point,
            // used for drag deltas.
            downX = event.getRawX();
            lastX = downX;
            downY = event.getRawY();
            lastY = downY;
            break;
        case MotionEvent.ACTION_MOVE:
            // Deltas are taken from the previous move event, not from the press, so each move
            // shifts the window only by the finger's latest motion. The int cast drops fractions,
            // so 2.7 px becomes 2.
            int dx = (int)(event.getRawX() - lastX);
            int dy = (int)(event.getRawY() - lastY);
            lastX = event.getRawX();
            lastY = event.getRawY();
            layoutParams.x += dx;
            layoutParams.y += dy;
            windowManager.updateViewLayout(toast.getView(), layoutParams);
            break;
        case MotionEvent.ACTION_UP:
            float transX = event.getRawX() - downX;
            float transY = event.getRawY() - downY;
            // For example, with a slop of 8, a 3 px wobble reports a click at the release point,
            // while a 20 px drag reports nothing.
            if (Math.abs(transX) < touchSlop && Math.abs(transY) < touchSlop){
                int xOffset = (int)(event.getRawX()) ;
                int yOffset = (int)(event.getRawY());
                
                if(this.clickListener != null){
                    clickListener.onToastClick(xOffset, yOffset);
                }
            }
            break;
        }
        // Returning true consumes every event, so this listener keeps receiving the move and up
        // events of the gesture.
        return true;
    }
    
}
