/*
 * Shows a full-screen dialog that cannot be cancelled and delegates the capsule-toy animation to
 * LottieGashaponView.playGashapon, passing it a long id from the arguments, an end listener and a
 * load callback. The dialog closes itself by either of two routes: the animation ending
 * (AnimEndListener) or a load error (onLoadError). Both routes call dismissAndNotify, which
 * dismisses, notifies the shared OnFinishListener type and removes the fragment. Unlike the local
 * variant, the listener is cleared after its first call.
 */
package com.solrino.room.gift.gashapon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieComposition;
import com.solrino.base.log.Logger;
import com.solrino.room.R;

public class GashaponAnimNetFragment extends DialogFragment {

    public static final String TAG = "GashaponAnimNetFragment";
    private Context mContext;

    private View mRootView;

    private final String assetFolder = "live_capsuleToys";
    private final String mainJsonName = "live_capsuleToys1.json";
    private final String resultJsonName0 = "live_capsuleToys2_0.json";
    private final String resultJsonName1 = "live_capsuleToys2_1.json";
    private final String resultJsonName2 = "live_capsuleToys2_2.json";

    private LottieGashaponView gashaponView;
    /**
     * Kept in a field so onLoadError can remove exactly the instance that was registered with the
     * view.
     */
    private AnimEndListener animListener;

    private LottieComposition mainComposition;

    private LottieComposition resultComposition0;
    private LottieComposition resultComposition1;
    private LottieComposition resultComposition2;

    /**
     * Read from the arguments under the TAG key and passed unchanged to playGashapon.
     */
    private long gashaponId;

    private GashaponAnimFragment.OnFinishListener finishListener;

    public static GashaponAnimNetFragment newInstance(long gashaponId) {
        GashaponAnimNetFragment fragment = new GashaponAnimNetFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(TAG, gashaponId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.live_LibraryDialog);
        mContext = getActivity();
        gashaponId = getArguments().getLong(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_gashapon_anim, container, false);
        initGashaponView();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.live_big_gift_anim_fade);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        configureDialog();
    }

    private void initGashaponView() {
        // prepare lottie view
        gashaponView = (LottieGashaponView) mRootView.findViewById(R.id.lav_gashapon);
        animListener = new AnimEndListener();
        // A successful load needs no action here, while a load error ends the dialog the same way
        // a finished animation does.
        gashaponView.playGashapon(gashaponId, animListener, new LottieGashaponView.LottieLoadCallback() {
            @Override
            public void onLoadSuccess() {

            }

            @Override
            public void onLoadError(String url) {
                Logger.info(TAG, "gash onAnimationEnd");
                // Removing the end listener first keeps a later end event from running
                // dismissAndNotify a second time.
                gashaponView.removeAnimatorListener(animListener);
                dismissAndNotify();
            }
        });
    }

    private void configureDialog() {
        if (getDialog() != null) {
            Logger.debug(TAG, "big gift dialog is not null");
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes every back-key event so the user cannot close the dialog while it
                    // plays.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        } else {
            Logger.debug(TAG, "big gift dialog is null");
        }
    }

    /**
     * Skips everything once the fragment is no longer added; otherwise it dismisses, notifies,
     * then removes the fragment without throwing on saved state.
     */
    private void dismissAndNotify() {
        if (!isAdded()) {
            return;
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
            if (finishListener != null) {
                finishListener.onFinish(getActivity());
                // Cleared after the first call, so any repeated call notifies nobody and the next
                // screen is not opened twice.
                finishListener = null;
            }
        }

        if (getActivity() != null && !getActivity().isFinishing()) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void setFinishListener(GashaponAnimFragment.OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Detaches itself from the view before tearing down, so a repeated end event cannot call
     * dismissAndNotify again.
     */
    class AnimEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            Logger.info(TAG, "gash onAnimationEnd");
            gashaponView.removeAnimatorListener(this);
            dismissAndNotify();
        }
    }
}
