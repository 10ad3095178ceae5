/*
 * Shows a daily reward screen in one of two modes, chosen by a launch flag that defaults to server
 * mode. With a reward string in the intent, it hides the gift image and shows that reward at once.
 * Otherwise it animates the gift image in, and a tap asks RewardPresenter to fetch rewards, which
 * come back through showRewards. showRewards inflates one row per reward, chains the rows'
 * slide-and-fade animations and starts the Lottie animation; past 45% of Lottie progress the first
 * row starts and each row's end starts the next. When Lottie ends, the screen closes itself 2
 * seconds later.
 */
package com.solrino.person.reward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.event.ActivityFinishEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.person.R;
import com.solrino.person.reserved.ReservedPlaceholder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 每日领取奖励
 */

public class RewardActivity extends BaseMVPActivity implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, View.OnClickListener,
        RewardView {

    /**
     * Passed by RewardPresenter to DailyRewardsApi as the page identifier of the request.
     */
    public static final String PAGE_NAME = "Android_RewardActivity";

    private static final String LOG_TAG = "RewardActivity";

    /**
     * Intent extra keys read in initData; startWithGiftPack uses the literal key "giftPackType"
     * instead.
     */
    public static final String KEY_IS_NEED_SERVER_DATA = "is_need_server_data";

    public static final String KEY_REWARD_STR = "reward_str";

    private LottieAnimationView lottieView;

    private RelativeLayout rootView;

    private LinearLayout contentLayout;

    private ImageView giftImage;

    /**
     * Sent to loadRewards when the gift is tapped; it stays 0 unless the intent carries a non-zero
     * type.
     */
    private int giftPackType;

    /**
     * Defaults to true in initData when the extra is absent, so startWithGiftPack always opens the
     * tap-to-fetch mode.
     */
    private boolean needServerData;

    private String rewardStr;

    private TextView rewardText;

    /**
     * One set per reward row, in the same order as the rows in contentLayout; row i's end listener
     * looks up entry i+1 here and child i+1 there, so both indices must line up.
     */
    private List<AnimatorSet> animatorSets = new ArrayList<>();

    /**
     * Update callbacks arrive every frame, so this flag makes the first row's animation start only
     * once.
     */
    boolean firstStepStarted = false;

    /**
     * True between Lottie's start and end callbacks; onClick ignores background taps while it is
     * set.
     */
    boolean animating = false;

    /**
     * Sets no KEY_IS_NEED_SERVER_DATA extra, so the screen runs in server mode and waits for a
     * gift tap.
     */
    public static void startWithGiftPack(Context context, int giftPackType) {
        Intent intent = new Intent(context, RewardActivity.class);
        intent.putExtra("giftPackType", giftPackType);
        context.startActivity(intent);
    }

    /**
     * @param needServerData 是否需要后台取数据
     */
    public static void startWithServerData(Context context, boolean needServerData, String rewardStr) {
        Intent intent = new Intent(context, RewardActivity.class);
        intent.putExtra(KEY_IS_NEED_SERVER_DATA, needServerData);
        intent.putExtra(KEY_REWARD_STR, rewardStr);
        context.startActivity(intent);
    }

    /**
     * bindViews must run before initData, because initData touches giftImage and rewardText and
     * may call showRewards, which needs contentLayout and lottieView.
     */
    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reward);
        bindViews();
        initData();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newRewardPresenter();
    }

    /**
     * onClick casts the presenter to RewardPresenter, so an override must still return one.
     */
    protected RewardPresenter newRewardPresenter() {
        return new RewardPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Returns true, and the empty onEventMainThread handler below gives this class an EventBus
     * subscriber method.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Posted 2000 ms after Lottie ends so the screen closes itself.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    private void bindViews() {
        rootView = findViewById(R.id.rootView);
        rewardText = findViewById(R.id.tv_wards);
        lottieView = findViewById(R.id.lav_awards);
        contentLayout = findViewById(R.id.ll_container);
        giftImage = findViewById(R.id.iv_gift);
        rootView.setOnClickListener(this);
        giftImage.setOnClickListener(this);
        // Lottie loads reward.json with its images from the reward_images folder; this activity
        // listens both to frame updates, to start the rows, and to lifecycle callbacks, to track
        // animating and schedule the close.
        lottieView.setAnimation("reward.json");
        lottieView.setImageAssetsFolder("reward_images");
        lottieView.addAnimatorUpdateListener(this);
        lottieView.addAnimatorListener(this);
    }

    /**
     * Reads the type, the mode flag and the reward string from getData(); a type of 0 leaves
     * giftPackType unchanged.
     */
    private void initData() {
        if (getData() != null) {
            int type = getData().getInt("giftPackType");
            needServerData = getData().getBoolean(KEY_IS_NEED_SERVER_DATA, true);
            rewardStr = getData().getString(KEY_REWARD_STR);
            if (type != 0) {
                giftPackType = type;
            }
        }
        // In local mode the single reward string is wrapped in a one-element list, and the gift
        // image and caption are hidden because no tap is needed.
        if (!needServerData) {
            giftImage.setVisibility(View.INVISIBLE);
            rewardText.setVisibility(View.INVISIBLE);
            List<String> rewardArray = new ArrayList<>();
            rewardArray.add(rewardStr);
            showRewards(rewardArray);
        } else {
            // In server mode only the entrance animation plays here; rewards load after the gift
            // is tapped.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_gift_package_in);
            giftImage.startAnimation(animation);
        }
    }

    /**
     * Reverses the caller's list in place before building rows, so the last input reward is the
     * top row and animates first: ["A","B","C"] becomes rows C, B, A, with C appearing at 45%
     * Lottie progress, B 450 ms later, then A. A null or empty list does nothing, and Lottie does
     * not play.
     */
    @Override
    public void showRewards(List<String> rewardArray) {
        if (rewardArray != null && rewardArray.size() > 0) {
            Collections.reverse(rewardArray);
            for (int i = 0; i < rewardArray.size(); i++) {
                View donationContentView = LayoutInflater.from(this).inflate(R.layout.layout_gift_package_content, null);
                TextView rewardRichText = donationContentView.findViewById(R.id.tv_gift_package_content);
                rewardRichText.setText(rewardArray.get(i));
                // Each row slides up from 100 px below its place while fading in, both over 450
                // ms.
                ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(donationContentView, "translationY", 100f, 0);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(donationContentView, "alpha", 0f, 1f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(450);
                animatorSet.play(translationAnimator).with(alphaAnimator);
                final int index = i;
                // The last row gets no listener, which ends the chain; every other row reveals and
                // starts row index+1.
                if (i < rewardArray.size() - 1) {
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            contentLayout.getChildAt(index + 1).setVisibility(View.VISIBLE);
                            animatorSets.get(index + 1).start();
                        }
                    });
                }
                animatorSets.add(animatorSet);

                // Rows are added invisible so nothing shows before Lottie reaches 45%.
                donationContentView.setVisibility(View.INVISIBLE);
                contentLayout.addView(donationContentView);
            }

            // In server mode the gift caption fades out, and fill-after keeps it in its end state;
            // the gift image is hidden at the same time.
            if (needServerData) {
                /** 礼包文字消失动画 */
                Animation giftPackageStart = AnimationUtils.loadAnimation(this, R.anim.anim_gift_package_text_out);
                giftPackageStart.setFillAfter(true);
                rewardText.startAnimation(giftPackageStart);

                /** 礼包图片消失 */
                giftImage.setVisibility(View.INVISIBLE);
            }
            playLottie();
            EventBus.getDefault().post(new ReservedPlaceholder());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rootView) {
            if (!animating) {
                finish();
            }
        } else if (id == R.id.iv_gift) {
            ((RewardPresenter) getPresenter()).loadRewards(giftPackType);
        }
    }


    /**
     * Skips the call if Lottie is already playing, so a second batch of rewards does not restart
     * it.
     */
    private void playLottie() {
        if (lottieView != null && !lottieView.isAnimating()){
            lottieView.setVisibility(View.VISIBLE);
            lottieView.playAnimation();
        }
    }

    /**
     * Lottie播放进度达到45%时，显示第一个奖品并依次播放奖品动画
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {

        // The fraction is scaled to a percentage; the first frame at or past 45 shows the
        // container and its first row and starts the first set. The flag is set only when a set
        // exists, so with no rows the check repeats each frame.
        if (100 * animator.getAnimatedFraction() >= 45 && !firstStepStarted) {
            if (contentLayout != null) {
                contentLayout.setVisibility(View.VISIBLE);
                View child = contentLayout.getChildAt(0);
                if (child != null) {
                    child.setVisibility(View.VISIBLE);
                }
            }
            if (animatorSets.size() > 0) {
                if (animatorSets.get(0) != null) {
                    animatorSets.get(0).start();
                    firstStepStarted = true;
                }
            }
        }
    }

    /**
     * Every call plays a fade-out exit transition and posts an ActivityFinishEvent, whether it
     * comes from hideRunnable or from a background tap.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_fade_out);
        EventBus.getDefault().post(new ActivityFinishEvent());
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Logger.log(LOG_TAG, "onLottieAnimationStart");
        animating = true;
    }

    /**
     * Clearing animating lets background taps close the screen; the close also happens on its own
     * after 2000 ms.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        Logger.log(LOG_TAG, "onLottieAnimationEnd");
        animating = false;
        lottieView.postDelayed(hideRunnable, 2000);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Logger.log(LOG_TAG, "onLottieAnimationCancel");
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        Logger.log(LOG_TAG, "onLottieAnimationRepeat");
    }

    public void onEventMainThread(ReservedPlaceholder reservedPlaceholder) {
        //为了订阅，不需要添加代码内容
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rootView.removeCallbacks(hideRunnable);
    }
}
