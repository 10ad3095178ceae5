/*
 * Inflates the player layout into this view during construction and finds the surface container,
 * cover, start and back buttons. Taps on the first three go through onClick, where an
 * OutsideClickListener may take them before onControlClick does. It also holds currentState, the
 * integer playback state that subclasses set and read.
 */
package com.solrino.gsylibrarysource.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.R;
import com.solrino.gsylibrarysource.listener.PlayerUiView;

/**
 * A video view's frame: the surface, the cover (thumb), the start button and the back button, and
 * the state of its playback. Taps on these go first to an outside listener, which may take them.
 */
public abstract class GSYVideoControlView extends GSYVideoView implements PlayerUiView, View.OnClickListener {

    /**
     * The values are not contiguous; 3 is the buffering state defined by GSYBaseVideoPlayer.
     */
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int currentState = CURRENT_STATE_NORMAL;
    protected ViewGroup surfaceContainer;
    protected View thumbView;
    protected ImageView startButton;
    protected ImageView backButton;
    private OutsideClickListener outsideClickListener;

    public GSYVideoControlView(Context context) {
        // The cast picks the AttributeSet overload; a bare null would match the Boolean one too
        // and not compile.
        this(context, (AttributeSet) null);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * fullFlag marks the copy of a player shown full screen; such copies are built the same way.
     */
    public GSYVideoControlView(Context context, Boolean fullFlag) {
        // fullFlag is not used here; the view is built with no attributes.
        super(context);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot true makes the layout's children this view's children, which the lookups
        // below need; getLayoutId and initViews run inside the constructor, before any subclass
        // fields are initialized.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        surfaceContainer = findViewById(R.id.surface_container);
        thumbView = findViewById(R.id.thumb);
        startButton = findViewById(R.id.start);
        backButton = findViewById(R.id.back);
        // Each view is wired only if the layout has it, and a tap on any of them reaches onClick.
        if (startButton != null) {
            startButton.setOnClickListener(this);
        }
        if (thumbView != null) {
            thumbView.setOnClickListener(this);
        }
        if (surfaceContainer != null) {
            surfaceContainer.setOnClickListener(this);
        }
        // Comes after all lookups, so subclasses can already use these fields.
        initViews(context);
    }

    public int getLayoutId() {
        return R.layout.gsy_video_layout_cover;
    }

    /**
     * Called once the layout is inflated, for subclasses to find their views.
     */
    public void initViews(Context context) {
    }

    public void setOnOutSideDealClickListener(OutsideClickListener listener) {
        outsideClickListener = listener;
    }

    public int getCurrentState() {
        return currentState;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getStartButton() {
        return startButton;
    }

    @Override
    public void onClick(View v) {
        // The listener gets the current state and the tapped view; true ends handling, while false
        // or no listener falls through to the player.
        if (outsideClickListener != null && outsideClickListener.onOutsideClick(currentState, v)) {
            return;
        }
        onControlClick(v);
    }

    /**
     * A tap on the cover, the start button or the surface that no outside listener took.
     */
    protected abstract void onControlClick(View v);

    /**
     * Sees taps on the player first; returning true keeps the player from handling them.
     */
    public interface OutsideClickListener {
        boolean onOutsideClick(int state, View view);
    }
}
