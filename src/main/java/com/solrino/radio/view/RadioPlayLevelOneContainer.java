/*
 * Draws the bottom layer of the radio play page: a blurred full-screen background, a rotating
 * circular cover, and an optional list background image with an overlay that takes the cover's
 * place. setData chooses between the cover and the list background by whether the set has a
 * background URL. It then reads images from the set's download folder when that folder exists and
 * the device is offline, and otherwise loads them through ImageLoader from the set picture URL.
 * startRotation, pauseRotation and resumeRotation share one lazily created animator and the saved
 * play time. loadBackground can be called again later to swap the list background with a fade.
 */
package com.solrino.radio.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.download.RadioDownloadHelper;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.library.view.RealCircleImageView;
import com.solrino.radio.R;
import com.solrino.radio.play.RadioPlayView;

import java.io.File;

public class RadioPlayLevelOneContainer extends FrameLayout {

    /**
     * 预加载背景图原型
     */
    private ImageView background;
    /**
     * 加载顶部歌单背景图
     */
    private ImageView listBackground;
    /**
     * 加载顶部歌单背景图前景图
     */
    private ImageView listLayer;

    /**
     * 圆形图片父容器
     */
    private FrameLayout discContainer;
    /**
     * 圆形专辑图
     */
    private RealCircleImageView discImage;

    /**
     * Turns discImage one full circle every 20 seconds and repeats forever; it is created by the
     * first startRotation that finds the cover visible, and the pause and resume methods reuse it.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * 暂停时记录时间
     */
    private long pausedPlayTime;

    /**
     * 播放页监听
     */
    private RadioPlayView listener;

    /**
     * 列表背景渐入动画
     */
    private AlphaAnimation fadeInAnimation;
    /**
     * 列表背景渐出动画
     */
    private AlphaAnimation fadeOutAnimation;

    /**
     * 屏幕宽
     */
    private int screenWidth;
    /**
     * 屏幕高
     */
    private int screenHeight;

    public RadioPlayLevelOneContainer(Context context) {
        this(context, null);
    }

    public RadioPlayLevelOneContainer(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The other constructors end here, so inflation and view lookup run once per instance
     * whichever constructor is used.
     */
    public RadioPlayLevelOneContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layer's layout into this view itself and caches its children; the screen size
     * read here is what loadBackground passes to the image loader as the target size.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.radio_layout_level_one, this);
        background = findViewById(R.id.iv_radio_bg);
        discImage = findViewById(R.id.iv_disc);
        listBackground = findViewById(R.id.iv_radio_bg_list);
        listLayer = findViewById(R.id.iv_radio_bg_list_layer);
        discContainer = findViewById(R.id.fl_disc);

        screenWidth = DensityUtils.getScreenWidth(context);
        screenHeight = DensityUtils.getScreenHeight(context);
    }

    public void setListener(RadioPlayView listener) {
        this.listener = listener;
    }

    /**
     * A null set changes nothing. Visibility is settled before any image load, and a set without a
     * background URL clears the list images left over from an earlier set.
     */
    public void setData(DataRadioDramaSet radioDramaSet) {
        if (radioDramaSet == null) {
            return;
        }
        boolean hasBackground = !TextUtils.isEmpty(radioDramaSet.getBackgroundImgUrl());
        // 根据背景图状态，设置圆形图与顶部专辑背景图显示
        if (hasBackground) {
            listBackground.setVisibility(VISIBLE);
            listLayer.setVisibility(VISIBLE);
            discContainer.setVisibility(GONE);
        } else {
            listBackground.setImageDrawable(null);
            listLayer.setImageDrawable(null);
            listBackground.setVisibility(GONE);
            listLayer.setVisibility(GONE);
            discContainer.setVisibility(VISIBLE);

        }

        // The flag and the set id go to getSetDir to pick the set's download folder, so the cache
        // check below looks in the folder that matches the set's paid or VIP-free state.
        boolean setNeedBuy = radioDramaSet.isSetNeedBuy() || radioDramaSet.isVipFree();
        String cachePath = getSetCachePath(setNeedBuy, radioDramaSet.getSetId());
        // 存在缓存文件且无网络时，优先加载本地图
        if (new File(cachePath).exists() && !NetworkUtils2.isNetworkConnected(getContext())) {
            // The cover is decoded only when it is visible, that is when the set has no background
            // URL; the blurred background is decoded in both cases.
            if (!hasBackground) {
                loadDiscImage(radioDramaSet, cachePath);
            }
            loadBlurBackground(radioDramaSet, cachePath);
        } else {
            String setPic = radioDramaSet.getSetPic();
            if (!hasBackground) {
                ImageLoader.loadImage(setPic, discImage, R.drawable.radio_kl_icon_radio_player_page_placeholder);
            }
            // Blurs the set picture into the full-screen background at screen size, showing the
            // grey colour resource until the image arrives.
            ImageLoader.loadBlurImage(setPic
                    , background
                    , R.color.radio_color_f4f4f4
                    , DensityUtils.getScreenWidth(getContext())
                    , DensityUtils.getScreenHeight(getContext())
                    , 50
                    , 30);
        }

        // When the recorded progress has reached the duration, no list background is loaded here.
        // Otherwise an empty URL hides the list views again, and a non-empty one loads without the
        // fade-out.
        if (radioDramaSet.getProgress() < radioDramaSet.getDuration()) {
            loadBackground(radioDramaSet.getBackgroundImgUrl(), false);
        }


    }

    /**
     * 加载圆形图背景图
     *
     * @param set       专辑信息
     * @param cachePath 专辑存储位置
     */
    private void loadBlurBackground(DataRadioDramaSet set, String cachePath) {
        // An empty folder path skips decoding, and a null bitmap from a missing or unreadable file
        // is ignored; in both cases the background keeps its current image.
        if (!TextUtils.isEmpty(cachePath)) {
            Bitmap bitmap = decodeBitmap(cachePath, set.getDownSetPicBlur());
            if (bitmap != null) {
                background.setImageBitmap(bitmap);
            }
        }

    }

    /**
     * 圆形图信息
     *
     * @param set       专辑信息
     * @param cachePath 存储路径
     */
    private void loadDiscImage(DataRadioDramaSet set, String cachePath) {
        if (!TextUtils.isEmpty(cachePath)) {
            // Uses getDownSetPic as the file name where loadBlurBackground uses getDownSetPicBlur;
            // a failed decode leaves the current cover in place.
            Bitmap bitmap = decodeBitmap(cachePath, set.getDownSetPic());
            if (bitmap != null) {
                discImage.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 获取本地路径
     *
     * @param isVip   是否付费或会员免费
     * @param setId   专辑id
     * @return 本地存储路径
     */
    private String getSetCachePath(boolean isVip, long setId) {
        // Returns the download helper's folder for this set; setData treats the existence of this
        // folder as the sign that a local copy exists.
        return RadioDownloadHelper.getInstance().getSetDir(isVip, setId);
    }


    /**
     * 解析专辑背景图
     *
     * @param set  专辑信息存储文件夹地址
     * @param name 文件名
     * @return 返回bitmap
     */
    public Bitmap decodeBitmap(String set, String name) {
        try {
            // The path is a plain concatenation, so the folder string must already end with a
            // separator; folder "/a/b/" and name "c.jpg" read /a/b/c.jpg.
            String bgUrl = set + name;

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = true;
            options.inDensity = 160;
            // RGB_565 stores two bytes per pixel and no alpha, which is half the memory of
            // ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // decodeFile returns null for a missing or undecodable file, and any exception also
            // becomes null, so both callers check for null.
            return BitmapFactory.decodeFile(bgUrl, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 开始旋转动画
     */
    public void startRotation() {
        // 处于歌单背景图时不处理
        if (discContainer.getVisibility() != VISIBLE) {
            return;
        }

        // Built and started on the first call; later calls only restart it when pauseRotation or a
        // detach has stopped it.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(discImage, "rotation", 0f, 360f);
            // 设置 等速运动
            rotateAnimator.setInterpolator(new LinearInterpolator());
            // 20,000 ms per turn gives 18 degrees per second.
            rotateAnimator.setDuration((long) (20 * 1000));
            rotateAnimator.setRepeatCount(Animation.INFINITE);

            rotateAnimator.start();
        } else if (!rotateAnimator.isRunning()) {
            resumeRotation();
        }
    }

    /**
     * 恢复播放
     */
    public void resumeRotation() {
        // start() rewinds to zero, so setCurrentPlayTime must come after it to jump back to the
        // saved time; with 5000 ms saved the cover resumes at 90 degrees (5000 / 20000 × 360).
        if (rotateAnimator != null && !rotateAnimator.isRunning()) {
            rotateAnimator.start();
            rotateAnimator.setCurrentPlayTime(pausedPlayTime);
        }
    }

    /**
     * 暂停播放
     */
    public void pauseRotation() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            // The time is read before cancel so that resumeRotation can continue from the same
            // angle.
            pausedPlayTime = rotateAnimator.getCurrentPlayTime();
            rotateAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stops the endless rotation and both fades when the view leaves the window;
        // pausedPlayTime keeps its last saved value.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }

        if (fadeInAnimation != null) {
            fadeInAnimation.cancel();
        }

        if (fadeOutAnimation != null) {
            fadeOutAnimation.cancel();
        }
    }

    /**
     * 获取网络专辑背景图
     *
     * @param imgUrl   图片地址
     * @param isNeedAnim 是否需要重新播放动画
     */
    public synchronized void loadBackground(String imgUrl, boolean isNeedAnim) {
        // A non-empty URL shows both list views and loads the image; an empty or null URL only
        // hides them and leaves their images in place.
        if (!TextUtils.isEmpty(imgUrl)) {
            listBackground.setVisibility(VISIBLE);
            listLayer.setVisibility(VISIBLE);

            // Both fades are created once and reused: 0.4 to full opacity and back, one second
            // each.
            if (fadeInAnimation == null) {
                fadeInAnimation = new AlphaAnimation(0.4f, 1.0f);
                fadeInAnimation.setDuration(1000);
            }

            if (fadeOutAnimation == null) {
                fadeOutAnimation = new AlphaAnimation(1.0f, 0.4f);
                fadeOutAnimation.setDuration(1000);
            }

            // With isNeedAnim the old image first dims toward 0.4 while the new one loads; setData
            // passes false, so its load only fades in.
            if (isNeedAnim) {
                listBackground.startAnimation(fadeOutAnimation);
            }

            // The loader gets the screen size as the target size and the shared fade-in animation.
            ImageLoader.loadImageWithAnimation(getContext(), imgUrl, listBackground, -1, screenWidth, screenHeight, fadeInAnimation);
        } else {
            listBackground.setVisibility(GONE);
            listLayer.setVisibility(GONE);
        }
    }

}
