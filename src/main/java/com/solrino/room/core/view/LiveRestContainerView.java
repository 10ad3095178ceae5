/*
 * Builds a horizontally centred ViewPager of rest-room cards in code and relays data and callbacks
 * to its LiveRestPagerAdapter. bind hands the banner and room info to the adapter.
 * setReservationVisibility reaches the preview card through its tag. loadVirtualModel downloads a
 * model through LiveRestModelManager, then passes it to the virtual view if one is set and to the
 * listener saved by bind.
 */
package com.solrino.room.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataRestRoomBannerInfo;
import com.solrino.base.bean.data.DataSingleVirtualModel;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.core.adapter.LiveRestPagerAdapter;

/**
 * 休息室所有视图的容器。
 */
public class LiveRestContainerView extends FrameLayout {
    /**
     * Tag set on the pager's wrapping frame so that other views can find it with findViewWithTag.
     */
    public static final String TAG_VIEW_PAGER = "LiveRestContainerView#ViewPager";

    private ViewPager viewPager;
    private LiveRestPagerAdapter pagerAdapter;
    private DataLiveRoomInfo roomInfo;
    private LiveRestVirtualView virtualView;
    private LiveRestCardPreviewView previewView;
    private VirtualModelListener virtualModelListener;

    public LiveRestContainerView(Context context) {
        this(context, null);
    }

    public LiveRestContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRestContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        viewPager = new ViewPager(getContext());
        viewPager.setPageTransformer(false, new ScalePageTransformer());
        // Keeps up to five pages on each side of the current one alive, so neighbouring cards stay
        // laid out for the scale transform.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setPageMargin(DensityUtils.dip2px(getContext(), 13));
        // The pager is only 316 by 174 dp. Turning off child clipping on it and on its wrapper
        // keeps side cards visible where they extend past those bounds.
        viewPager.setClipChildren(false);
        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        pagerAdapter = new LiveRestPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        FrameLayout.LayoutParams viewPagerParams = new LayoutParams(
                DensityUtils.dip2px(getContext(), 316),
                DensityUtils.dip2px(getContext(), 174));
        viewPagerParams.gravity = Gravity.CENTER_HORIZONTAL;

        FrameLayout viewPagerContainer = new FrameLayout(getContext());
        viewPagerContainer.setTag(TAG_VIEW_PAGER);
        viewPagerContainer.setClipChildren(false);
        viewPagerContainer.addView(viewPager, viewPagerParams);
        LayoutParams viewPagerContainerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        viewPagerContainerParams.topMargin = DensityUtils.dip2px(getContext(), 130);
        addView(viewPagerContainer, viewPagerContainerParams);
    }

    public void setLiveRestCallback(LiveRestContract.LiveRoomListener callback) {
        pagerAdapter.setCallback(callback);
    }

    public void setReservationVisibility(int visibility) {
        // The preview card is found lazily among descendants by its tag and then cached. Until the
        // adapter has added it the lookup returns null, the call is ignored, and the lookup runs
        // again next time.
        if (previewView == null) {
            previewView = findViewWithTag(LiveRestCardPreviewView.TAG);
        }
        if (previewView == null) {
            return;
        }

        // A paid room always asks for a visible reservation button, whatever the argument. The
        // card itself still ignores the request for anchors.
        if (roomInfo != null && roomInfo.getGoldPrice() > 0) {
            previewView.setReservationVisibility(View.VISIBLE);
        } else {
            previewView.setReservationVisibility(visibility);
        }
    }

    public void bind(DataRestRoomBannerInfo bannerInfo, DataLiveRoomInfo liveRoomInfo,
                     VirtualModelListener listener) {
        // Both arguments are required. With either one null, the adapter keeps its previous data
        // and the saved room and listener stay unchanged.
        if (bannerInfo == null || liveRoomInfo == null) {
            return;
        }

        this.roomInfo = liveRoomInfo;
        this.virtualModelListener = listener;

        pagerAdapter.setData(viewPager, bannerInfo, roomInfo);
    }

    public void loadVirtualModel(DataSingleVirtualModel virtualModel) {
        LiveRestModelManager.getInstance().downloadVirtualModel(virtualModel,
                new LiveRestContract.SimpleCallback() {
                    @Override
                    public void onModelReady(DataSingleVirtualModel virtualModel) {
                        super.onModelReady(virtualModel);
                        if (virtualView != null) {
                            virtualView.showVirtualModel(virtualModel);
                        }
                        if (virtualModelListener != null) {
                            // The listener passed to the latest bind receives every model that
                            // becomes ready.
                            virtualModelListener.onVirtualModelLoaded(virtualModel);
                        }
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void reset() {

    }

    /**
     * position is 0 for the centred page, -1 for the page to its left and 1 for the page to its
     * right.
     */
    class ScalePageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE_DELTA = 0.65F;

        @Override
        public void transformPage(@NonNull View page, float position) {
            // 两侧页面按偏移量缩小，偏移一页时缩放到 MIN_SCALE_DELTA
            final float scaleFactor = position < 0 ? (1 - MIN_SCALE_DELTA) : -(1 - MIN_SCALE_DELTA);
            // Scale equals 1 - 0.35 * |position|. That gives 1 at the centre, 0.825 at half a
            // page, 0.65 one page away and 0.3 two pages away.
            final float scaleFactor2X = 1 + scaleFactor * position;

            // Scaling about the edge nearer the centre page keeps a shrunken side card next to the
            // centre card instead of shrinking toward its own middle.
            if (position < 0) {
                page.setPivotX(page.getWidth());
                page.setPivotY(page.getHeight() / 2);
            } else {
                page.setPivotX(0);
                page.setPivotY(page.getHeight() / 2);
            }
            page.setScaleX(scaleFactor2X);
            page.setScaleY(scaleFactor2X);
        }
    }

    /**
     * Notified when a model downloaded through loadVirtualModel is ready.
     */
    public interface VirtualModelListener {

        void onVirtualModelLoaded(DataSingleVirtualModel modelBean);
    }
}
