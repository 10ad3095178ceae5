/*
 * Hosts a three-column grid of drama sets with a select-all button, a second button whose label
 * follows the mode, and a badge that counts pending downloads. Tapping a single set flies a small
 * red dot along a curve from the tapped item to the finish view. Only when that flight ends is the
 * set recorded in pendingIds and its download started. Select-all turns an editing mode on or off
 * in the adapter, and selectAllItems moves the adapter's pending set ids into pendingIds.
 * setAdapter and setSwitchMode must run before setCurrDownCount, setAllStatus or any click,
 * because those read adapter and switchMode directly.
 */
package com.solrino.radio.down.layer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataRadioDownBean;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.network.download.DownloadRecord;
import com.solrino.base.network.download.RadioDownloadHelper;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.radio.R;
import com.solrino.radio.view.MemberPlayHintDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import swipetoloadlayout.SwipeToLoadLayout;

public class DownLayerView extends FrameLayout {

    /**
     * Modes passed to adapter.setDownloadMode: selected while select-all editing is on, deselected
     * when it is turned off, and reset after selectAllItems commits the selection.
     */
    public static final int STATE_SELECTED = -1;
    public static final int STATE_DESELECTED = -2;
    public static final int STATE_RESET = -3;

    private Context context;

    private TextView selectAllView;

    private RecyclerView recyclerView;

    private TextView signIcon;

    private TextView deleteView;

    /**
     * When true, select-all ignores taps. selectAllItems sets it, and setCurrDownCount recomputes
     * it as "the adapter has no pending set ids".
     */
    private boolean selectDisabled;

    private View finishView;

    /**
     * Theme stored by setSwitchMode. It must be set before setAllStatus or setCurrDownCount run,
     * because both read its colors.
     */
    private ThemeColors switchMode;

    /**
     * True while select-all mode is on. While it holds, single-item taps in startFlyAnimation do
     * nothing and the badge adds in the adapter's pending set ids.
     */
    private boolean editing;

    ViewGroup rootView;

    /**
     * Set ids counted by the badge. setCurrDownCount refills it, selectAllItems and each finished
     * flight add to it, and removeItem removes from it.
     */
    List<Long> pendingIds = new ArrayList<>();

    /**
     * Download beans keyed by set id. Each is stored when its flight ends and removed in
     * removeItem.
     */
    Map<Long, DataRadioDownBean> downloadBeans = new HashMap<>();

    /**
     * Set ids whose fly animation is still running.
     */
    List<Long> flyingIds = new ArrayList<>();

    /**
     * A single 20x20 pixel params object that every fly dot shares.
     */
    private FrameLayout.LayoutParams flyLayoutParams;

    private ImageView flyImage;

    /**
     * Window position of rootView, captured only when flyImage is first created; later flights
     * reuse it, as they do finishLocation. startLocation holds the center of the last tapped item.
     */
    int[] rootLocation = new int[2];

    int[] finishLocation = new int[2];

    int[] startLocation = new int[2];

    private DownLayerAdapter adapter;

    /**
     * The most recently started flight. startFlyAnimation checks whether it is still running to
     * decide whether a fresh dot is needed.
     */
    ObjectAnimator animator;

    private DownLayerCallback callback;

    public DownLayerView(Context context) {
        super(context);
        initView(context);
    }

    public DownLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DownLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout into this view and wires the grid, its spacing and both buttons. Both
     * pull-to-refresh and load-more are turned off on the swipe layout.
     */
    private void initView(Context context) {
        this.context = context;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.radio_layout_down_layer_view, this, true);

        selectAllView = rootView.findViewById(R.id.tv_select_all);
        recyclerView = rootView.findViewById(R.id.swipe_target);
        finishView = rootView.findViewById(R.id.fl_finish_view);

        signIcon = rootView.findViewById(R.id.icon_sign);
        deleteView = rootView.findViewById(R.id.tv_wait_to_deletes);

        SwipeToLoadLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_to_load_layout);
        swipeRefreshLayout.setLoadMoreEnabled(false);
        swipeRefreshLayout.setRefreshEnabled(false);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position < 3) {
                    outRect.top = DensityUtils.dip2px(getContext(), 10);
                }
                if (position % 3 == 0) {
                    outRect.right = DensityUtils.dip2px(getContext(), 5);
                } else if (position % 3 == 1) {
                    outRect.left = DensityUtils.dip2px(getContext(), 5);
                    outRect.right = DensityUtils.dip2px(getContext(), 5);
                } else {
                    outRect.left = DensityUtils.dip2px(getContext(), 5);
                }
                outRect.bottom = DensityUtils.dip2px(getContext(), 10);
            }
        });

        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // While editing, a tap only clears editing, and only when the callback reports the
                // list as editable. Outside editing, a tap opens the my-download deep link and
                // reports onEnterEdit.
                if (editing) {
                    if (callback != null && callback.isEditable()) {
                        editing = !editing;
                    }
                } else {
                    SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildMyDownloadUrl());
                    if (null != callback) {
                        callback.onEnterEdit();
                    }
                }
            }
        });

        selectAllView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Select-all does nothing when the adapter has no pending set ids or selection is
                // disabled.
                int size = adapter.getPendingSetIds().size();
                if (size <= 0 || selectDisabled) {
                    return;
                }

                editing = !editing;
                // Entering editing shows the adapter's pending count plus pendingIds on the badge,
                // so 5 selectable plus 2 already pending shows 7. Leaving editing falls back to
                // updateCount.
                if (editing) {
                    signIcon.setVisibility(VISIBLE);
                    signIcon.setText(String.valueOf(adapter.getPendingSetIds().size() + pendingIds.size()));
                    editing = true;
                } else {
                    updateCount();
                }

                adapter.setDownloadMode(editing ? STATE_SELECTED : STATE_DESELECTED);

                deleteView.setText(editing ? context.getString(R.string.radio_down_select_confirm_down) : context.getString(R.string.radio_down_select_look_default));

                selectAllView.setText(editing ? context.getString(R.string.radio_cancel_down) : context.getString(R.string.radio_down_all_txt));
            }
        });

    }

    /**
     * The badge shows pendingIds.size(), plus the adapter's pending set ids while editing: 2
     * pending and 4 selectable shows 6 in editing mode and 2 otherwise. The badge is hidden
     * whenever pendingIds is empty, even while editing.
     */
    final void updateCount() {
        if (pendingIds.size() > 0) {
            signIcon.setVisibility(VISIBLE);
            int downed = pendingIds.size();
            if (editing) {
                downed = pendingIds.size() + adapter.getPendingSetIds().size();
            }

            signIcon.setText(String.valueOf(downed));
        } else {
            signIcon.setVisibility(GONE);
        }
    }

    /**
     * The adapter is stored even when there is no RecyclerView, because the click handlers and
     * counts read it directly.
     */
    public void setAdapter(DownLayerAdapter adapter) {
        this.adapter = adapter;
        if (recyclerView != null)
            recyclerView.setAdapter(adapter);
    }

    /**
     * Applies the theme's background to the root, and its normal text color and item background to
     * select-all. The theme is kept for the later color switches in setAllStatus and
     * setCurrDownCount.
     */
    public void setSwitchMode(ThemeColors switchMode) {
        this.switchMode = switchMode;
        int themeColorResId = switchMode.getDarkBackgroundColor();
        rootView.setBackgroundColor(getResources().getColor(themeColorResId));

        int textColor = switchMode.getNormalTextColor();

        selectAllView.setTextColor(getResources().getColor(textColor));
        selectAllView.setBackgroundResource(switchMode.getSelectedItemBackground());
    }

    public void setDownLayerCallBack(DownLayerCallback downLayerCallback) {
        this.callback = downLayerCallback;
    }

    public interface DownLayerCallback {

        void onEnterEdit();

        boolean isEditable();
    }

    /**
     * Commits the selection: every pending set id of the adapter is appended to pendingIds,
     * select-all is locked, editing ends, and the adapter mode and labels are reset. The
     * select-all text is then greyed with the locked color of the given theme.
     */
    public void selectAllItems(ThemeColors colors) {
        pendingIds.addAll(adapter.getPendingSetIds());

        selectDisabled = true;
        editing = false;

        adapter.setDownloadMode(STATE_RESET);

        deleteView.setText(context.getString(R.string.radio_down_select_look_default));
        selectAllView.setText(context.getString(R.string.radio_down_all_txt));
        selectAllView.setTextColor(context.getResources().getColor(colors.getLockedTextColor()));

        updateCount();
    }

    /**
     * The long argument boxes to Long, so pendingIds.remove removes by value rather than by index.
     */
    public void removeItem(long downLid) {
        downloadBeans.remove(downLid);
        pendingIds.remove(downLid);
        updateCount();
    }

    public void setAllStatus(List<Long> setIds) {

        // Only a non-null empty list gets the locked color; a null or non-empty list gets the
        // normal color.
        if (setIds != null && setIds.size() == 0) {
            selectAllView.setTextColor(context.getResources().getColor(switchMode.getLockedTextColor()));
        } else {
            selectAllView.setTextColor(context.getResources().getColor(switchMode.getNormalTextColor()));
        }
    }

    /**
     * Rebuilds pendingIds from the records whose status is not 200, skipping ids already added. It
     * then derives selectDisabled and the select-all color from whether the adapter still has
     * pending set ids. The downs map must not be null.
     */
    public void setCurrDownCount(Map<Long, DownloadRecord> downs) {
        pendingIds.clear();
        if (downs.size() > 0) {
            Set<Map.Entry<Long, DownloadRecord>> entries = downs.entrySet();
            Iterator<Map.Entry<Long, DownloadRecord>> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, DownloadRecord> next = iterator.next();
                DownloadRecord record = next.getValue();
                if (record.getStatus() != 200) {
                    if (!pendingIds.contains(next.getKey())) {
                        pendingIds.add(next.getKey());
                    }
                }
            }
        }

        selectDisabled = adapter.getPendingSetIds().size() == 0;

        if (adapter.getPendingSetIds().size() > 0) {
            selectAllView.setTextColor(context.getResources().getColor(switchMode.getNormalTextColor()));
        } else {
            selectAllView.setTextColor(context.getResources().getColor(switchMode.getLockedTextColor()));
        }

        updateCount();
    }

    public void startFlyAnimation(View view, DataRadioDownBean downBean) {
        final DataRadioDramaSet dramaSet = downBean.getDramaSet();

        if (dramaSet != null) {
            // A tap is ignored while editing, or when its set is already pending or still in
            // flight.
            if (!editing && !pendingIds.contains(dramaSet.getSetId()) && !flyingIds.contains(dramaSet.getSetId())) {
                // A set marked VIP-free needs a VIP account; any other account gets the member
                // hint dialog and no flight.
                if (dramaSet.isVipFree() && !ServiceHub.getInstance().getAccountService().isVip()) {
                    MemberPlayHintDialog dialog = new MemberPlayHintDialog(getContext());
                    dialog.show();
                    return;
                }

                final DataRadioDownBean bean = downBean;

                // The start point is the center of the tapped view, in window coordinates.
                view.getLocationInWindow(startLocation);
                startLocation[0] += view.getWidth() / 2;
                startLocation[1] += view.getHeight() / 2;


                // If a flight is still running, its dot stays in place, so this flight gets a new
                // dot. Otherwise the dot of an earlier, finished flight is reused.
                if (animator != null && animator.isRunning()) {
                    flyImage = new ImageView(getContext());
                    flyImage.setImageResource(R.drawable.radio_round_size_8_red);
                    if (flyLayoutParams == null)
                        flyLayoutParams = new FrameLayout.LayoutParams(20, 20);
                    flyImage.setLayoutParams(flyLayoutParams);
                }

                // On the first flight only, the root and finish positions are measured and the
                // first dot is created.
                if (flyImage == null) {
                    rootView.getLocationInWindow(rootLocation);
                    finishView.getLocationInWindow(finishLocation);
                    flyImage = new ImageView(getContext());
                    flyImage.setImageResource(R.drawable.radio_round_size_8_red);

                    if (flyLayoutParams == null) {
                        flyLayoutParams = new FrameLayout.LayoutParams(20, 20);
                    }

                    flyImage.setLayoutParams(flyLayoutParams);
                }

                // A reused dot was removed from rootView when its flight ended, so it is added
                // back here.
                if (flyImage.getParent() == null) {
                    rootView.addView(flyImage);
                }

                // Positions are relative to rootView because the dot lives inside it.
                flyImage.setX(startLocation[0] - rootLocation[0]);
                flyImage.setY(startLocation[1] - rootLocation[1]);

                // The download starts only when the animation ends. A second tap on the same set
                // during the 800 ms flight is skipped because the set is in flyingIds.
                flyingIds.add(dramaSet.getSetId());
                animateFly(flyImage, startLocation, finishLocation, new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // On landing, the set leaves flyingIds and joins pendingIds and
                        // downloadBeans, its download starts, and the badge updates. The dot that
                        // just landed is then taken off rootView.
                        if (null != dramaSet) {
                            flyingIds.remove(dramaSet.getSetId());
                            pendingIds.add(dramaSet.getSetId());
                            downloadBeans.put(dramaSet.getSetId(), bean);
                            RadioDownloadHelper.getInstance().startDownload(bean, dramaSet);
                            updateCount();
                            Object target = ((ObjectAnimator) animation).getTarget();

                            rootView.removeView((View) target);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a quadratic curve from start to finish, both shifted into rootView coordinates. The
     * control point sits at the finish x and the start y, so the dot first runs sideways and then
     * bends toward the target. The flight lasts 800 ms, and each frame moves the view to the
     * evaluated point.
     */
    private void animateFly(ImageView flyView, int[] startLocation, int[] finishLocation, SimpleAnimatorListener listener) {
        PointF startP = new PointF();
        PointF endP = new PointF();
        PointF controlP = new PointF();

        startP.x = startLocation[0] - rootLocation[0];
        startP.y = startLocation[1] - rootLocation[1];
        endP.x = finishLocation[0] - rootLocation[0];
        endP.y = finishLocation[1] - rootLocation[1];

        controlP.x = endP.x;
        controlP.y = startP.y;

        animator = ObjectAnimator.ofObject(flyView, "mPointF", new PointEvaluator(controlP), startP, endP);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();

                flyView.setX(pointF.x);
                flyView.setY(pointF.y);
                flyView.invalidate();
            }
        });
        animator.addListener(listener);
        animator.start();
    }

    /**
     * Evaluates the quadratic Bézier (1-t)²·P0 + 2t(1-t)·C + t²·P1 for the fixed control point.
     * For example, start (0,0), control (100,0) and end (100,200) at t = 0.5 give x = 0 + 50 + 25
     * = 75 and y = 0 + 0 + 50 = 50.
     */
    private class PointEvaluator implements TypeEvaluator {

        private PointF control;

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (PointF) startValue, (PointF) endValue);
        }

        public PointEvaluator(PointF control) {
            this.control = control;
        }

        public PointF interpolate(float t, PointF from, PointF to) {
            return bezierPoint(t, from, control, to);
        }

        public PointF bezierPoint(float t, PointF startPoint, PointF controlPoint, PointF endPoint) {
            PointF point = new PointF();
            float leftTime = 1 - t;
            point.x = leftTime * leftTime * startPoint.x + 2
                    * t * leftTime * controlPoint.x + t * t * endPoint.x;
            point.y = leftTime * leftTime * startPoint.y + 2
                    * t * leftTime * controlPoint.y + t * t * endPoint.y;
            return point;
        }
    }

    /**
     * Empty defaults for every callback except onAnimationEnd, which each subclass supplies.
     */
    abstract class SimpleAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
