// Stand-in for the XRecyclerView library: the default refresh header, a line of text and a spinner that grow as the list is pulled.
package xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ArrowRefreshHeader extends BaseRefreshHeaderView {

    private final LinearLayout container;
    private final TextView statusText;
    private final ProgressBar progressBar;
    private final int refreshHeight;
    private int state = STATE_NORMAL;

    public ArrowRefreshHeader(Context context) {
        this(context, null);
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        refreshHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        statusText = new TextView(context);
        statusText.setText("\u4e0b\u62c9\u5237\u65b0");
        container.addView(progressBar, new LinearLayout.LayoutParams(refreshHeight / 2, refreshHeight / 2));
        container.addView(statusText);
        addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Empty here, so the spinner never changes; in XRecyclerView this picks the style of the
     * refresh progress indicator.
     */
    @Override
    public void setProgressStyle(int style) {
    }

    /**
     * Empty here, and no arrow is drawn at all; in XRecyclerView this sets the arrow's image from
     * the resource.
     */
    @Override
    public void setArrowImageView(int resid) {
    }

    @Override
    public void setState(int state) {
        if (state == this.state) {
            return;
        }
        this.state = state;
        progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                statusText.setText("\u91ca\u653e\u7acb\u5373\u5237\u65b0");
                break;
            case STATE_REFRESHING:
                statusText.setText("\u6b63\u5728\u5237\u65b0");
                if (getVisibleHeight() < refreshHeight) {
                    setVisibleHeight(refreshHeight);
                }
                break;
            case STATE_DONE:
                statusText.setText("\u5237\u65b0\u5b8c\u6210");
                break;
            default:
                statusText.setText("\u4e0b\u62c9\u5237\u65b0");
                break;
        }
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        lp.height = Math.max(height, 0);
        container.setLayoutParams(lp);
    }

    @Override
    public int getVisibleHeight() {
        return container.getLayoutParams().height;
    }

    @Override
    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (state <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    @Override
    public boolean onRelease() {
        boolean refresh = false;
        if (getVisibleHeight() > refreshHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            refresh = true;
        }
        smoothScrollTo(state == STATE_REFRESHING ? refreshHeight : 0);
        return refresh;
    }

    @Override
    public void onRefreshComplete() {
        setState(STATE_DONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0);
                setState(STATE_NORMAL);
            }
        }, 200);
    }

    private void smoothScrollTo(int height) {
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
