/*
 * Decorates live chat message rows. For each message it either draws a downloaded bubble skin or
 * falls back to a background chosen by user level. applyBubble first resets the row through
 * resetRowDecor, then asks loadBubbleConfig for the bubble's parsed config, which is cached per
 * id. It paints the config's nine-patch through setNinePatchBackground and adds positioned
 * ornament images, and any failure on that path drops to applyLevelBackground. The darkTheme field
 * carries the caller's theme into both painting helpers, and the weak maps keep each row view's
 * first-seen padding and margins so recycled rows can be put back before they are redrawn.
 */
package com.solrino.room.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.solrino.base.bean.data.BubbleConfigData;
import com.solrino.base.bean.data.DataBubbleChild;
import com.solrino.base.bean.dbdata.DataLottie;
import com.solrino.base.db.greendao.gen.DaoSession;
import com.solrino.base.db.greendao.gen.DataLottieDao;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.log.Logger;
import com.solrino.base.manage.db.DaoSessionManager;
import com.solrino.config.FeatureFlags;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.FileUtils;
import com.solrino.room.R;
import com.solrino.room.core.message.LiveChatMessage;

import java.io.File;
import java.util.WeakHashMap;

public class LoadBubbleUtil {
    private static final String TAG = "LoadBubbleUtil";

    /**
     * Parsed bubble configs keyed by bubble id. Only successful parses are stored, so a missing or
     * broken bubble is looked up again on every bind.
     */
    private LongSparseArray bubbleCache;

    /** Layout values of each row view as first seen, restored before every bind. */
    private final WeakHashMap<View, int[]> savedPadding = new WeakHashMap<>();
    /**
     * Both maps have weak keys, so a row view's saved values can be dropped once nothing else
     * refers to that view.
     */
    private final WeakHashMap<View, int[]> savedMargins = new WeakHashMap<>();

    /**
     * Theme of the current applyBubble call, kept so applyLevelBackground and
     * setNinePatchBackground can read it. applyBubble sets it before either helper runs.
     */
    private boolean darkTheme;

    /**
     * Holder idiom: INSTANCE is built only when getInstance first touches this nested class.
     */
    private static class SingletonHolder {
        private static final LoadBubbleUtil INSTANCE = new LoadBubbleUtil();
    }

    public static LoadBubbleUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private LoadBubbleUtil() {
        bubbleCache = new LongSparseArray();
    }

    /**
     * Three cases clear childContentBg and fall back to the level background: no bubble or a
     * non-positive id, no loadable config, or a nine-patch that does not decode or lacks a chunk.
     * Otherwise the bubble image is painted, content margins and minimum width come from the
     * config, and each child ornament is added to bubbleBg.
     */
    public void applyBubble(LiveChatMessage msg, View content, View medalLeftView, View medalMiddleView, View medalRightView, RelativeLayout bubbleBg, View childContent, View childContentBg, boolean darkTheme) {
        this.darkTheme = darkTheme;
        Context context = content.getContext();
        // Reset first so a recycled row does not keep a previous message's ornaments, medals,
        // padding or margins.
        resetRowDecor(content, medalLeftView, medalMiddleView, medalRightView, bubbleBg, childContent);
        if (null == msg.bubble || msg.bubble.getBubbleId() <= 0) {
            if (null != childContentBg) childContentBg.setBackground(null);
            applyLevelBackground(msg, content, medalLeftView, medalMiddleView, medalRightView);
            return;
        }
        //bubble not null
        BubbleConfigData config = loadBubbleConfig(msg.bubble.getBubbleId());
        if (null == config) {
            if (null != childContentBg) childContentBg.setBackground(null);
            applyLevelBackground(msg, content, medalLeftView, medalMiddleView, medalRightView);
            return;
        }
        // getImagePath already ends with a separator, so the file name is appended directly.
        String imageFile = config.getImagePath() + config.getAndroidImageNameV2();
        if (!setNinePatchBackground(content, childContentBg, imageFile, config.getBgRepeatCount())) {
            if (null != childContentBg) childContentBg.setBackground(null);
            applyLevelBackground(msg, content, medalLeftView, medalMiddleView, medalRightView);
            Logger.log(TAG, "气泡点9背景加载失败");
            return;
        }
        content.setMinimumWidth(DensityUtils.dpToPx(context, config.getMinimumWidth()));
        bubbleBg.removeAllViews();
        bubbleBg.setVisibility(View.VISIBLE);
        // Requires childContent to sit in a RelativeLayout. These margins are undone on the next
        // bind, because resetRowDecor restores the values it saved when it first saw the view.
        RelativeLayout.LayoutParams params31 = (RelativeLayout.LayoutParams) childContent.getLayoutParams();
        params31.rightMargin = DensityUtils.dpToPx(context, config.getContentRightMargin());
        params31.leftMargin = DensityUtils.dpToPx(context, config.getContentLeftMargin());
        params31.topMargin = DensityUtils.dpToPx(context, config.getContentTopMargin());
        params31.bottomMargin = DensityUtils.dpToPx(context, config.getContentBottomMargin());

        for (DataBubbleChild child : config.getChildList()) {
            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(context, child.getWidth()), DensityUtils.dpToPx(context, child.getHeight()));
            ImageLoader.displayImage(config.getImagePath() + child.getImageName(), imageView);
            // Ornaments are anchored by left first, else by right; with neither set, the view
            // keeps the default top-left placement with no margins. A bottom value aligns the view
            // to the parent's bottom and is negated, so a bottom of 4 dp pushes the image 4 dp
            // past the lower edge.
            if (null != child.getLeft()) {
                params2.leftMargin = DensityUtils.dpToPx(context, child.getLeft());
                if (null != child.getBottom()) {
                    params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params2.bottomMargin = -DensityUtils.dpToPx(context, child.getBottom());
                } else {
                    params2.topMargin = DensityUtils.dpToPx(context, child.getTop());
                }
            } else if (null != child.getRight()) {
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Offset in dp added to the right value: half of blankWidth minus pxToDp of
                // blankWidth. It is zero whenever pxToDp returns exactly half, and the sum is then
                // converted and negated like the other margins.
                float padding = (config.getBlankWidth() / 2f) - DensityUtils.pxToDp(context, config.getBlankWidth());
                params2.rightMargin = (int) -(float) DensityUtils.dpToPx(context, child.getRight() + padding);
                if (null != child.getBottom()) {
                    params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params2.bottomMargin = -DensityUtils.dpToPx(context, child.getBottom());
                } else {
                    params2.topMargin = DensityUtils.dpToPx(context, child.getTop());
                }
            }
            imageView.setLayoutParams(params2);
            bubbleBg.addView(imageView);
        }

    }

    /**
     * The first call for a view only records its padding and margins; every later call writes
     * those recorded values back. Medals are hidden and bubble ornaments removed on every call.
     */
    private void resetRowDecor(View content, View medalLeftView, View medalMiddleView, View medalRightView, RelativeLayout bubbleBg, View childContent) {
        if (null != medalLeftView) medalLeftView.setVisibility(View.GONE);
        if (null != medalMiddleView) medalMiddleView.setVisibility(View.GONE);
        if (null != medalRightView) medalRightView.setVisibility(View.GONE);
        int[] pad = savedPadding.get(content);
        if (null == pad) {
            savedPadding.put(content, new int[]{content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), content.getPaddingBottom()});
        } else {
            content.setPadding(pad[0], pad[1], pad[2], pad[3]);
        }
        if (null != bubbleBg) {
            bubbleBg.removeAllViews();
            bubbleBg.setVisibility(View.GONE);
        }
        if (null != childContent && childContent.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) childContent.getLayoutParams();
            int[] m = savedMargins.get(childContent);
            if (null == m) {
                savedMargins.put(childContent, new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin});
            } else {
                lp.leftMargin = m[0];
                lp.topMargin = m[1];
                lp.rightMargin = m[2];
                lp.bottomMargin = m[3];
                childContent.setLayoutParams(lp);
            }
        }
    }

    /**
     * Picks a background by level band, each band including its lower bound and excluding its
     * upper one. With the flag off, level 40 is low, 60 is mid, 80 is high and 20 falls to the
     * default; with the flag on, 120 is mid. In the mid and high bands, dark theme also paints the
     * first two children of content's parent, so that parent must have at least two.
     */
    private void applyLevelBackground(LiveChatMessage msg, View linearLayout, View medalLeftView, View medalMiddleView, View medalRightView) {
        int low, mid, high;

        // 等级阈值取决于配置开关
        if (FeatureFlags.raisedLevelThresholds) {
            low = 50;
            mid = 100;
            high = 130;
        } else {
            low = 35;
            mid = 55;
            high = 75;
        }

        Context context = linearLayout.getContext();
        if (msg.level >= low && msg.level < mid) {
            if (darkTheme) {
                linearLayout.setBackgroundResource(R.drawable.rect_90d36767_c6);
            } else {
                linearLayout.setBackgroundResource(R.drawable.rect_54730000_c6);
            }
        } else if (msg.level >= mid && msg.level < high) {
            if (darkTheme) {
                ViewGroup layout = (ViewGroup) ((ViewGroup) linearLayout).getParent();
                layout.getChildAt(0).setBackgroundResource(R.drawable.bg_live_comment_user_more_than_one_hundred);
                layout.getChildAt(1).setBackgroundResource(R.drawable.bg_live_comment_user_more_than_one_hundred);
            }
            linearLayout.setBackgroundResource(R.drawable.bg_live_comment_user_more_than_one_hundred);
        } else if (msg.level >= high) {
            if (darkTheme) {
                ViewGroup layout = (ViewGroup) ((ViewGroup) linearLayout).getParent();
                layout.getChildAt(0).setBackgroundResource(R.drawable.kl_bg_bubble_150);
                layout.getChildAt(1).setBackgroundResource(R.drawable.kl_bg_bubble_150);
            }
            linearLayout.setBackgroundResource(R.drawable.kl_bg_bubble_150);
            // Medal views are only made visible here. applyBubble hides them before each bind.
            medalLeftView.setVisibility(View.VISIBLE);
            medalMiddleView.setVisibility(View.VISIBLE);
            medalRightView.setVisibility(View.VISIBLE);
            // Padding changes only in the high band; resetRowDecor puts the original back on the
            // next bind.
            linearLayout.setPadding(DensityUtils.dpToPx(context, 6), 0, DensityUtils.dpToPx(context, 7), 0);
        } else {
            if (darkTheme) {
                linearLayout.setBackgroundResource(R.drawable.rect_cc1d1d1d_c6);
            } else {
                linearLayout.setBackgroundResource(R.drawable.rect_bg_800000_line_33ffffff_c6);
            }
        }
    }

    /**
     * Looks in the cache first, then for the DataLottie row whose LottieId equals the bubble id,
     * then checks for bubble.json and the images folder under its json path, then parses with
     * Gson. Any missing piece returns null without caching.
     */
    private BubbleConfigData loadBubbleConfig(long bubbleId) {
        if (null != bubbleCache.get(bubbleId)) return (BubbleConfigData) bubbleCache.get(bubbleId);

        DaoSession daoSession = DaoSessionManager.getInstance().getDaoSession();
        if (null == daoSession) {
            Logger.log(TAG, "daoSession is null");
            return null;
        }
        DataLottie dataLottie = daoSession.getDataLottieDao().queryBuilder().where(DataLottieDao.Properties.LottieId.eq(bubbleId)).unique();
        if (null == dataLottie) {
            Logger.log(TAG, "找不到对应的气泡id");
            return null;
        }
        File oldfile = new File(dataLottie.getJsonPath(), "bubble.json");
        File oldImageFile = new File(dataLottie.getJsonPath(), "images");
        if (!oldfile.exists() || !oldImageFile.exists()) {
            Logger.log(TAG, "BubbleRes is not available");
            return null;
        }
        //读取json
        String jsonString = FileUtils.readText(dataLottie.getJsonPath(), "bubble.json");
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            BubbleConfigData bubbleConfig = gson.fromJson(jsonString, BubbleConfigData.class);
            // The trailing separator lets callers append image names directly.
            bubbleConfig.setImagePath(dataLottie.getJsonPath() + File.separator + "images" + File.separator);
            bubbleCache.put(bubbleId, bubbleConfig);
            Logger.log(TAG, bubbleConfig.toString());
            return bubbleConfig;
        } catch (Exception e) {
            Logger.log(TAG, "BubbleRes jsonformat:" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param target       设置背景的view
     * @param targetB      非空时代替target设置背景的view
     * @param nPathPath9   点9图文件路径
     * @param bgRepeatCout 暗色主题下设置背景的子view数量
     * @return 是否设置成功
     */
    private boolean setNinePatchBackground(View target, View targetB, String nPathPath9, int bgRepeatCout) {
        // Returns false when the file does not decode or its bitmap carries no nine-patch chunk;
        // applyBubble then falls back to the level background.
        Bitmap bitmap = BitmapFactory.decodeFile(nPathPath9);
        if (bitmap == null) return false;
        byte[] chunk = bitmap.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(chunk)) {
            // One drawable instance is shared by every view it is set on.
            NinePatchDrawable np = new NinePatchDrawable(target.getResources(), bitmap, chunk, new Rect(), null);
            if (darkTheme) {
                // Dark theme paints siblings of target from index 0 up to bgRepeatCout, stopping
                // early when the parent has fewer children; target is painted only if it falls in
                // that range. A bgRepeatCout of 0 paints nothing but still returns true.
                ViewGroup layout = (ViewGroup) ((ViewGroup) target).getParent();
                for (int i = 0; i < bgRepeatCout; i++) {
                    if (i == layout.getChildCount()) return true;
                    layout.getChildAt(i).setBackground(np);
                }
            } else if (null != targetB) {
                // Light theme with a separate background view moves the image there and clears
                // target.
                targetB.setBackground(np);
                target.setBackground(null);
            } else {
                target.setBackground(np);
            }
            return true;
        }
        return false;
    }
}
