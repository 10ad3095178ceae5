/*
 * Shows a full-screen dialog that cannot be cancelled and plays a two-stage Lottie capsule-toy
 * animation from local assets: a main animation, then one of three result animations picked by an
 * int type passed in the arguments. onCreateView starts four asynchronous composition loads. The
 * main one begins playback as soon as it loads, while the three result ones are only stored in
 * fields and read when the main animation ends. When the result animation ends, the dialog is
 * dismissed, the optional finish listener receives the host activity, and the fragment removes
 * itself with a transaction that tolerates saved state.
 */
package com.solrino.room.gift.gashapon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.solrino.base.log.Logger;
import com.solrino.room.R;

public class GashaponAnimFragment extends DialogFragment {

    public static final String TAG = "GashaponAnimFragment";
    private Context mContext;

    private View mRootView;

    /**
     * Used as the image assets folder for both animation views and as the base of mainJsonName,
     * which becomes "pika_live_capsuleToys1.json"; the three result file names are written out
     * separately.
     */
    private final String assetFolder = "pika_live_capsuleToys1";
    private final String mainJsonName = assetFolder + ".json";
    private final String resultJsonName0 = "pika_live_capsuleToys2_0.json";
    private final String resultJsonName1 = "pika_live_capsuleToys2_1.json";
    private final String resultJsonName2 = "pika_live_capsuleToys2_2.json";
    private LottieAnimationView mainAnimView;
    private LottieAnimationView resultAnimView;

    private LottieComposition mainComposition;

    /**
     * Filled asynchronously by initLotties and read only when the main animation ends; each stays
     * null until its asset has loaded.
     */
    private LottieComposition resultComposition0;
    private LottieComposition resultComposition1;
    private LottieComposition resultComposition2;

    /**
     * Selects the result animation: 0, 1 and 2 pick resultComposition0, 1 and 2; any other value
     * gives resultAnimView no new composition before it plays.
     */
    private int gashaponType;

    private OnFinishListener finishListener;

    /**
     * Called after the dialog has been dismissed, with the host activity; GashaponAnimNetFragment
     * and GashaponDetailsFragment also use it to chain the next screen.
     */
    public interface OnFinishListener {
        void onFinish(FragmentActivity context);
    }

    public static GashaponAnimFragment newInstance(int gashaponType) {
        GashaponAnimFragment fragment = new GashaponAnimFragment();
        Bundle bundle = new Bundle();
        // The type travels under the TAG key so onCreate can read it back, including when the
        // fragment is recreated from saved state.
        bundle.putInt(TAG, gashaponType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.live_LibraryDialog);
        mContext = getActivity();
        // Relies on the arguments bundle set by newInstance; without it getArguments() returns
        // null and this line throws.
        gashaponType = getArguments().getInt(TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_gashapon_anim_local, container, false);
        // initLotties looks views up in mRootView, so it must run after the inflate above.
        initLotties();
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

    private void initLotties() {
        // prepare lottie view
        mainAnimView = (LottieAnimationView) mRootView.findViewById(R.id.lav_gashapon);
        resultAnimView = (LottieAnimationView) mRootView.findViewById(R.id.lav_gashapon_2);

        // Lottie safe mode is switched on only for API 28 and above; older devices draw without
        // it.
        if (Build.VERSION.SDK_INT >= 28) {
            mainAnimView.setSafeMode(true);
            resultAnimView.setSafeMode(true);
        }

        mainAnimView.setRenderMode(RenderMode.HARDWARE);
        resultAnimView.setRenderMode(RenderMode.HARDWARE);

        // prepare lottie composition
        LottieCompositionFactory.fromAsset(getContext(), mainJsonName).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                Logger.info(TAG, "lottie composition loaded");
                mainComposition = composition;
                playMainAnimation();
            }
        });

        LottieCompositionFactory.fromAsset(getContext(), resultJsonName0).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                Logger.info(TAG, "lottie composition loaded");
                resultComposition0 = composition;
            }
        });
        LottieCompositionFactory.fromAsset(getContext(), resultJsonName1).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                Logger.info(TAG, "lottie composition loaded");
                resultComposition1 = composition;
            }
        });
        LottieCompositionFactory.fromAsset(getContext(), resultJsonName2).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition composition) {
                Logger.info(TAG, "lottie composition loaded");
                resultComposition2 = composition;
            }
        });
    }

    private void configureDialog() {
        // Makes the dialog impossible to close by touch or back key: onKey returns true for every
        // back-key event, down and up, consuming it, so the animation can only end through
        // dismissAndNotify.
        if (getDialog() != null) {
            Logger.debug(TAG, "big gift dialog is not null");
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        } else {
            Logger.debug(TAG, "big gift dialog is null");
        }
    }

    /**
     * 播放主要动画
     */
    private void playMainAnimation() {
        // 播放
        mainAnimView.setVisibility(View.VISIBLE);
        mainAnimView.setImageAssetsFolder(assetFolder);
        mainAnimView.setComposition(mainComposition);
        mainAnimView.playAnimation();
        // 添加播放监听
        mainAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mainAnimView.setVisibility(View.GONE);
                resultAnimView.setImageAssetsFolder(assetFolder);
                switch (gashaponType) {
                    case 0:
                        resultAnimView.setComposition(resultComposition0);
                        break;
                    case 1:
                        resultAnimView.setComposition(resultComposition1);
                        break;
                    case 2:
                        resultAnimView.setComposition(resultComposition2);
                        break;
                }
                resultAnimView.playAnimation();
                resultAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        Logger.info(TAG, "gash onAnimationEnd");
                        mainAnimView.removeAnimatorListener(this);
                        dismissAndNotify();
                    }
                });
            }
        });
    }

    /**
     * Does nothing once the fragment is no longer added, so a late animation callback after
     * removal is ignored. Otherwise it dismisses the dialog, notifies finishListener (which is
     * never cleared here), and removes the fragment with commitAllowingStateLoss so the
     * transaction does not throw if the activity has already saved its state; the removal is
     * skipped while the activity is finishing.
     */
    private void dismissAndNotify() {
        if (!isAdded()) {
            return;
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.dismiss();
            // The listener is notified only when there was a dialog to dismiss.
            if (finishListener != null) {
                finishListener.onFinish(getActivity());
            }
        }

        if (getActivity() != null && !getActivity().isFinishing()) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.remove(this);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
