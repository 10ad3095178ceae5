/*
 * Builds its views in code: a gift picture, a sender line and an "x" count, centred in a frame.
 * Once the view exists, the content grows from half size over FADE_MILLIS, and endRunnable is
 * posted to run after SHOW_MILLIS. Every setCount or updateCount removes that post and posts it
 * again, so each combo lengthens the show. fadeOut takes the alpha to zero; when that ends it
 * clears showing, tells both listeners and removes the fragment. The getters expose the shown
 * gift's id, sender, lun, count and whether it is still on screen.
 */
package com.solrino.room.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.R;

/**
 * The full screen effect of a big gift: the gift, its sender and its count stay on screen for a
 * while, then fade; a combo of the same gift by the same sender raises the count and keeps it
 * longer. When the effect ends the listeners hear it, so the next big gift can play.
 */
public class BigGiftAnimFragment extends Fragment {

    private static final String KEY_GOODS = "goods";
    private static final String KEY_ROOM = "room";
    private static final String KEY_VIEWER = "viewer";
    /**
     * The show time is counted from the view's creation or from the latest count change, whichever
     * came last.
     */
    private static final long SHOW_MILLIS = 4000L;
    /**
     * Used for both the grow-in and the fade-out.
     */
    private static final long FADE_MILLIS = 400L;

    /** The presenter's end of the effect. */
    public interface BigGiftListener {
        void onBigGiftAnimEnd();
    }

    /** The room's end of the effect. */
    public interface OnAnimEndListener {
        void onAnimEnd();
    }

    private DataGoods goods;
    /**
     * Shown as "x" + count. newInstance floors it at 1: a getDoubleCount of 0 or less gives 1, and
     * 5 gives 5.
     */
    private int count = 1;
    /**
     * Kept apart from goods, so updateCount can change it even when no new goods are passed in.
     */
    private long lun;
    /**
     * True from onViewCreated until the fade ends, dismiss runs or the view is destroyed.
     */
    private boolean showing;
    private TextView countView;
    private View contentView;
    private BigGiftListener bigGiftListener;
    private OnAnimEndListener onAnimEndListener;

    /**
     * A single instance, so removeCallbacks in restartTimer and onDestroyView can find and cancel
     * the pending post.
     */
    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            fadeOut();
        }
    };

    public static BigGiftAnimFragment newInstance(DataGoods goods, DataLiveRoomInfo roomInfo, boolean isViewer) {
        BigGiftAnimFragment fragment = new BigGiftAnimFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_GOODS, goods);
        args.putSerializable(KEY_ROOM, roomInfo);
        args.putBoolean(KEY_VIEWER, isViewer);
        fragment.setArguments(args);
        // Set directly so the getters work before onCreate. After the system recreates the
        // fragment, only goods and lun come back from the arguments, and count falls back to 1.
        fragment.goods = goods;
        fragment.lun = goods == null ? 0L : goods.getLun();
        fragment.count = goods == null || goods.getDoubleCount() <= 0 ? 1 : goods.getDoubleCount();
        return fragment;
    }

    public void setBigGiftListener(BigGiftListener listener) {
        this.bigGiftListener = listener;
    }

    public void setOnAnimEndListener(OnAnimEndListener listener) {
        this.onAnimEndListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null goods means newInstance already filled the fields on this same instance;
        // otherwise the fragment is being rebuilt from its arguments.
        if (goods == null && getArguments() != null) {
            goods = (DataGoods) getArguments().getSerializable(KEY_GOODS);
            lun = goods == null ? 0L : goods.getLun();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView giftView = new ImageView(getContext());
        // 160 dp in pixels; for example, a density of 2.0 gives 320 px.
        int size = (int) (160 * getResources().getDisplayMetrics().density);
        content.addView(giftView, new LinearLayout.LayoutParams(size, size));
        TextView senderView = new TextView(getContext());
        senderView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        content.addView(senderView);
        countView = new TextView(getContext());
        countView.setTextColor(getResources().getColor(R.color.color_F1CE5F));
        content.addView(countView);
        root.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Without goods, the picture and sender line stay empty and only the count is shown.
        if (goods != null) {
            ImageLoader.load(goods.getPic(), giftView, R.drawable.li_icon_gift_n);
            senderView.setText(getString(R.string.get_the_gift, goods.getOname() + " " + goods.getName()));
        }
        contentView = content;
        // countView exists only from this point on, so a count set earlier was merely stored and
        // is shown now.
        showCount();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showing = true;
        contentView.setScaleX(0.5f);
        contentView.setScaleY(0.5f);
        AnimatorSet grow = new AnimatorSet();
        grow.playTogether(ObjectAnimator.ofFloat(contentView, View.SCALE_X, 0.5f, 1f),
                ObjectAnimator.ofFloat(contentView, View.SCALE_Y, 0.5f, 1f));
        grow.setDuration(FADE_MILLIS);
        grow.start();
        // Posted on the root view, which getView returns later, so restartTimer and onDestroyView
        // cancel on the same queue.
        view.postDelayed(endRunnable, SHOW_MILLIS);
    }

    private void showCount() {
        // countView is null before onCreateView; the count is still stored, and onCreateView shows
        // it.
        if (countView != null) {
            countView.setText("x" + count);
        }
    }

    private void fadeOut() {
        // Nothing can fade before onCreateView, so no listener is told in that case.
        if (contentView == null) {
            return;
        }
        ObjectAnimator fade = ObjectAnimator.ofFloat(contentView, View.ALPHA, 1f, 0f).setDuration(FADE_MILLIS);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // showing is cleared before the listeners run, so a listener that checks isShowing
                // sees the effect as finished. The room listener is told first, then the
                // presenter's, then the fragment is removed.
                showing = false;
                if (onAnimEndListener != null) {
                    onAnimEndListener.onAnimEnd();
                }
                if (bigGiftListener != null) {
                    bigGiftListener.onBigGiftAnimEnd();
                }
                dismiss();
            }
        });
        fade.start();
    }

    public long getGoodsId() {
        return goods == null ? 0L : goods.getId();
    }

    public String getSenderName() {
        return goods == null ? null : goods.getOname();
    }

    public long getLun() {
        return lun;
    }

    public boolean isShowing() {
        return showing;
    }

    public int getCount() {
        return count;
    }

    /**
     * The count is used as given, with no floor. The full SHOW_MILLIS wait starts again: a combo
     * that arrives 3.5 s in moves the fade to 7.5 s.
     */
    public void setCount(int count) {
        this.count = count;
        showCount();
        restartTimer();
    }

    /** A combo of the same gift: the count shown becomes count and the effect stays longer. */
    public void updateCount(int count, long lun, DataGoods goods) {
        // lun is always replaced, and goods only when a non-null one is given. The picture and
        // sender line keep what onCreateView set; only the count view changes.
        this.lun = lun;
        if (goods != null) {
            this.goods = goods;
        }
        setCount(count);
    }

    private void restartTimer() {
        // With no view yet, no timer is set here; onViewCreated posts the first one.
        View view = getView();
        if (view != null) {
            view.removeCallbacks(endRunnable);
            view.postDelayed(endRunnable, SHOW_MILLIS);
        }
    }

    /** Takes the effect off the screen. */
    public void dismiss() {
        // showing is cleared at once. Removal happens only while the fragment is attached and has
        // a manager, and the state-loss commit lets it run after state is saved.
        showing = false;
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending fade so it cannot run after the view is gone.
        View view = getView();
        if (view != null) {
            view.removeCallbacks(endRunnable);
        }
        showing = false;
        super.onDestroyView();
    }
}
