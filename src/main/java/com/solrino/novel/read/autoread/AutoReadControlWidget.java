/*
 * Shows one play/stop button for auto-reading and keeps it in step with the auto-read state. The
 * AutoReadViewCallback methods switch the icon, show or hide it, and set or clear the screen-on
 * window flag. A click toggles the state here, then either tells the listener or calls the
 * presenter directly. The autoReading field is the widget's own record of the state and decides
 * what a click does.
 */
package com.solrino.novel.read.autoread;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solrino.base.BaseActivity;
import com.solrino.base.mvp.BaseMvpPage;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.R;

public class AutoReadControlWidget extends BaseMvpPage implements View.OnClickListener,AutoReadContract.AutoReadViewCallback{

    private static final String TAG = "AutoReadControlWidget";

    private ImageView stateIcon;
    private boolean autoReading;
    private AutoReadControlListener listener;
    private AutoReadContract.AutoReadPresenter presenter;

    public AutoReadControlWidget(BaseActivity activity) {
        super(activity);
    }

    public void setPresenter(AutoReadContract.AutoReadPresenter presenter){
        this.presenter = presenter;
    }

    public void setListener(AutoReadControlListener listener){
        this.listener = listener;
    }

    @Override
    protected View createView() {
        // Inflated without a parent, so the XML root's layout attributes are not applied; the icon
        // stays hidden until auto-reading starts.
        View view = LayoutInflater.from(activity).inflate(R.layout.widget_auto_read_control,null);
        stateIcon = (ImageView) view.findViewById(R.id.iv_state);
        stateIcon.setOnClickListener(this);
        stateIcon.setVisibility(View.GONE);
        return view;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // A square of 57 dp, converted to pixels for the current display density.
        int size = DensityUtils.dip2px(activity,57f);
        return new ViewGroup.LayoutParams(size,size);
    }

    @Override
    protected void onRelease() {
        // Releasing the presenter here ties its lifetime to the widget; clearing the field makes
        // later release calls do nothing.
        if (presenter!=null){
            presenter.release();
            presenter = null;
        }
    }

    @Override
    public void onAutoReadStart(){
        autoReading = true;
        stateIcon.setVisibility(View.VISIBLE);
        stateIcon.setImageResource(R.drawable.du_icon_autoplay_stop);
        // Keeps the display awake while dialogs advance on their own; pause and stop both clear
        // the flag.
        if (activity!=null && activity.getWindow()!=null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onAutoReadPause(){
        // Only switches to the play icon if reading was active, but the screen-on flag is cleared
        // in every case.
        if (autoReading) {
            autoReading = false;
            stateIcon.setImageResource(R.drawable.du_icon_autoplay_play);
        }
        if (activity!=null && activity.getWindow()!=null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onAutoReadStop(){
        autoReading = false;
        // Unlike pause, stop hides the button entirely.
        stateIcon.setVisibility(View.GONE);
        if (activity!=null && activity.getWindow()!=null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    @Override
    public boolean isActivityAlive() {
        return activity!=null && !activity.isDestoryed();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_state) {
            // When a listener is set, it handles the change instead of the presenter; in both
            // branches the widget updates its own icon and flag at once.
            if (autoReading) {
                if (listener!=null){
                    listener.onAutoReadPaused();
                }else {
                    presenter.pauseTemporarily();
                }
                onAutoReadPause();
            } else {
                if (listener!=null){
                    listener.onAutoReadResumed();
                }else {
                    presenter.start();
                }
                onAutoReadStart();
            }
        }
    }

    /**
     * Changes only the image; autoReading is untouched, so the next callback may replace this
     * icon.
     */
    public void setStateIcon(int resId){
        stateIcon.setImageResource(resId);
    }

    public interface AutoReadControlListener{
        void onAutoReadResumed();
        void onAutoReadPaused();
    }

}
