/*
 * Shows one seat of a music-game room: an avatar image with the seat number, nickname and an extra
 * line of text below it, plus a speaking-status background and mute and footprint icons. While the
 * seat is empty, two background images animate in a loop, one spinning and one pulsing. The
 * constructor starts those animations. setAvatarContent fills the seat and stops them, and reset
 * either empties the seat and restarts them or keeps them stopped. The view also cancels the loops
 * when it leaves the window and restarts them when it is attached again.
 */
package com.solrino.room.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.library.utils.screen.ScreenUtils;
import com.solrino.room.R;

/**
 * 音浪圈头像View
 */
public class MusicGameAvatarView extends FrameLayout {

    /**
     * Visible only while the empty-seat animations run; startAnimations shows it and
     * stopAnimations hides it again.
     */
    private ImageView rotateImage;// 图像 - 旋转
    /**
     * Holds the default seat background from the attributes and stays visible after the pulse
     * stops.
     */
    private ImageView scaleImage;// 图像  -   缩放
    private ImageView avatarImage;// 图像 - 头像
    private View speakStatusView;
    private LinearLayout bottomLayout;// 底部layout，包括麦序、昵称、附加语等

    private TextView numberText;//麦序
    private TextView nameText;//昵称
    private TextView extraDesText;// 附加语

    private View avatarArea;   // 头像区域
    private ImageView muteImage;//头像麦位 禁麦麦图标
    private ImageView outImage;//头像麦位 脚印图标（音浪圈）

    /**
     * Created by startAnimations, which the constructor calls, so stopAnimations and the attach
     * and detach callbacks can assume it is non-null.
     */
    private ObjectAnimator rotateAnimator;
    private ObjectAnimator scaleAnimator;
    /**
     * Set by onDetachedFromWindow and cleared by stopAnimations, so a seat filled while detached
     * does not start animating again on attach.
     */
    private boolean resumeAnimations;// 脱离窗口时动画在运行，重新附着时恢复

    private View rootView;

    private int numberBgRes;// 麦序背景资源
    private int nameBgRes;// 昵称背景资源
    /**
     * Applied by setAvatarSpeakStatus(true) only; reset puts it back to defaultSpeakBgRes.
     */
    private int speakBgRes;// 发言背景资源
    private int defaultSpeakBgRes;// 默认发言背景资源

    /**
     * URL last requested for avatarImage, used to skip reloading the same image. reset sets it to
     * "" so the next non-empty URL always loads.
     */
    private String avatarUrl;// 头像链接

    public MusicGameAvatarView(Context context) {
        this(context, null);
    }

    public MusicGameAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With the one-argument constructor attrs is null, so every attribute below falls back to
        // its default value.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MusicGameAvatar);
        initView(context, ta);

    }

    private void initView(Context context, TypedArray ta) {
        // attachToRoot is true, so the layout's children are added to this FrameLayout and
        // rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.music_game_avatar, this, true);

        avatarArea = rootView.findViewById(R.id.fl_avatar_area);
        avatarImage = (ImageView) rootView.findViewById(R.id.rciv_avatar);
        speakStatusView = rootView.findViewById(R.id.view_avatar_speak_status);

        // 动画背景
        rotateImage = rootView.findViewById(R.id.iv_anima_rotate);
        scaleImage = rootView.findViewById(R.id.iv_anima_scale);

        muteImage = (ImageView) rootView.findViewById(R.id.iv_mute);
        outImage = (ImageView) rootView.findViewById(R.id.iv_out);

        bottomLayout = rootView.findViewById(R.id.ll_avatar_bottom);
        numberText = (TextView) rootView.findViewById(R.id.tv_number);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        extraDesText = rootView.findViewById(R.id.tv_extra_des);

        // Width and height default to 78dp when the attribute is absent; for example, on a
        // density-2.0 screen both become 156px.
        int avatarW = (int) ta.getDimension(R.styleable.MusicGameAvatar_avatar_width, ScreenUtils.dip2px(context, 78f));
        int avatarH = (int) ta.getDimension(R.styleable.MusicGameAvatar_avatar_height, ScreenUtils.dip2px(context, 78f));
        RelativeLayout.LayoutParams paramsArea = new RelativeLayout.LayoutParams(avatarW, avatarH);
        avatarArea.setLayoutParams(paramsArea);

        int defaultBgRes = ta.getResourceId(R.styleable.MusicGameAvatar_avatar_bg_default,
                R.drawable.icon_music_game_default_seat0);
        scaleImage.setImageResource(defaultBgRes);

        numberBgRes = R.drawable.icon_live_join_name_left;
        nameBgRes = R.drawable.icon_live_join_name_right;

        numberText.setBackgroundResource(numberBgRes);
        nameText.setBackgroundResource(nameBgRes);

        // The bottom row gets the same width as the avatar area so the number and name sit
        // directly under the avatar.
        RelativeLayout.LayoutParams paramsBottom = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        paramsBottom.width = avatarW;
        bottomLayout.setLayoutParams(paramsBottom);

        // Kept GONE until setAvatarContent first supplies a name and number.
        bottomLayout.setVisibility(GONE);
        defaultSpeakBgRes = R.drawable.rect_56d6c4_c100;
        speakBgRes = defaultSpeakBgRes;

        ta.recycle();

        // A new view starts in the empty-seat state, with the avatar hidden and both loops
        // running.
        startAnimations();
    }

    /**
     * 设置头像内容
     *
     * @param iconURL 头像
     * @param number  麦序
     * @param name    名字
     */
    public void setAvatarContent(String iconURL, String number, String name) {
        // The image is reloaded only when the URL changes; the name and number below are updated
        // on every call.
        if (!TextUtils.equals(avatarUrl, iconURL)) {
            avatarImage.setVisibility(VISIBLE);
            avatarUrl = iconURL;

            // URLs starting with "file" are decoded to a Bitmap and set through the callback; all
            // other URLs, including empty ones, go to displayImage.
            if (!TextUtils.isEmpty(iconURL) && iconURL.startsWith("file")) {
                ImageLoader.loadBitmap(iconURL, new ImageLoadCallback<Bitmap>() {
                    @Override
                    public boolean onLoaded(Bitmap bitmap) {
                        avatarImage.setImageBitmap(bitmap);
                        return true;
                    }
                });
            } else {
                ImageLoader.displayImage(iconURL, avatarImage);
            }
        }

        nameText.setText(name);
        numberText.setText(number);

        if (bottomLayout.getVisibility() != VISIBLE) {
            bottomLayout.setVisibility(VISIBLE);
        }

        // A filled seat does not animate; this hides the spinning image and leaves scaleImage
        // still.
        stopAnimations();
    }

    /**
     * 设置头像讲话状态
     *
     * @param showStatus true-显示；false-隐藏
     */
    public void setAvatarSpeakStatus(boolean showStatus) {
        // Clearing the background removes the speaking highlight; showing it uses whatever
        // speakBgRes holds at call time.
        if (!showStatus) {
            speakStatusView.setBackgroundDrawable(null);
        } else {
            speakStatusView.setBackgroundResource(speakBgRes);
        }
    }

    /**
     * 设置附加语
     *
     * @param desc 附加语内容
     * @param icon 附加语图标
     */
    public void setMicExtraDes(String desc, int icon) {
        if (extraDesText != null) {
            // A desc of null or "0" clears both the text and its left icon.
            if ("0".equals(desc) || desc == null) {
                extraDesText.setText("");
                extraDesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                extraDesText.setText(desc);
                extraDesText.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            }
        }
    }

    public void setSpeakBgDrawableRes(int speakBg) {
        // Takes effect at the next setAvatarSpeakStatus(true), not immediately.
        speakBgRes = speakBg;
    }

    /**
     * 设置麦序TextView、名字TextView背景资源
     *
     * @param numberBgRes 麦序背景
     * @param nameBgRes   名字背景
     */
    public void setNumber2NameBgRes(int numberBgRes, int nameBgRes) {
        // numberBgRes and nameBgRes are not changed here, so reset puts back the backgrounds set
        // in initView.
        numberText.setBackgroundResource(numberBgRes);
        nameText.setBackgroundResource(nameBgRes);
    }

    /**
     * 音浪圈，设置脚印点击状态
     */
    public void setMEGameOutVisibility(boolean showOut, int position) {
        outImage.setVisibility(showOut ? VISIBLE : GONE);
        // Showing the footprint hides the mute icon, except at position 0, where the mute icon
        // keeps its current state.
        if (position != 0 && showOut) {
            muteImage.setVisibility(GONE);
        }
    }

    /**
     * 音浪圈，设置禁麦状态
     */
    public void setAvatarMEGameMicStatus(boolean isMicStatus) {
        // The footprint icon wins over the mute icon; while it is visible the mute icon stays
        // hidden whatever isMicStatus is.
        if (outImage.getVisibility() == VISIBLE) {
            muteImage.setVisibility(GONE);
        } else {
            if (isMicStatus) {
                muteImage.setVisibility(VISIBLE);
            } else {
                muteImage.setVisibility(GONE);
            }
        }
    }

    /**
     * 开启旋转、缩放动画
     */
    public void startAnimations() {
        // Starting the loops always hides the avatar, so this marks the seat as empty.
        avatarImage.setVisibility(GONE);

        // 旋转
        rotateImage.setVisibility(VISIBLE);
        // A loop that is already running is left alone, so repeated calls do not restart it or
        // stack animators.
        if (rotateAnimator == null || !rotateAnimator.isRunning()) {
            // Goes from 360 to 0 degrees with a linear interpolator, giving one steady
            // counter-clockwise turn every 8000ms.
            rotateAnimator = ObjectAnimator.ofFloat(rotateImage, "rotation", 360, 0);
            rotateAnimator.setDuration(8000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.start();
        }

        // 放大、缩小
        if (scaleAnimator == null || !scaleAnimator.isRunning()) {
            // Eleven keyframes over 2500ms give 250ms per step: 1.05x at 250ms, 1x at 500ms, 1.05x
            // at 750ms, back to 1x at 1000ms, then 1500ms at rest, so each cycle has two quick
            // beats followed by a pause.
            PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f, 1f, 1.05f, 1f, 1f, 1f, 1f, 1f, 1f, 1f);
            PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f, 1f, 1.05f, 1f, 1f, 1f, 1f, 1f, 1f, 1f);
            scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(scaleImage, pvh1, pvh2);
            scaleAnimator.setDuration(2500);
            scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnimator.setInterpolator(new LinearInterpolator());
            scaleAnimator.start();
        }
    }

    /**
     * 停止旋转、缩放动画
     */
    public void stopAnimations() {
        // Clearing the flag keeps a later onAttachedToWindow from restarting loops that were
        // stopped on purpose.
        resumeAnimations = false;
        rotateAnimator.cancel();
        scaleAnimator.cancel();
        rotateImage.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loops that onDetachedFromWindow cancelled; rotateImage's visibility was not
        // changed by that cancel.
        if (resumeAnimations) {
            resumeAnimations = false;
            rotateAnimator.start();
            scaleAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the rotate loop is checked; both loops are started and cancelled together
        // everywhere in this class.
        if (rotateAnimator != null && rotateAnimator.isStarted()) {
            rotateAnimator.cancel();
            scaleAnimator.cancel();
            resumeAnimations = true;
        }
        super.onDetachedFromWindow();
    }

    public void reset(boolean showAnim) {
        setAvatarSpeakStatus(false);

        if (bottomLayout.getVisibility() == VISIBLE) {
            // INVISIBLE rather than GONE keeps the bottom row's space, so the layout does not
            // shift when the seat is emptied.
            bottomLayout.setVisibility(INVISIBLE);
        }

        avatarImage.setVisibility(GONE);

        // 清空附加语
        extraDesText.setText("");
        extraDesText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // 隐藏禁麦图标
        muteImage.setVisibility(GONE);
        outImage.setVisibility(GONE);

        // 设置麦序TextView、名字TextView背景资源
        numberText.setBackgroundResource(numberBgRes);
        nameText.setBackgroundResource(nameBgRes);

        // 讲话状态背景恢复默认
        speakBgRes = defaultSpeakBgRes;

        // "" differs from any non-empty URL, so the next setAvatarContent with a real URL loads
        // it.
        avatarUrl = "";

        // showAnim true returns the seat to the animated empty state; false leaves the seat blank
        // and still.
        if (showAnim) {
            startAnimations();
        } else {
            stopAnimations();
        }
    }
}
