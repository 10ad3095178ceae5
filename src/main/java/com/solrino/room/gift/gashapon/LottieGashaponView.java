/*
 * Plays a gashapon payout animation from files stored on the device. playGashapon looks up the
 * DataLottie row for the id in the greenDAO database, expects data.json and an images folder under
 * its json path, and parses the composition from the JSON stream. Images are decoded from that
 * folder by an ImageAssetDelegate whose bitmap format depends on the device's total memory. Once
 * parsing succeeds the view is made visible and playback starts, and animation start and end are
 * forwarded to the caller's listener.
 */
package com.solrino.room.gift.gashapon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.solrino.base.bean.dbdata.DataLottie;
import com.solrino.base.db.greendao.gen.DataLottieDao;
import com.solrino.base.log.Logger;
import com.solrino.base.manage.db.DaoSessionManager;
import com.solrino.base.utils.AudioUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * gashapon 派彩动效加载
 */
public class LottieGashaponView extends LottieAnimationView {
    /**
     * Only the one-argument constructor sets context and memoryGb; with the other two, memoryGb
     * stays 0, and 0 is at most 4, so images decode as RGB_565.
     */
    private Context context;
    private static final String TAG = "LottieGiftView";
    private int memoryGb;
    private long gashaponId;

    public LottieGashaponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LottieGashaponView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieGashaponView(Context context) {
        super(context);
        this.context = context;
        initMemoryGb();
    }

    private void initMemoryGb() {
        // Each division by 1024 truncates, so 6,000,000,000 becomes 5 and any total below 1024³
        // becomes 0.
        memoryGb = (int) (AudioUtils.getTotalMemory(context) / 1024L / 1024L / 1024L);
    }

    public interface LottieLoadCallback {
        void onLoadSuccess();

        void onLoadError(String errorMsg);
    }

    public void playGashapon(long gashaponId, final Animator.AnimatorListener animatorListener, final LottieLoadCallback callback) {
        this.gashaponId = gashaponId;
        DataLottieDao dataResourceDao = DaoSessionManager.getInstance()
                .getDaoSession()
                .getDataLottieDao();
       final DataLottie dataLottie = dataResourceDao.queryBuilder()
               .where(DataLottieDao.Properties.LottieId.eq(gashaponId))
               .unique();
        // With no row for the id the method returns after logging, and neither callback method is
        // called.
        if (dataLottie == null) {
            Logger.log(TAG, "没有对应的lottie资源");
            return;
        }
        final File jsonFile = new File(dataLottie.getJsonPath(), "data.json");
        final File file = new File(dataLottie.getJsonPath(), "images");
        // 无回调时仍尝试加载
        if ((!jsonFile.exists() || !file.exists()) && callback != null) {
            callback.onLoadError("lottie resource is not available");
            return;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(jsonFile);
        } catch (IOException e) {
            if (callback != null) {
                callback.onLoadError(e.getMessage());
            }
            e.printStackTrace();
            return;
        }
        final String absolutePath = file.getAbsolutePath();
        // Safe mode is enabled only on API 28 and above; hardware rendering is requested on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.setSafeMode(true);
        }
        this.setRenderMode(RenderMode.HARDWARE);
        // Each call adds another listener and none is removed here, so a view played several times
        // forwards events to every listener passed so far.
        addAnimatorListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animation);
                }
            }
        });
        setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inScaled = true;
                options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
                // At 4 or less, RGB_565 is used, which takes 2 bytes per pixel instead of
                // ARGB_8888's 4.
                if (memoryGb <= 4) {
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                }
                final String name = asset.getFileName();
                // Each asset is read from the images folder by its file name; decodeFile returns
                // null when the file is missing or cannot be decoded.
                return BitmapFactory.decodeFile(absolutePath + File.separator + name, options);
            }
        });

        // The JSON path serves as the composition cache key, and only a success listener is
        // attached.
        LottieCompositionFactory.fromJsonInputStream(fis, jsonFile.getAbsolutePath())
                .addListener(new LottieListener<LottieComposition>() {
                    @Override
                    public void onResult(@NonNull LottieComposition composition) {
                        // The view is shown and the composition set before playAnimation, since
                        // playback needs a composition in place.
                        setVisibility(View.VISIBLE);
                        setComposition(composition);
                        playAnimation();
                    }
                });
    }


}
