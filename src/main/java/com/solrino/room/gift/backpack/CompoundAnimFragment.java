/*
 * Plays the compound effect in a frameless dialog: a 80 dp gift image sits centred, grows from
 * nothing, then either flies to the centre of rect while fading to 0.3 alpha, or, with no rect,
 * fades out in place. The item and rect come from the arguments set by newInstance. The finish
 * listener hears onAnimStart when play begins and onAnimEnd just before the dialog dismisses
 * itself.
 */
package com.solrino.room.gift.backpack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.solrino.base.bean.data.DataBackpackItem;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.room.R;

/**
 * Shows the gift just compounded from shards: it grows in the middle of the screen, then flies to
 * its slot in the backpack (rect) and the dialog closes.
 */
public class CompoundAnimFragment extends DialogFragment {

    private static final String KEY_ITEM = "item";
    private static final String KEY_RECT = "rect";
    private static final long GROW_MILLIS = 400L;
    private static final long FLY_MILLIS = 400L;

    public interface OnFinishListener {
        void onAnimStart();

        void onAnimEnd();
    }

    /**
     * Adds nothing to OnFinishListener, so either type can be passed to setFinishListener.
     */
    public interface CompoundAnimListener extends OnFinishListener {
    }

    /**
     * Not stored in the arguments; when it is null, the animation still plays and closes the
     * dialog.
     */
    private OnFinishListener finishListener;

    public static CompoundAnimFragment newInstance(DataBackpackItem item, Rect rect) {
        CompoundAnimFragment fragment = new CompoundAnimFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ITEM, item);
        args.putParcelable(KEY_RECT, rect);
        fragment.setArguments(args);
        return fragment;
    }

    public void setFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.live_LibraryDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        final ImageView giftView = new ImageView(getContext());
        // 80 dp in pixels; a density of 3.0 gives 240 px.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = android.view.Gravity.CENTER;
        root.addView(giftView, params);
        // With a missing item the image stays empty, but the animation still runs.
        DataBackpackItem item = getArguments() == null ? null : (DataBackpackItem) getArguments().getSerializable(KEY_ITEM);
        if (item != null) {
            ImageLoader.load(item.getPic(), giftView, R.drawable.li_icon_gift_n);
        }
        // Deferred until after layout, so that play reads the real size and screen position
        // instead of zeros.
        giftView.post(new Runnable() {
            @Override
            public void run() {
                play(giftView);
            }
        });
        return root;
    }

    private void play(final ImageView giftView) {
        if (finishListener != null) {
            finishListener.onAnimStart();
        }
        // A null rect picks the fade-in-place path below.
        Rect rect = getArguments() == null ? null : (Rect) getArguments().getParcelable(KEY_RECT);
        AnimatorSet grow = new AnimatorSet();
        grow.playTogether(ObjectAnimator.ofFloat(giftView, View.SCALE_X, 0f, 1f),
                ObjectAnimator.ofFloat(giftView, View.SCALE_Y, 0f, 1f));
        grow.setDuration(GROW_MILLIS);
        AnimatorSet fly = new AnimatorSet();
        if (rect != null) {
            int[] location = new int[2];
            giftView.getLocationOnScreen(location);
            // Moves the image's centre onto rect's centre: target centre minus the view's screen
            // left minus half its width. For example, a rect centre x of 300, a view left of 100
            // and a width of 160 give 300 - 100 - 80 = 120 px to the right.
            fly.playTogether(ObjectAnimator.ofFloat(giftView, View.TRANSLATION_X, 0f, rect.centerX() - location[0] - giftView.getWidth() / 2f),
                    ObjectAnimator.ofFloat(giftView, View.TRANSLATION_Y, 0f, rect.centerY() - location[1] - giftView.getHeight() / 2f),
                    ObjectAnimator.ofFloat(giftView, View.ALPHA, 1f, 0.3f));
        } else {
            fly.play(ObjectAnimator.ofFloat(giftView, View.ALPHA, 1f, 0f));
        }
        fly.setDuration(FLY_MILLIS);
        AnimatorSet all = new AnimatorSet();
        // Grow first, then fly, for 800 ms in total.
        all.playSequentially(grow, fly);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is told before the dismiss; the state-loss variant lets the close
                // run even after state is saved.
                if (finishListener != null) {
                    finishListener.onAnimEnd();
                }
                dismissAllowingStateLoss();
            }
        });
        all.start();
    }
}
