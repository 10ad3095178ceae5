/*
 * Shows a full-screen, non-cancelable dialog that plays a gashapon Lottie animation for one user
 * after a PK ends, and overlays a congratulation line and that user's PK level. The user id and
 * the end-of-PK data arrive through the arguments bundle, and the id selects both the Lottie and
 * which player's level is shown. The view is built in onCreateView, which starts the gashapon
 * playback and the text entrance animation. When the entrance animation ends, the level is shown
 * either as text or as stars. The dialog closes itself through dismissSafely when the gashapon
 * animation ends or fails to load, or when the user taps the star row or level text.
 */
package com.solrino.room.pk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.bean.data.DataPkEndIMBean;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.gift.gashapon.LottieGashaponView;

public class NewPkUpdateLottieFragment extends DialogFragment {

    /**
     * Also used as the bundle key for the uid, besides being the log tag.
     */
    public static final String TAG = "NewPkUpdateLottieFragment";
    public static final String PK_END_INFO_KEY = "DataPkEndIMBean";

    private Context context;
    private View rootView;

    private TextView nameText;
    private TextView levelText;
    private LinearLayout starLayout;
    private LottieGashaponView gashaponView;

    /**
     * Id of the player this result is shown for; compared with the starting host's uid to pick
     * whose level to display.
     */
    private long uid;
    /**
     * Stays 0 when no end-of-PK data was passed, and is then handed to playGashapon unchanged.
     */
    private long lottieId;
    private GashaponEndListener listener;
    private DataPkEndIMBean pkEndInfo;

    /**
     * 创建fragment.
     */
    public static NewPkUpdateLottieFragment newInstance(long uid, DataPkEndIMBean data) {
        // The uid is stored under TAG and the PK data as a Serializable, so both survive fragment
        // recreation and are read back in onCreate.
        NewPkUpdateLottieFragment fragment = new NewPkUpdateLottieFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(TAG, uid);
        bundle.putSerializable(PK_END_INFO_KEY, data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style is set in onCreate, before the dialog is created, so it applies to the dialog
        // window.
        setStyle(STYLE_NORMAL, R.style.live_LibraryDialog);
        context = getActivity();
        uid = getArguments().getLong(TAG);
        pkEndInfo = (DataPkEndIMBean) getArguments().getSerializable(PK_END_INFO_KEY);
        if (null != pkEndInfo) {
            // Computed here, before onCreateView, because bindViews passes it to playGashapon.
            lottieId = pkEndInfo.getLottieId(uid);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_pk_anim, container, false);
        // Views must be bound first, since showCongratsText writes into nameText and the gashapon
        // playback starts inside bindViews.
        bindViews();
        showCongratsText();
        return rootView;
    }

    private void showCongratsText() {
        try {
            // Without PK data no text or level is shown, but the gashapon still plays and still
            // closes the dialog.
            if (null == pkEndInfo) {
                return;
            }
            Logger.i(TAG, "pk update lottie is showing");
            nameText.setText(String.format(getResources().getString(R.string.pk_update_congradulate),
                    pkEndInfo.getName(uid)));
            // Hidden up front so the text stays invisible during the 500 ms start delay of the
            // entrance animation.
            nameText.setAlpha(0);
            playEntranceAnimation();
        } catch (Exception e) {
            // Any failure while formatting or animating is only logged, and the gashapon playback
            // continues.
            Logger.i(TAG, e.getMessage());
        }
    }

    private void showPkLevel() {
        if (null == getActivity()) {
            return;
        }
        // The uid is matched against the starting host; any other uid gets the invited player's
        // info.
        DataPkEndIMBean.PkEndIMBean startPkInfo = pkEndInfo.getStartPKHost();
        DataPlayerPkInfo startPkUser =  pkEndInfo.getStartPkUserInfo();
        DataPlayerPkInfo acceptPlayer =  pkEndInfo.getInvitedPkUserInfo();
        if (null == startPkInfo) {
            return;
        }
        if (startPkInfo.getUid() == uid) {
            if (null == startPkUser) {
                return;
            }
            // An empty small level name selects the star display. Otherwise big and small names
            // are joined with no separator, for example "Gold" and "III" give "GoldIII".
            if (TextUtils.isEmpty(startPkUser.getSmallLevelName())) {
                showStarLevels(startPkUser);
            } else {
                levelText.setVisibility(View.VISIBLE);
                levelText.setText(String.format("%s%s", startPkUser.getBigLevelName(), startPkUser.getSmallLevelName()));
                scaleInView(levelText, 0, 1.6f, 200);
            }
        } else {
            if (null == acceptPlayer) {
                return;
            }
            if (TextUtils.isEmpty(acceptPlayer.getSmallLevelName())) {
                showStarLevels(acceptPlayer);
            } else {
                levelText.setVisibility(View.VISIBLE);
                levelText.setText(String.format("%s%s", acceptPlayer.getBigLevelName(), acceptPlayer.getSmallLevelName()));
                scaleInView(levelText, 0, 1.6f, 200);
            }
        }
    }

    private void playEntranceAnimation() {
        if (null == getActivity()) {
            return;
        }
        // Slides the name up by 16 dp into place while fading it in, both over 400 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(nameText, "translationY",
                DensityUtils.dip2px(getActivity(), 16), 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(nameText, "alpha", 0, 1);
        animator1.setDuration(400L);
        animator2.setDuration(400L);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Forces full opacity once the start delay has elapsed after the start callback,
                // in case the alpha animator has not yet taken effect.
                nameText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nameText.setAlpha(1.0f);
                    }
                }, animatorSet.getStartDelay());
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The level appears only after the name has finished appearing, so the two never
                // animate at the same time.
                showPkLevel();
            }
        });
        animatorSet.setStartDelay(500);
        animatorSet.start();
    }

    private void showStarLevels(DataPlayerPkInfo user) {
        int level = user.getSmallLevel();
        // Below 6, one star is drawn per level. For level 3, stars start at 0, 250 and 500 ms. A
        // level of 0 or less adds no star. From 6 up, a single star is followed by a numeric
        // label.
        if (level < 6) {
            for (int i = 0; i < level; i++) {
                ImageView starIcon = new ImageView(getActivity());
                starIcon.setImageResource(R.drawable.kl_icon_live_pk_popup_star_red_big_anima);
                LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                starParams.rightMargin = DensityUtils.dip2px(getActivity(), 10);
                starParams.topMargin = DensityUtils.dip2px(getActivity(), 13);
                starParams.bottomMargin = DensityUtils.dip2px(getActivity(), 13);
                if (0 == i) {
                    // Only the first star gets the leading 13 dp margin, so the gap before the row
                    // does not repeat between stars.
                    starParams.leftMargin = DensityUtils.dip2px(getActivity(), 13);
                } else {
                    starParams.leftMargin = DensityUtils.dip2px(getActivity(), 0);
                }
                starIcon.setLayoutParams(starParams);
                // Each star starts invisible and is made opaque by scaleInView when its staggered
                // delay has passed.
                starIcon.setAlpha(0);
                starLayout.addView(starIcon);
            }
            for (int i = 0; i < starLayout.getChildCount(); i++) {
                scaleInView(starLayout.getChildAt(i), i * 250, 1.8f, 200);
            }
        } else {
            ImageView starIcon = new ImageView(getActivity());
            starIcon.setImageResource(R.drawable.kl_icon_live_pk_popup_star_red_big_anima);
            LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            starParams.rightMargin = DensityUtils.dip2px(getActivity(), 4);
            starParams.leftMargin = DensityUtils.dip2px(getActivity(), 14);
            starParams.topMargin = DensityUtils.dip2px(getActivity(), 14);
            starParams.bottomMargin = DensityUtils.dip2px(getActivity(), 12);
            starIcon.setLayoutParams(starParams);
            starIcon.setAlpha(0);
            scaleInView(starIcon, 100, 1.8f, 200);
            starLayout.addView(starIcon);
            // A local TextView that shadows the levelText field; it holds the star count and is
            // added after the star.
            final TextView levelText = new TextView(getActivity());
            LinearLayout.LayoutParams levelTextParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            levelTextParams.rightMargin = DensityUtils.dip2px(getActivity(), 14);
            levelText.setText(ResourceUtils.getString(com.solrino.base.R.string.star_level_num, user.getSmallLevel()));
            levelText.setTextColor(getResources().getColor(com.solrino.base.R.color.color_FF8383));
            levelText.setAlpha(0);
            levelText.setTextSize(24);
            levelText.setLayoutParams(levelTextParams);
            levelText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            starLayout.addView(levelText);
            // The count pops in 250 ms after posting, overshooting to 2.2x, which is larger than
            // the star's 1.8x.
            starIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scaleInView(levelText, 0, 2.2f, 200);
                }
            }, 250);

        }
    }

    /**
     * Pops a view from scale 0 to maxScale and back to 1 over 500 ms. The duration argument is
     * used as the start delay, and the view is made opaque after that delay so it appears when it
     * starts to grow.
     */
    private void scaleInView(final View view, int duration, float maxScale, int maxScaleDuration) {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX", 0, maxScale, 1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY", 0, maxScale, 1);
        animator1.setDuration(500L);
        animator2.setDuration(500L);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setStartDelay(duration);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setAlpha(1.0f);
                    }
                },animatorSet.getStartDelay());
            }
        });
        animatorSet.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is non-null here for a shown DialogFragment. The window fills the screen so
        // the animation can cover it.
        final Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.live_big_gift_anim_fade);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setupDialog();
    }

    private void bindViews() {
        gashaponView = (LottieGashaponView) rootView.findViewById(R.id.lav_gashapon);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        levelText = (TextView) rootView.findViewById(R.id.tv_pk_level);
        starLayout = (LinearLayout) rootView.findViewById(R.id.ll_star);
        // One instance is kept so the same object can be unregistered from the gashapon view in
        // either close path.
        listener = new GashaponEndListener();
        starLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        levelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        gashaponView.playGashapon(lottieId, listener, new LottieGashaponView.LottieLoadCallback() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadError(String id) {
                Logger.i(TAG, "gash onAnimationEnd");
                // The end listener is detached before closing on a load error, so it cannot
                // trigger a second dismiss later.
                gashaponView.removeAnimatorListener(listener);
                dismissSafely();
            }
        });
    }

    private void setupDialog() {
        if (null != getDialog()) {
            Logger.d(TAG, "big gift dialog is not null");
            // The dialog ignores outside taps, and the key listener below consumes BACK, so it
            // closes only by tap on the level area or by the gashapon ending or failing.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        } else {
            Logger.d(TAG, "big gift dialog is null");
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Skips the work when the fragment is no longer attached. Otherwise it closes the dialog and
     * also removes the fragment, allowing state loss so it does not fail after the state has been
     * saved, but only while the activity is not finishing.
     */
    private void dismissSafely() {
        if (!isAdded()) {
            return;
        }
        Dialog dialog = getDialog();
        if (null != dialog) {
            dialog.dismiss();
        }
        if (null != getActivity() && !getActivity().isFinishing()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Closes the dialog when the gashapon animation ends. It unregisters itself first so a
     * repeated end callback cannot run dismissSafely again.
     */
    class GashaponEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            Logger.i(TAG, "gash onAnimationEnd");
            gashaponView.removeAnimatorListener(this);
            dismissSafely();
        }
    }
}
