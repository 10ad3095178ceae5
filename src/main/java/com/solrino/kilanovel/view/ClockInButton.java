/*
 * Implements a hold-to-sign-in button: pressing starts a one-second animator from 0 to 100 that
 * pushes each value into the inflated ProgressBar, and reaching 100 calls the finish listener.
 * Dragging outside the view, or lifting or cancelling before 100, cancels the animator and empties
 * the bar. setSignedStatus and setButtonTitle restyle the inflated content afterwards.
 */
package com.solrino.kilanovel.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrino.kilanovel.R;

/**
 * 签到View，长按签到；进度走满后回调完成监听。
 */
public class ClockInButton extends FrameLayout {

	private final int	maxProgress;
	private Rect		bounds;

	private ProgressBar	progressBar;
	private TextView	centerText;
	private Context		context;

	private ValueAnimator	progressAnimator;
	private int				progress;
	private int				backgroundRes;
	private View			contentView;

	public interface OnFinishListener {
		void onFinish();
	}

	private OnFinishListener	onFinishListener;

	public ClockInButton(Context context) {
		this(context, null);
	}

	public ClockInButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClockInButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// 最大进度
		maxProgress = 100;
		this.context = context;
		readAttributes(attrs);
		// readAttributes runs first because initViews applies the background it reads, and
		// initViews must precede setupAnimator, which attaches its listener to the animator that
		// initViews creates.
		initViews();
		setupAnimator();
	}

	/**
	 * 读取自定义的布局文件中的属性
	 *
	 * @param attrs
	 */
	private void readAttributes(AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClockInButton);
		backgroundRes = a.getResourceId(0, R.drawable.bg_clock_in_button);
		a.recycle();
		bounds = new Rect();
	}


	private void initViews() {
		contentView = LayoutInflater.from(context).inflate(R.layout.layout_clock_in_button, this, true);
		contentView.setBackgroundResource(backgroundRes);
		progressBar = (ProgressBar) contentView.findViewById(R.id.pb_clock_in);
		centerText = (TextView) contentView.findViewById(R.id.tv_center_text);
		// 初始化设置进度最大100；
		progressBar.setMax(100);
		// 最小为0；
		progressBar.setProgress(0);

		// 进度变化区间0-100
		progressAnimator = ValueAnimator.ofInt(0, 100);
		progressAnimator.setDuration(1000);
	}

	private void setupAnimator() {
		progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (int) animation.getAnimatedValue();
				setLongProgress(progress);
				// Only the last frame of a run that isn't cancelled reports 100, so the listener
				// fires when a hold completes; cancel stops at the current value and never reaches
				// it.
				if (progress == 100 && onFinishListener != null) {
					onFinishListener.onFinish();
				}
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// bounds holds the view's own size in local coordinates, the same space that MotionEvent
		// getX and getY use.
		bounds.set(0, 0, getWidth(), getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Leaving the bounds resets the press while the gesture continues, and coming back
				// inside does not restart it, since only ACTION_DOWN starts the animator.
				if (!isInside(bounds, (int) x, (int) y)) {
					resetPress();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// A hold that already reached 100 keeps the bar full after release; any earlier
				// release counts as giving up.
				if (progress != 100) {
					resetPress();
				}
				break;
			case MotionEvent.ACTION_DOWN:
				startPress();
				break;
		}
		// Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
		// coming to this view.
		return true;
	}

	/**
	 * 启动动画（开始签到）
	 */
	private void startPress() {
		if (progressAnimator != null) {
			progressAnimator.start();
		}
	}

	/**
	 * 取消签到
	 */
	private void resetPress() {
		if (progressAnimator != null) {
			progressAnimator.cancel();
		}
		setLongProgress(0);
	}

	/**
	 * 设置签到完成后按钮状态
	 *
	 * @param visible ：进度条的可见性
	 * @param bg      ：按钮的背景样式
	 * @param text    ：按钮的文字
	 * @param color   ：按钮文字的颜色
	 */
	public void setSignedStatus(int visible, int bg, String text, int color) {
		// 是否显示进度条
		progressBar.setVisibility(visible);
		// 设置按钮文字内容
		centerText.setText(text);
		// 设置按钮的样式
		contentView.setBackgroundResource(bg);
		centerText.setTextColor(color);
	}

	/**
	 * 设置进度
	 *
	 * @param progress
	 */
	public void setLongProgress(int progress) {
		this.progressBar.setProgress(progress);
	}

	/**
	 * 判断长按是否在按钮内
	 *
	 * @param bounds
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isInside(Rect bounds, int x, int y) {
		// The comparisons are strict, so the edges count as outside and x = 0 already resets the
		// press.
		return x > bounds.left && x < bounds.right && y > bounds.top && y < bounds.bottom;
	}

	/**
	 * 按钮完成后的回调
	 *
	 * @param onFinishListener
	 */
	public void setOnFinishListener(OnFinishListener onFinishListener) {
		this.onFinishListener = onFinishListener;
	}

	public void setButtonTitle(String content) {
		this.centerText.setText(content);
	}
}
