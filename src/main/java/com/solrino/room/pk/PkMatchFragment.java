/*
 * Bottom dialog fragment for random PK matching. It shows the local player's PK card, lets the
 * user start or cancel a match through PkPresenter, and animates between idle, matching and
 * matched layouts. The static matchStatus is shared across instances, so a newly shown fragment
 * replays the last state, and STATUS_UNSET makes it request a start at once. The presenter drives
 * the UI through the PkMatchView callbacks, while onMatchFound and onMatchTimeout are public entry
 * points outside that interface. Once matched, a countdown built from stored PK settings runs and
 * closes the dialog at zero.
 */
package com.solrino.room.pk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataPkPlayerUserInfo;
import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.bean.data.DataPlayerPkInfo;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.utils.SpanUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.library.utils.ViewUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.view.DebouncedClickListener;
import com.solrino.room.R;
import com.solrino.room.pk.view.PkUserInfoView;

public class PkMatchFragment extends BaseMVPDialogFragment implements View.OnClickListener, PkMatchView {
    public static final String TAG = "PkMatchFragment";
    public static final String ANDROID_TAG = "Android_PkMatchFragment";
    public static final int STATUS_IDLE = 0;//默认状态
    public static final int STATUS_MATCHING = 1;//匹配中
    public static final int STATUS_MATCHED = 2;//匹配完成
    /**
     * Means there is no state to restore: initData sends a start request immediately instead of
     * replaying a status.
     */
    public static final int STATUS_UNSET = 3;
    public static final String KEY_PK_SPONSOR_INFO = "key_pk_sponsor_info";
    public static final String KEY_PK_INFO = "key_pk_info";
    public static final String KEY_MATCH_STATUS = "key_match_status";
    /**
     * Static, so it outlives this fragment and is read the next time one is shown. Its default of
     * 0 is STATUS_IDLE. It is written by setMatchStatus, by the countdown's finish and by
     * onMatchFound.
     */
    public static int matchStatus;
    private Button actionButton;
    private PkUserInfoView leftUserInfoView;
    private PkUserInfoView rightUserInfoView;
    private RelativeLayout rootLayout;
    /**
     * True only in the matched countdown state. While true, the back key is consumed so the dialog
     * cannot be closed with it.
     */
    private boolean isMatching;
    private DataPkSettings pkSettings;
    /**
     * Seconds of the matched countdown. It stays 3 unless the stored settings carry a random-match
     * config.
     */
    private int autoStartDuration = 3;
    private CountDownTimer matchTimer;
    private TextView seasonView;
    /**
     * Snapshot of the single-card idle layout, taken once per instance on the first entry into
     * matching and reused afterwards.
     */
    private Bitmap cachedBitmap;
    private int animDuration = 800;
    private View cacheView;
    private ImageView vsView;
    /**
     * Debounced so fast taps cannot send two requests. Idle sends a start request and matching
     * sends an end request. In the matched state the button is disabled and this does nothing.
     */
    DebouncedClickListener actionClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (matchStatus == STATUS_IDLE) {
                ((PkPresenter) getPresenter()).requestPkStart();
                StatisticsUtils.onEvent(getContext(), "click_start_pk");
            } else if (matchStatus == STATUS_MATCHING) {
                ((PkPresenter) getPresenter()).requestPkEnd();
                StatisticsUtils.onEvent(getContext(), "click_cancel_pk");
            }
        }
    };

    public static void show(FragmentActivity context) {
        show(context, null);
    }

    /**
     * Removes any fragment already under TAG in the same transaction that adds the new one, so
     * only one match dialog is attached. commitAllowingStateLoss lets this run even after the
     * activity has saved its state.
     */
    public static void show(FragmentActivity activity, Bundle bundle) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(TAG);

        if (fragment != null) {
            transaction.remove(fragment);
        }

        PkMatchFragment matchFragment = new PkMatchFragment();
        if (bundle != null) {
            matchFragment.setArguments(bundle);
        }

        transaction.add(matchFragment, TAG);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_pk_match_new, container, false);
        // Views added to the root later slide in from one screen width to the left, with the
        // appearing duration set to 50 ms.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING, createTranslateAnimator(transition));
        transition.setDuration(LayoutTransition.APPEARING, 50);
        rootLayout.setLayoutTransition(transition);
        initViews();
        initData();
        return rootLayout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createMatchPresenter();
    }

    /**
     * Protected so a subclass can supply its own PkPresenter. The casts throughout this class rely
     * on the presenter being a PkPresenter.
     */
    protected PkPresenter createMatchPresenter() {
        return new PkPresenter();
    }

    private void initViews() {
        seasonView = rootLayout.findViewById(R.id.tv_season_name);
        rootLayout.findViewById(R.id.iv_qa).setOnClickListener(this);
        actionButton = rootLayout.findViewById(R.id.btn_bottom_operation);
        actionButton.setOnClickListener(actionClickListener);
        leftUserInfoView = rootLayout.findViewById(R.id.view_pk_userinfo_left);
        rightUserInfoView = rootLayout.findViewById(R.id.view_pk_userinfo_right);
        cacheView = rootLayout.findViewById(R.id.view_cache);
        vsView = rootLayout.findViewById(R.id.iv_vs);
        // Back is swallowed while isMatching is true (the matched countdown). All other keys fall
        // through to default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return isMatching;
                }
                return false;
            }
        });
    }

    private void initData() {
        // With both opponent and own info, it shows both and jumps straight to the matched
        // countdown, skipping the status replay below. With only own info, it shows that and
        // continues to the normal path.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (getArguments().getSerializable(KEY_PK_SPONSOR_INFO) != null && bundle.getSerializable(KEY_PK_INFO) != null) {
                //同时带有对方信息时，显示对方信息，并且直接进入开始PK的倒计时
                DataPkPlayerUserInfo dataPkPlayerUserInfo = (DataPkPlayerUserInfo) bundle.getSerializable(KEY_PK_SPONSOR_INFO);
                showPkInfo((DataPlayerPkInfo) bundle.getSerializable(KEY_PK_INFO));
                // Must run before onMatchFound, because entering the matched state starts
                // matchTimer, which loadSettings creates.
                loadSettings();
                onMatchFound(dataPkPlayerUserInfo);
                return;
            } else if (bundle.getSerializable(KEY_PK_INFO) != null) {
                //只带有自己的PK信息时，显示自己的信息
                showPkInfo((DataPlayerPkInfo) bundle.getSerializable(KEY_PK_INFO));
            }
        }
        loadSettings();
        //未设置状态时直接开始匹配，否则恢复之前的状态
        if (matchStatus == STATUS_UNSET) {
            ((PkPresenter) getPresenter()).requestPkStart();
        } else {
            setMatchStatus(matchStatus);
        }
    }

    private void loadSettings() {
        // If nothing is stored, the default "" is parsed. That yields null settings, so
        // autoStartDuration keeps its default of 3 and matchTimer is built with it.
        String pkSettingsStr = (String) SpUtils.get(getActivity(), "PrefsPkSettings", "");
        Gson gson = new Gson();
        pkSettings = gson.fromJson(pkSettingsStr, DataPkSettings.class);
        if (pkSettings == null || pkSettings.getRandomMatchPkConfig() == null) {
            Logger.d(TAG, "dataPkSettings == null || dataPkSettings.getRandomMatchPkConfig() == null");
        } else {
            autoStartDuration = pkSettings.getRandomMatchPkConfig().getRandomMatchPkAutoStartDuration();
        }
        // The total is autoStartDuration seconds plus 300 ms, for example 3 gives 3300 ms. The
        // first tick then shows 3 rather than flooring a value just under 3000 to 2.
        matchTimer = new CountDownTimer(autoStartDuration * 1000 + 300, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.d(TAG, millisUntilFinished + "millisUntilFinished");
                String format = String.format(getString(R.string.countdown_match), millisUntilFinished / 1000);
                actionButton.setText(format);
            }

            @Override
            public void onFinish() {
                // Closes the dialog, then sets the shared status to idle so the next show starts
                // idle. Exceptions are only printed.
                try {
                    dismissAllowingStateLoss();
                    matchStatus = STATUS_IDLE;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Anchors the dialog to the bottom, full width, 378 dp tall, with a 30% dim behind it.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 378));
            window.setWindowAnimations(R.style.LibraryAnimFade);
            window.setDimAmount(0.3f);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown with the view, so it cannot update the button or dismiss after the
        // view is gone.
        if (matchTimer != null) {
            matchTimer.cancel();
            matchTimer = null;
        }
    }

    /**
     * The target is null here because LayoutTransition sets each appearing child as the target. It
     * starts one full display width to the left and ends at 0.
     */
    private Animator createTranslateAnimator(LayoutTransition transition) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(null, "translationX",
            -AppContextHolder.getInstance().getContext().getResources().getDisplayMetrics().widthPixels, 0);
        animator.setDuration(transition.getDuration(LayoutTransition.APPEARING));
        return animator;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_qa) {
            SchemeJumpUtil.openUrl(getContext(), "https://rules.example/rule/pkmatch1.html");
            StatisticsUtils.onEvent(getContext(), "click_rule_pk1");
        }
    }

    /**
     * Central state switch. It stores the status, resets isMatching, stops the right card's
     * animation and re-enables the button, then lays out one of three states. Each card in the
     * two-card layouts is half of the screen width minus 39 dp: a 1080 px screen at density 3
     * gives (1080 - 117) / 2 = 481 px. Idle uses a single 208 dp left card.
     */
    private void setMatchStatus(int status) {
        // A detached fragment returns before the status is written, so the shared status keeps its
        // previous value.
        if (getActivity() == null) {
            return;
        }
        int rightWidth = (DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 39)) / 2;
        int leftUser = DensityUtils.dp2px(getActivity(), 208);
        matchStatus = status;
        isMatching = false;
        rightUserInfoView.stopAnimation();
        actionButton.setEnabled(true);
        if (matchStatus == STATUS_IDLE) {
            actionButton.setText(R.string.start_match);
            rightUserInfoView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftUserInfoView.getLayoutParams();
            layoutParams.width = leftUser;
            leftUserInfoView.setLayoutParams(layoutParams);
            actionButton.setBackground(getActivity().getResources().getDrawable(R.drawable.round_ff8383));
            actionButton.setTextColor(getActivity().getResources().getColor(R.color.color_FFFFFF));
            leftUserInfoView.updateLayout(true, false);
            leftUserInfoView.updateMatchState(false, false);
        } else if (matchStatus == STATUS_MATCHING) {
            // On the first entry, the left card is laid out at idle width, and 100 ms later it is
            // captured as a bitmap behind the cards. The snapshot then fades out as the two cards
            // move apart. Later entries reuse the cached bitmap and go straight on.
            if (cachedBitmap == null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftUserInfoView.getLayoutParams();
                layoutParams.width = leftUser;
                leftUserInfoView.setLayoutParams(layoutParams);
                leftUserInfoView.updateLayout(true, false);
                leftUserInfoView.updateMatchState(false, false);
                leftUserInfoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed runnable can fire after the fragment is destroyed, so it
                        // stops here.
                        if (isDestoryed()) {
                            return;
                        }
                        cachedBitmap = ViewUtils.captureView(leftUserInfoView);
                        BitmapDrawable drawable = new BitmapDrawable(cachedBitmap);
                        // The background is set only once, so the first snapshot is kept.
                        if (cacheView.getBackground() == null) {
                            cacheView.setBackground(drawable);
                        }
                        showMatchingState();
                    }
                }, 100);
            } else {
                showMatchingState();
            }
        } else {
            // The cards are widened only when the right card is still hidden, such as when
            // initData jumps straight to the matched state. Then the button is disabled with the
            // countdown text, the dialog becomes uncancelable, and isMatching blocks the back key.
            if (rightUserInfoView.getVisibility() == View.GONE) {
                rightUserInfoView.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) rightUserInfoView.getLayoutParams()).width = rightWidth;
                ((RelativeLayout.LayoutParams) leftUserInfoView.getLayoutParams()).width = rightWidth;
                leftUserInfoView.updateLayout(true, true);
            }
            actionButton.setEnabled(false);
            actionButton.setBackground(getActivity().getResources().getDrawable(R.drawable.round_f2f3f5));
            actionButton.setTextColor(getActivity().getResources().getColor(R.color.color_40FF8383));
            String format = String.format(getString(R.string.countdown_match), autoStartDuration);
            actionButton.setText(format);
            // matchTimer uses the default duration when the settings are missing or lack a random-match config.
            matchTimer.start();
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            isMatching = true;
            playVsAnimation(vsView);
            leftUserInfoView.updateMatchState(true, false);
            rightUserInfoView.updateMatchState(true, false);
        }
    }

    /**
     * Called from the delayed runnable as well, so a fragment without a context or no longer added
     * returns without touching views.
     */
    private void showMatchingState() {
        if (getContext() == null || !isAdded()) {
            return;
        }
        int rightWidth = (DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 39)) / 2;
        actionButton.setText(R.string.cancel_match);
        rightUserInfoView.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) rightUserInfoView.getLayoutParams()).width = rightWidth;
        ((RelativeLayout.LayoutParams) leftUserInfoView.getLayoutParams()).width = rightWidth;
        // Placeholder opponent for the right card while searching: uid 0, a generic level name and
        // an empty big level name.
        DataPlayerPkInfo dataPlayerPkInfo = new DataPlayerPkInfo();
        dataPlayerPkInfo.setUid(0);
        dataPlayerPkInfo.setSmallLevelName(getString(R.string.level_name));
        dataPlayerPkInfo.setBigLevelName("");
        rightUserInfoView.setData(dataPlayerPkInfo, false, true);
        leftUserInfoView.updateLayout(true, true);
        actionButton.setBackground(getActivity().getResources().getDrawable(R.drawable.round_f2f3f5));
        actionButton.setTextColor(getActivity().getResources().getColor(R.color.color_FF8383));
        playSlideOutAnimation();
        leftUserInfoView.updateMatchState(false, true);
        rightUserInfoView.updateMatchState(false, true);
    }

    /**
     * Moves both cards from 220 dp outward back to their laid-out positions while the snapshot
     * fades from opaque to clear, all over 800 ms.
     */
    private void playSlideOutAnimation() {
        int offset = DensityUtils.dp2px(getActivity(), 220);
        ObjectAnimator animator = ObjectAnimator.ofFloat(leftUserInfoView, "TranslationX", -offset, 0);
        animator.setDuration(800);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(rightUserInfoView, "TranslationX", offset, 0);
        animator2.setDuration(800);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(cacheView, "alpha", 1.0f, 0.0f);
        animator3.setDuration(800);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator2, animator3);
        set.start();
    }

    /**
     * The reverse of the animation above: the cards move 220 dp outward and the idle snapshot
     * fades in. Only when the animation ends is the layout switched to idle, so the snapshot
     * covers the swap.
     */
    private void playSlideInAnimation() {
        int offset = DensityUtils.dp2px(getActivity(), 220);
        ObjectAnimator animator = ObjectAnimator.ofFloat(leftUserInfoView, "TranslationX", 0, -offset);
        animator.setDuration(animDuration);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(rightUserInfoView, "TranslationX", 0, offset);
        animator2.setDuration(animDuration);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(cacheView, "alpha", 0.0f, 1.0f);
        animator3.setDuration(animDuration);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator2, animator3);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setMatchStatus(STATUS_IDLE);
            }
        });
        set.start();
    }

    @Override
    public void onPkStartReady() {
    }

    @Override
    public void onPkStopped() {
    }

    @Override
    public void showMatching() {
        setMatchStatus(STATUS_MATCHING);
    }

    /**
     * Does not go to idle directly; idle is set by the end listener of playSlideInAnimation.
     */
    @Override
    public void cancelMatching() {
        playSlideInAnimation();
    }

    /**
     * Does nothing for null info or a detached fragment. Otherwise it fills the left card and
     * builds the season label: a title, a 2 dp gap, then the formatted season number in grey.
     */
    public void showPkInfo(DataPlayerPkInfo dataPlayerPkInfo) {
        if (dataPlayerPkInfo == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        leftUserInfoView.setData(dataPlayerPkInfo, false, false);
        SpanUtils spanUtils = SpanUtils.with(seasonView);
        spanUtils.append((CharSequence) getResources().getString(R.string.pk_season))
            .appendSpace(DensityUtils.dp2px(getActivity(), 2));
        spanUtils.append((CharSequence) String.format(getResources().getString(R.string.pk_season_2), dataPlayerPkInfo.getSeason()))
            .setForegroundColor(getResources().getColor(R.color.color_989A9B))
            .create();
    }

    /**
     * Enters the matched state first, which starts the countdown. It then copies nickname, head
     * picture and gender from the outer record into the opponent's PK info and shows it on the
     * right card; both the argument and its getUserPkInfo must be non-null. The shared status is
     * reset to idle right away, so the next show starts idle, while this dialog's countdown keeps
     * running and its button stays disabled.
     */
    public void onMatchFound(DataPkPlayerUserInfo dataPkPlayerUserInfo) {
        setMatchStatus(STATUS_MATCHED);
        DataPlayerPkInfo userPkInfo = dataPkPlayerUserInfo.getUserPkInfo();
        userPkInfo.setNickname(dataPkPlayerUserInfo.getNickname());
        userPkInfo.setHeadPortraitUrl(dataPkPlayerUserInfo.getHeadPic());
        userPkInfo.setGender(dataPkPlayerUserInfo.getGender());
        rightUserInfoView.setData(userPkInfo, true, true);
        leftUserInfoView.showMatchResult(true, true);
        Logger.d(TAG, "new pk Match Sucess" + "dataPkPlayerUserInfo:" + dataPkPlayerUserInfo.toString());
        matchStatus = STATUS_IDLE;
    }

    /**
     * Returns the layout to idle and tells the user the match timed out.
     */
    public void onMatchTimeout() {
        setMatchStatus(STATUS_IDLE);
        ToastUtils.show(getString(R.string.pk_match_timeout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rightUserInfoView.stopAnimation();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Shows the VS image and shrinks it from three times its size to normal over 500 ms.
     */
    private void playVsAnimation(ImageView img) {
        img.setVisibility(View.VISIBLE);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(img, "scaleX", 3.0f, 1.0f);
        animator.setDuration(500);

        final ObjectAnimator animator2 = ObjectAnimator.ofFloat(img, "scaleY", 3.0f, 1.0f);
        animator2.setDuration(500);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator2);
        set.start();
    }

    /**
     * Logs which state the dialog was closed from, idle or matching. Any other status logs
     * nothing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (matchStatus == STATUS_IDLE) {
            StatisticsUtils.onEvent(getContext(), "click_hideStart_pk");
        } else if (matchStatus == STATUS_MATCHING) {
            StatisticsUtils.onEvent(getContext(), "click_hideMatch_pk");
        }
    }
}
