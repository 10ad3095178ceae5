/*
 * Shows the level-up popup screen. launch records when the upgrade was received and starts the
 * activity. onCreateExecute builds the views and asks LevelUpgradePresenter for the upgrade data,
 * and the presenter answers through showLevelUpgrade or showUpgradeError. Both answers go through
 * updateLevelView, which fills the level text and icon from the server data or, on failure, from
 * the cached login data, and lists any privileges. Every path that keeps the screen open ends in
 * one entrance animation, the two buttons close it, and onDestroy cancels animations that are
 * still running.
 */
package com.solrino.kilanovel.level;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.LevelUpgradeData;
import com.solrino.base.mvp.BaseMVPActivity;
import com.solrino.base.utils.GradeHelper;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.common.WebNavigator;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 等级升级弹窗
 */
public class LevelUpgradeActivity extends BaseMVPActivity implements View
        .OnClickListener, LevelUpgradeView {
    public static final String PAGE_NAME = "Android_LevelUpgradeActivity";
    private static final String TAG = "LevelUpgradeActivity";

    // 等级升级
    private TextView levelText;
    private ScrollView levelScroll;
    private LinearLayout privilegeContainer;
    private LottieAnimationView starAnimation;
    private ImageView levelIcon;
    private View levelRoot;
    private TextView contentText;
    // 更多特权
    private TextView morePrivilegeText;
    /**
     * Held in fields so onDestroy can cancel them if the screen closes mid-animation.
     */
    private AnimatorSet scaleAnimatorSet;
    private ObjectAnimator alphaAnimator;
    private LinearLayout contentLayout;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * 跳转等级升级弹窗
     */
    public static void launch(Context context) {
        // Returns without starting anything unless AppManager reports the debug flag as set.
        if (!AppManager.getInstance().isDebugFlag()) return;

        Intent intent = new Intent(context, LevelUpgradeActivity.class);
        // NEW_TASK lets a Context that is not an Activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DataLogin loginInfo = LoginInfoManager.getInstance().getLoginData();
        if (loginInfo != null) {
            // The receive time is stamped on the cached login data before the screen opens. With
            // no login data, the stamp is skipped but the screen still starts.
            loginInfo.setReceiveLevelUpgradeTime(System.currentTimeMillis());
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        // Views must be bound before the request, because the presenter's callback writes straight
        // into them.
        setContentView(R.layout.activity_level_upgrade);
        initViews();
        requestLevelUpgrade();
    }

    /**
     * Overridable factory. Its LevelUpgradePresenter return type is what keeps the cast in
     * requestLevelUpgrade valid.
     */
    protected LevelUpgradePresenter newPresenter() {
        return new LevelUpgradePresenter();
    }

    private void initViews() {
        levelRoot = findViewById(R.id.rl_level);
        levelText = (TextView) findViewById(R.id.tv_level);
        contentText = (TextView) findViewById(R.id.tv_content);
        privilegeContainer = (LinearLayout) findViewById(R.id.ll_level_container);
        starAnimation = (LottieAnimationView) findViewById(R.id.lav_star);
        morePrivilegeText = (TextView) findViewById(R.id.tv_more_privilege);
        levelScroll = (ScrollView) findViewById(R.id.level_container);
        levelIcon = (ImageView) findViewById(R.id.iv_level);
        contentLayout = (LinearLayout) findViewById(R.id.ll);
        morePrivilegeText.setOnClickListener(this);
        findViewById(R.id.tv_get).setOnClickListener(this);

        // Only the Lottie source is set here. Playback waits until the scale animation starts.
        setupStarAnimation();
    }

    private void setupStarAnimation() {
        starAnimation.setAnimation("level_upgrade.json");
        starAnimation.setImageAssetsFolder("level_upgrade");
    }

    /**
     * 获取等级升级弹窗数据
     */
    private void requestLevelUpgrade() {
        ((LevelUpgradePresenter) getPresenter()).loadLevelUpgrade();
    }

    @Override
    public void showUpgradeError() {
        updateLevelView(null);
    }

    @Override
    public void showLevelUpgrade(LevelUpgradeData levelUpgradeData) {
        updateLevelView(levelUpgradeData);
    }

    /**
     * 更新等级UI
     */
    private void updateLevelView(LevelUpgradeData data) {
        // Failure path: the privilege area and the more-privileges link are hidden, and the plain
        // congratulation text is shown with the cached level.
        if (data == null) {
            morePrivilegeText.setVisibility(View.GONE);
            levelScroll.setVisibility(View.GONE);
            DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
            contentText.setText(R.string.level_upgrade_congratulate);
            if (loginData == null) {
                // Without login data there is no level to show, so the screen closes before any
                // animation runs.
                finish();
                return;
            }
            levelText.setText("Lv. " + loginData.getLevel());
            levelIcon.setImageResource(GradeHelper.getInstance().getLevelIconRes(loginData.getLevel()));
        } else {
            DataLogin loginData = LoginInfoManager.getInstance().getLoginData();
            if (loginData != null) {
                // The new level is written back into the cached login data, so later reads of
                // getLevel see the upgraded value.
                loginData.setLevel(data.getLevel());
            }

            levelText.setText("Lv. " + data.getLevel());
            levelIcon.setImageResource(GradeHelper.getInstance().getLevelIconRes(data.getLevel()));
            showPrivileges(data);
        }

        // Both the failure path and the success path reach this, so the level block always
        // animates in once data has been applied.
        playEntranceAnimation();
    }

    /**
     * 显示等级特权
     *
     * @param data 数据模型
     */
    private void showPrivileges(LevelUpgradeData data) {
        // Privileges arrive as DataLogin entries, and only their getPrivilegeText value is used.
        List<DataLogin> levelUpgradePrivilegeList = data.getPrivilegeList();
        if (levelUpgradePrivilegeList != null && levelUpgradePrivilegeList.size() > 0) {
            contentText.setText(R.string.level_privilege_congratulations);
            levelScroll.setVisibility(View.VISIBLE);

            // 添加特权
            for (int i = 0; i < levelUpgradePrivilegeList.size(); i++) {
                // One row is inflated per entry, in list order, and appended to the container.
                View privilege = View.inflate(this, R.layout.item_level_privilege, null);
                ((TextView) privilege.findViewById(R.id.tv_level_content))
                        .setText(levelUpgradePrivilegeList.get(i).getPrivilegeText());
                privilegeContainer.addView(privilege);
            }

            // 调整特权区域高度
            privilegeContainer.post(new Runnable() {
                @Override
                public void run() {
                    adjustPrivilegeHeight();
                }
            });
        } else {
            // A null or empty list takes this branch: the view shows the plain congratulation
            // text, hides the privilege area, and skips the orientation handling below.
            contentText.setText(R.string.level_upgrade_congratulate);
            morePrivilegeText.setVisibility(View.GONE);
            levelScroll.setVisibility(View.GONE);
            return;
        }

        int orientation = getRequestedOrientation();
        // This is an exact match with SCREEN_ORIENTATION_LANDSCAPE, so other landscape constants
        // such as SENSOR_LANDSCAPE fall into the portrait branch.
        boolean isLandscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            levelScroll.setVisibility(View.GONE);
        } else {
            levelScroll.setVisibility(View.VISIBLE);
        }

        morePrivilegeText.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
    }

    private void adjustPrivilegeHeight() {
        // The scroll area is capped at 66dp. For example, at density 3 the cap is 198px: a 300px
        // container sets the scroll height to 198px so the rest scrolls, while a 150px one wraps
        // its content.
        ViewGroup.LayoutParams scrollLp = levelScroll.getLayoutParams();
        if (privilegeContainer.getHeight() > DensityUtil.dp2px(this, 66.0F)) {
            scrollLp.height = DensityUtil.dp2px(this, 66.0F);
        } else {
            scrollLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        levelScroll.setLayoutParams(scrollLp);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The tv_get button has no action of its own, and falls through to finish like the other
        // button.
        if (i == R.id.tv_get) {
        } else if (i == R.id.tv_more_privilege) {
            String urlLevelPrivilege = "https://app.example/forapp/liveshow";
            WebNavigator.open(this, urlLevelPrivilege);
        }

        // Every handled click ends the screen, including after opening the web page.
        finish();
    }

    private void playEntranceAnimation() {
        // levelRoot grows from 0 to full size on both axes together over 400 ms.
        ObjectAnimator scaleOutXAnimator = ObjectAnimator.ofFloat(levelRoot, "scaleX", 0f, 1f);
        ObjectAnimator scaleOutYAnimator = ObjectAnimator.ofFloat(levelRoot, "scaleY", 0f, 1f);
        scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.playTogether(scaleOutXAnimator, scaleOutYAnimator);
        scaleAnimatorSet.setDuration(400);
        scaleAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The star animation and the fade-in start together with the scale. The 1000 ms
                // fade keeps running after the 400 ms scale ends.
                starAnimation.playAnimation();
                playFadeInAnimation();
            }
        });
        scaleAnimatorSet.start();
    }

    private void playFadeInAnimation() {
        alphaAnimator = ObjectAnimator.ofFloat(contentLayout, "alpha", 0f, 1f);
        alphaAnimator.setDuration(1000);
        alphaAnimator.start();
    }

    @Override
    protected void onDestroy() {
        // Running animators are cancelled before super.onDestroy so they stop driving views of a
        // finished activity.
        if (alphaAnimator != null && scaleAnimatorSet.isRunning()) {
            scaleAnimatorSet.cancel();
        }

        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }

        if (starAnimation != null && starAnimation.isAnimating()) {
            starAnimation.cancelAnimation();
        }

        super.onDestroy();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }
}
