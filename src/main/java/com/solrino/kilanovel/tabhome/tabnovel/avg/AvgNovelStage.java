/*
 * Shows a story's dialog lines in a RecyclerView in one of two scene modes. AVG_MODE keeps only
 * the newest line or two, stacked from the bottom, with scrolling turned off. CHAT_MODE builds a
 * scrolling history and inserts each line just before a trailing empty spacer item. New lines
 * enter through addLines or showNextLines, which first report background music and image changes
 * to a StageListener. If the listener reports that a new background image needs a transition, the
 * lines are held in two temp fields until a UxAnimation callback releases them. Touches are
 * filtered so that a quick tap, rather than a scroll, asks the listener for the next line, while
 * taps on content, options and branches go to the adapter and comment callbacks.
 */
package com.solrino.kilanovel.tabhome.tabnovel.avg;

import android.content.Context;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.bean.data.DataPreviewImageInfo;
import com.solrino.base.bean.data.SceneType;
import com.solrino.base.log.Logger;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.kilanovel.b.OriginPicListener;
import com.solrino.kilanovel.tabhome.preview.ImagePreviewPagerActivity;
import com.solrino.kilanovel.tabhome.tabnovel.ScollLinearLayoutManager;
import com.solrino.kilanovel.tabhome.tabnovel.avg.a.AvgLayoutConfig;
import com.solrino.kilanovel.tabhome.tabnovel.avg.a.AvgLineViewHolder;
import com.solrino.kilanovel.tabhome.tabnovel.avg.a.AvgTypingViewHolder;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.uxglview.UxAnimation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Call initStage before any other method: the layout manager and adapter are created there, and
 * most methods use them without a null check.
 */
@Keep
public class AvgNovelStage extends RecyclerView implements OriginPicListener, IAvgNovelStage, AvgDialogContentListener,
        UxAnimation.onAnimationListener
{
    public static final String TAG = "AvgNovelStage";
    private ScollLinearLayoutManager mLayoutManager;
    private AvgDialogAdapter mAdapter;
    /**
     * Counts lines shown through the single-line handleNext since the last clearStage; a batch
     * from addLines counts once in AVG_MODE and not at all in CHAT_MODE.
     */
    private long mViewCount;
    private StageListener mOnClickStageListener;

    private String mCurrentBGM;
    private String mCurrentBGI;
    private SceneType mCurrentSceneType;
    private CommentsShowListener mOnDialogCommentsShowListener;

    /**
     * Set when a dialog's comments are requested and cleared by onDialogCommentDismiss; while it
     * is set, dispatchTouchEvent consumes every touch so the stage cannot advance.
     */
    private boolean isCommentFragmentShow;
    /**
     * Despite the name, this is a touch lock: a tap sets it, and it is cleared when scrolling goes
     * idle, on ACTION_CANCEL, when a new AVG line or chat batch is shown, or through
     * setRecycleViewScrolling.
     */
    private boolean isRecycleViewScrolling = false;
    /**
     * Dialog id of the options line waiting for a choice, or -1 when none is pending; a pending id
     * stops taps from advancing the stage and blocks comment requests.
     */
    private long mLastLineOptionsId = -1;
    /**
     * Only one of these two holders is non-null at a time: addLines holds a batch, showNextLines
     * holds one line, and each clears the other before handleNextStep1 releases it.
     */
    private List<DataChapterDetail.DialogRespsBean> tempListForLoadBGI = null;
    private DataChapterDetail.DialogRespsBean tempNextForLoadBGI = null;

    private long actionDownTime;
    private long actionUpTime;
    private float actionDownY;
    private float actionUpY;

    public AvgNovelStage(Context context) {
        super(context, null);
    }

    public AvgNovelStage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public AvgNovelStage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets up the layout manager, adapter, decoration and animator, then switches to CHAT_MODE.
     * That switch always takes effect, because the scene type is still null at this point.
     */
    @Override
    public void initStage() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        mLayoutManager = new ScollLinearLayoutManager(getContext());
        setLayoutManager(mLayoutManager);
        mAdapter = new AvgDialogAdapter(getContext());
        addItemDecoration(new AvgItemDecoration(getContext()));
        setAdapter(mAdapter);
        // Returning true makes RecyclerView animate a change on the same ViewHolder instead of
        // creating a second one, so rebinding an item such as the empty spacer does not duplicate
        // its view.
        setItemAnimator(new AvgItemAnimator(){

            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is SCROLL_STATE_IDLE; once scrolling stops, the tap lock is released so the
                // next tap can advance the stage.
                if (newState == 0) {
                    isRecycleViewScrolling = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        changeScene(SceneType.CHAT_MODE);//初始化，默认Chat模式
    }

    /**
     * Forwards the content listener to the adapter, so mAdapter must already exist from initStage.
     */
    public void setOnDialogContentClickListener(AvgDialogContentListener listener) {
        mAdapter.setDialogContentListener(listener);
    }

    public void setCanScroll(boolean canScroll) {
        mLayoutManager.setScrollEnabled(canScroll);
    }

    /**
     * Checks run in a fixed order: the tap lock, an empty list, an open comment panel, a hit on
     * dialog content, and a pending option. Only after all of these does gesture timing decide
     * whether the touch is a stage tap.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consuming the event here stops a second tap from requesting another line before the
        // previous request has landed.
        if (isRecycleViewScrolling) {
            Logger.error(TAG, "RecycleView is scrolling, just return true");
            return true;
        }

        // With no items there is nothing to advance, so normal RecyclerView handling applies and
        // the lock is reset.
        if (mAdapter.getDialogList().size() == 0) {
            isRecycleViewScrolling = false;
            Logger.error(TAG, "currentShowDialogList size is 0, return super");
            return super.dispatchTouchEvent(ev);
        }
        // Touches are swallowed while the comment panel is open; they are not passed to children
        // either.
        if (isCommentFragmentShow) {
            Logger.error(TAG, "comment fragment is showing, just return true");
            return true;
        }

        //判断是否点击到会话框内容
        if (isClickDialogContent(ev)) {
            // Touches on a bubble's content area go to the item views so their own click handling,
            // such as comments or viewing the original picture, can run without advancing the
            // stage.
            isRecycleViewScrolling = false;
            Logger.error(TAG, "isClickDialogContent, just return dispatchTouchEvent");
            return super.dispatchTouchEvent(ev);
        }

        // While an options line is shown and not yet selected, the touch goes only to the children
        // so a branch button can be pressed; the tap-to-advance logic below is skipped.
        if (mLastLineOptionsId != -1 &&
                mAdapter.getLastDialog() != null
                && !mAdapter.getLastDialog().isSelect()) {
            Logger.error(TAG, "mLastLineIsOptions = true, just return super.dispatchTouchEvent(ev)");
            return super.dispatchTouchEvent(ev);
        }

        // Only DOWN and UP are compared for tap detection; MOVE events simply pass to super, which
        // performs any scroll.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                actionDownTime = System.currentTimeMillis();
                actionDownY = ev.getY();
            }
            break;

            case MotionEvent.ACTION_UP: {
                actionUpTime = System.currentTimeMillis();
                actionUpY = ev.getY();
                // A tap means down-to-up in under 500 ms and a vertical drift under 50 px, with no
                // image transition running. For example, down at y=300 and up 300 ms later at
                // y=320 counts as a tap, but a 60 px drag does not.
                if (!runningImageAnim && actionUpTime - actionDownTime < 500 && Math.abs(actionUpY - actionDownY) < 50) {
                    if (mCurrentSceneType == SceneType.AVG_MODE) {
                        // In AVG_MODE the first tap while text is still typing finishes the typing
                        // effect; it does not request the next line.
                        if (isAvgTyping()) {
                            stopAvgTyping();
                            break;
                        }
                    }
                    // Locks touches before notifying the listener; the lock is released when the
                    // requested line arrives or scrolling goes idle.
                    isRecycleViewScrolling = true;
                    if (mOnClickStageListener != null) {
                        mOnClickStageListener.onStageTap();
                    }
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                isRecycleViewScrolling = false;
            }
            break;

            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only the adapter's last ViewHolder is checked, and nothing happens if it is not a typing
     * holder.
     */
    private void stopAvgTyping() {
        RecyclerView.ViewHolder viewHolder = mAdapter.getLastViewHolder();
        if (viewHolder instanceof AvgTypingViewHolder) {
            ((AvgTypingViewHolder) viewHolder).stopTyping();
        }
    }

    /**
     * Returns false when the last holder is missing or is not an AvgTypingViewHolder.
     */
    private boolean isAvgTyping() {
        RecyclerView.ViewHolder viewHolder = mAdapter.getLastViewHolder();
        boolean ret = false;
        if (viewHolder instanceof AvgTypingViewHolder) {
            ret = ((AvgTypingViewHolder) viewHolder).isTyping();
        }
        return ret;
    }

    /**
     * Walks the attached children and tests the touch point against each child's content view, as
     * returned by the adapter; it returns true on the first hit. The float coordinates are
     * truncated to int for the test.
     */
    private boolean isClickDialogContent(MotionEvent ev) {
        boolean ret = false;
        float x = ev.getX();
        float y = ev.getY();
        if (mAdapter != null) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                // The index runs over attached child views in layout order, not adapter positions.
                View child = mLayoutManager.getChildAt(i);
                if (child != null) {
                    RecyclerView.ViewHolder viewHolder = getChildViewHolder(child);
                    View contentView = mAdapter.getDialogContentView(viewHolder);
                    if (contentView != null && DensityUtil.isPointInView(contentView, (int) x, (int) y)) {
                        return true;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 切换剧情模式和文字模式
     */
    @Override
    public void changeScene(SceneType sceneType) {
        //场景未变化
        if (mCurrentSceneType == sceneType) {
            return;
        }
        // clearStage also sets the scene type to null, so the new type is assigned only after
        // clearing.
        clearStage();
        mCurrentSceneType = sceneType;
        // AVG_MODE pins items to the bottom and turns scrolling off, and the two modes use
        // different spacer heights. These are static values in AvgLayoutConfig, so they take
        // effect for the whole stage layout.
        if (mCurrentSceneType == SceneType.AVG_MODE) {
            mLayoutManager.setStackFromEnd(true);
            mLayoutManager.setScrollEnabled(false);
            AvgLayoutConfig.emptyViewHeight = DensityUtil.dpToPx(getContext(), 173);
            AvgLayoutConfig.bottomViewHeight = DensityUtil.dpToPx(getContext(), 250);
        } else {
            mLayoutManager.setStackFromEnd(false);
            mLayoutManager.setScrollEnabled(true);
            AvgLayoutConfig.emptyViewHeight = DensityUtil.dpToPx(getContext(), 228);
            AvgLayoutConfig.bottomViewHeight = DensityUtil.dpToPx(getContext(), 138);
        }
        // After a scene change the list always starts with a single empty spacer dialog tagged
        // with the new mode; later lines are inserted around it.
        DataChapterDetail.DialogRespsBean emptyDialog = new DataChapterDetail.DialogRespsBean(DataChapterDetail.DialogRespsBean.EMPTY_DIALOG);
        emptyDialog.setSceneType(mCurrentSceneType);
        mAdapter.resetWith(emptyDialog);
    }

    @Override
    public SceneType getCurrentScene() {
        return mCurrentSceneType;
    }

    @Override
    public void addLines(List<DataChapterDetail.DialogRespsBean> dialogs) {
        // Null or empty batches are ignored before any background or music handling.
        if (dialogs == null || dialogs.size() < 1) {
            return;
        }

        // Background and music are taken only from the last dialog of the batch; material on
        // earlier dialogs is ignored.
        DataChapterDetail.DialogRespsBean next = dialogs.get(dialogs.size() - 1);
        boolean bgiChanged = handleBGI(next);
        handleBGM(next);

        // When the listener reports that the background needs a transition, the whole batch is
        // held until a UxAnimation callback calls handleNextStep1.
        if (bgiChanged) {
            tempListForLoadBGI = dialogs;
            tempNextForLoadBGI = null;
        } else {
            handleNext(dialogs);
        }
    }

    /**
     * @param needCheckYkViewPagerReady 为true时才检查背景图是否需要等待加载完成
     */
    @Override
    public void showNextLines(DataChapterDetail.DialogRespsBean next, boolean needCheckYkViewPagerReady) {
        // The line is tagged with the current mode first, so its view is chosen for the mode it is
        // shown in.
        next.setSceneType(mCurrentSceneType);
        boolean bgiChanged = false;

        // Callers pass false when the background was already handled, as handleNext does for a
        // batch and mockDialog does for an answer, so the line is never held twice.
        if (needCheckYkViewPagerReady) {
            bgiChanged = handleBGI(next);
        }
        handleBGM(next);

        // Any earlier options line is removed before the new line is added; in AVG_MODE both this
        // and removeAvgLastLines can remove index 0.
        removeLastOptions();

        // In AVG_MODE the previous line is dropped unless the new line is an options line, in
        // which case it stays visible above the options.
        if (mCurrentSceneType == SceneType.AVG_MODE) {
            removeAvgLastLines(next);
        }
        // Holding the line here delays the insert until the background transition signals through
        // onProgress or onFinished.
        if (bgiChanged) {
            tempListForLoadBGI = null;
            tempNextForLoadBGI = next;
        } else {
            handleNext(next);
        }
    }

    /**
     * Inserts one line into the stage for the current mode, then counts it and reports an ending
     * if the line carries one. A null scene type shows nothing, but the line is still counted.
     */
    private void handleNext(DataChapterDetail.DialogRespsBean next) {
        Logger.info(TAG, "handleNext = " + next.toString());

        if (mCurrentSceneType == SceneType.AVG_MODE) {
            showAvgNextLines(next);
        } else if (mCurrentSceneType == SceneType.CHAT_MODE) {
            showChatNextLines(next);
        }

        // Counted after the insert, so getViewCount includes this line by the time an ending is
        // reported.
        mViewCount++;
        checkEnding(next);
    }

    /**
     * An ending response whose id is 0 is treated as no ending; a listener must also be set.
     */
    private void checkEnding(DataChapterDetail.DialogRespsBean next) {
        DataNovelEnding endResp = next.getNovelEndResp();
        if (mOnClickStageListener != null && endResp!=null && endResp.getId()!= 0)
        {
            mOnClickStageListener.onNovelEnding(next.getNovelEndResp());
        }
    }

    /**
     * First-load path for a batch. CHAT_MODE inserts every line at once. AVG_MODE shows only the
     * last line of the batch.
     */
    private void handleNext(List<DataChapterDetail.DialogRespsBean> dialogList) {
        if (dialogList == null || dialogList.size() == 0) {
            Logger.info(TAG, "handleNext: dialogs empty");
            return;
        }
        // This last dialog is used only by the AVG branch; the chat branch works on the whole
        // list.
        DataChapterDetail.DialogRespsBean next = dialogList.get(dialogList.size() - 1);
        if (mCurrentSceneType == SceneType.CHAT_MODE)

        {
            //对话框列表数据到此条结束，立即将剩余条件框数据删除
            for (Iterator<DataChapterDetail.DialogRespsBean> it = dialogList.iterator(); it.hasNext(); ) {
                DataChapterDetail.DialogRespsBean b = it.next();
                // Content type 5 marks a condition dialog; such lines are removed from the
                // caller's own list before it is added, so the caller sees the list shrink.
                if (b.getContentType() == 5) {
                    it.remove();
                    Logger.info(TAG, "remove a condition dialog, id = " + b.getDialogId());
                    continue;
                }
            }

            Logger.info(TAG, "chat mode add dialogs, count = " + dialogList.size());
            // The batch goes in at index 0, ahead of anything already in the adapter, which after
            // a scene change is just the empty spacer.
            mAdapter.getDialogList().addAll(0, dialogList);
            mAdapter.notifyDataSetChanged();
            mLayoutManager.setAutoScroll(false);
            // Jumps straight to the last item with auto-scroll off; no smooth scroll is used for
            // the initial batch.
            mLayoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
            DataChapterDetail.DialogRespsBean dialogRespsBean = mAdapter.getLastDialog();
            // Content type 4 is an options line; recording its id makes taps wait for a choice.
            if (dialogRespsBean != null && dialogRespsBean.getContentType() == 4) {
                mLastLineOptionsId = dialogRespsBean.getDialogId();
            }
            isRecycleViewScrolling = false;
        } else if (mCurrentSceneType == SceneType.AVG_MODE)

        {
            // The background was already handled in addLines, so false is passed to keep
            // showNextLines from checking it again.
            Logger.info(TAG, "avg load lines first, dialog = " + next);
            showNextLines(next, false);
            if (next.getContentType() == 4) {
                mLastLineOptionsId = next.getDialogId();
            }
        }
    }

    /**
     * Source type 1 means stop the music. Otherwise a non-empty URL is forwarded only when it
     * differs from the current one, so repeated lines with the same track do not restart it.
     */
    private void handleBGM(DataChapterDetail.DialogRespsBean next) {
        if (next.getDialogMaterialResp() != null &&
                next.getDialogMaterialResp().getBackMusicResource() != null) {
            DataMediaRes musicMedia = next.getDialogMaterialResp().getBackMusicResource();
            int sourceType = musicMedia.getSourceType();
            String bgmUrl = musicMedia.getUrl();
            // Stopping clears mCurrentBGM, so a later line with the same URL starts that track
            // again.
            if (sourceType == 1) {
                //停止音乐
                if (mOnClickStageListener != null) {
                    mOnClickStageListener.onBgmChanged(null);
                }
                mCurrentBGM = null;
            } else if (!TextUtils.isEmpty(bgmUrl)) {
                // TextUtils.equals handles a null mCurrentBGM, so the first URL always counts as a
                // change.
                if (!TextUtils.equals(mCurrentBGM, bgmUrl)) {
                    if (mOnClickStageListener != null) {
                        mOnClickStageListener.onBgmChanged(bgmUrl);
                    }
                    mCurrentBGM = bgmUrl;
                }
            }
        }
    }

    /**
     * 判断背景图片是否需要等待加载完成
     */
    private boolean handleBGI(DataChapterDetail.DialogRespsBean next) {
        // Returns true only when the listener reports that the new background needs a wait; source
        // type 1, an empty URL or an unchanged URL returns false.
        boolean ret = false;
        if (next.getDialogMaterialResp() != null &&
                next.getDialogMaterialResp().getBackPicResource() != null) {
            DataMediaRes bgiMedia = next.getDialogMaterialResp().getBackPicResource();
            int sourceType = bgiMedia.getSourceType();
            String bgiUrl = bgiMedia.getUrl();
            // Source type 1 clears the background by passing null to the listener; that return
            // value is ignored, so this never holds the line.
            if (sourceType == 1) {
                //切换空白的背景图
                if (mOnClickStageListener != null) {
                    mOnClickStageListener.onBgiChanged(null);
                }
            } else if (!TextUtils.isEmpty(bgiUrl)) {
                // A URL is compared with mCurrentBGI; when a listener is set, its boolean result
                // decides whether the line waits.
                if (!TextUtils.equals(mCurrentBGI, bgiUrl)) {
                    if (mOnClickStageListener != null) {
                        ret = mOnClickStageListener.onBgiChanged(bgiMedia);
                    } else {
                        mCurrentBGI = bgiUrl;
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 下一句是选项时记录选项id，否则移除上一句
     */
    private void removeAvgLastLines(DataChapterDetail.DialogRespsBean next) {
        // Options keep the line above them visible. Any other line removes the previous one at
        // index 0, but only while more than the spacer remains, and clears the pending option id.
        if (next.getContentType() == 4) {
            mLastLineOptionsId = next.getDialogId();
        } else {
            if (mAdapter.getItemCount() > 1) {
                mAdapter.removeDialog(0);
            }
            mLastLineOptionsId = -1;
        }
    }

    /**
     * Sets the spacer height for the kind of line, inserts the line at index 0 and releases the
     * tap lock. Heights are in dp: 268 for narration, 100 for options when the list is empty, and
     * 173 otherwise.
     */
    private void showAvgNextLines(DataChapterDetail.DialogRespsBean next) {
        if (next.isAside()) {//旁白
            notifyEmptyViewHeight(268);
            mAdapter.addDialog(0, next);
        } else if (next.getContentType() == 4 && mAdapter.getDialogList().size() == 0) {//选项
            notifyEmptyViewHeight(100);
            mAdapter.addDialog(0, next);
        } else {
            notifyEmptyViewHeight(173);
            mAdapter.addDialog(0, next);
        }

        isRecycleViewScrolling = false;
        // The 20 ms delay lets the adapter's asynchronous layout finish, so fixEmptyViewHeight
        // sees the real child views.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                fixEmptyViewHeight();
            }
        }, 20);

    }

    /**
     * 根据下一条数据类型矫正空白高度
     */
    private void fixEmptyViewHeight() {
        //检查emptyView旁选项高度是否正确，因为adapter的刷新是异步，所以要再检查一下布局是否对的上
        if (mLastLineOptionsId != -1) {
            RecyclerView.ViewHolder zorderSecondVh = getViewHolder(1);
            if (zorderSecondVh instanceof AvgLayoutConfig.AvgAsideViewHolder) {//旁白
                notifyEmptyViewHeight(198);
            } else if (zorderSecondVh instanceof AvgLineViewHolder) {
                notifyEmptyViewHeight(100);
            } else {
                notifyEmptyViewHeight(173);
            }
        } else {
            //下一条若是旁白，设置高度为268
            RecyclerView.ViewHolder vh = mAdapter.getLastViewHolder();
            // Without pending options, only the adapter's last holder is checked: narration gets
            // 268 dp, and everything else 173 dp.
            if (vh instanceof AvgLayoutConfig.AvgAsideViewHolder) {
                notifyEmptyViewHeight(268);
            } else {
                notifyEmptyViewHeight(173);
            }
        }
    }

    /**
     * Converts dp to px and rebinds only the last adapter item, which holds the spacer. Nothing is
     * rebound when the px value is unchanged, so repeated calls cost nothing.
     */
    private void notifyEmptyViewHeight(int dpHeight) {
        int px = DensityUtil.dpToPx(getContext(), dpHeight);
        if (AvgLayoutConfig.emptyViewHeight != px) {
            AvgLayoutConfig.emptyViewHeight = px;
            mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
        }
    }


    /**
     * Records or clears the pending option id from the new line's type, then inserts the line just
     * before the trailing spacer and scrolls toward the end.
     */
    private void showChatNextLines(DataChapterDetail.DialogRespsBean next) {
        if (next.getContentType() == 4) {
            mLastLineOptionsId = next.getDialogId();
        } else {
            mLastLineOptionsId = -1;
        }
        // The spacer is the last item, so inserting at size-1 places the line directly above it.
        // For example, with [a, b, spacer] the new line lands at index 2.
        int emptyViewPos = mAdapter.getDialogList().size() - 1;
        mAdapter.addDialog(emptyViewPos, next);
        // If the list can still scroll down, the user has scrolled away from the bottom, so
        // auto-scroll is turned off; it is on only when already at the bottom.
        if (canScrollVertically(1)) {
            //滑动过不自动滑动
            mLayoutManager.setAutoScroll(false);
        } else {
            mLayoutManager.setAutoScroll(true);
        }
        // Position size is one past the spacer's index; the scroll is toward the end of the list.
        smoothScrollToPosition(mAdapter.getDialogList().size());
    }

    /**
     * Removes an options line only if its slot really holds content type 4. The slot is index 0 in
     * AVG_MODE, or the item above the spacer otherwise. For example, in [a, options, spacer] the
     * count is 3, so index 1 is removed.
     */
    private void removeLastOptions() {
        if (mLastLineOptionsId != -1 && mAdapter.getItemCount() > 1) {
            int index = 0;
            if (mCurrentSceneType == SceneType.AVG_MODE) {
                index = 0;
            } else {
                // Two below the count skips the trailing spacer.
                index = mAdapter.getItemCount() - 2;
            }
            if (mAdapter.getDialogAt(index).getContentType() == 4) {
                mAdapter.removeDialog(index);
            }
        }
    }


    /**
     * Empties the adapter and resets the counter, mode and media tracking. The mode is set to null
     * so the next changeScene call always rebuilds the stage.
     */
    @Override
    public void clearStage() {
        mAdapter.clear();
        mViewCount = 0;
        mCurrentSceneType = null;
        mCurrentBGI = null;
        mCurrentBGM = null;
    }

    @Override
    public long getViewCount() {
        return mViewCount;
    }

    @Override
    public int getDialogCountInStage() {
        // Counts real dialog lines: the spacer is left out, and one more is subtracted while a
        // comment position is set. For example, 5 items with a trailing spacer and a comment
        // position give 3.
        List<DataChapterDetail.DialogRespsBean> dialogList = mAdapter.getDialogList();
        int count = dialogList.size();
        if (count > 0 && dialogList.get(count - 1).getRoleId() == DataChapterDetail.DialogRespsBean.EMPTY_DIALOG) {
            count -= 1;//去除顶部空白框
        }
        return mAdapter.getCommentPosition() != -1 ? count - 1 : count;
    }

    public void setOnDialogCommentsShowListener(CommentsShowListener listener) {
        mOnDialogCommentsShowListener = listener;
    }


    /**
     * Clears the comment position and the flag that made dispatchTouchEvent swallow touches.
     */
    public void onDialogCommentDismiss() {
        mAdapter.clearCommentPosition();
        isCommentFragmentShow = false;
    }

    /**
     * Does nothing unless a comment position is set; the adapter is given the comment position
     * minus one.
     */
    public void onCommentCountChanged(int count) {
        if (mAdapter == null || mAdapter.getCommentPosition() == -1) {
            return;
        }
        mAdapter.updateCommentCount(count, mAdapter.getCommentPosition() - 1);
    }

    @Override
    public void onCheckOriginPicClick(DataChapterDetail.DialogRespsBean dialogRespsBean, int pos) {
        // Collects every image dialog, meaning content type 2 with a non-empty URL, into a preview
        // list and opens the pager at the clicked image's index. For [text, imgA, text, imgB], a
        // click on imgB opens index 1; a click that matches no image opens index 0.
        List<DataChapterDetail.DialogRespsBean> list = mAdapter.getDialogList();
        if (list != null) {
            ArrayList<DataPreviewImageInfo> previewInfoList = new ArrayList<>();
            int index = 0;
            for (int i = 0; i < list.size(); i++) {
                DataChapterDetail.DialogRespsBean imageDialog = list.get(i);
                if (imageDialog.getContentType() == 2 && !TextUtils.isEmpty(imageDialog.getImageUrl())) {
                    // The index is taken before adding, so it equals this image's position within
                    // the filtered list.
                    if (dialogRespsBean.getDialogId() == imageDialog.getDialogId()) {
                        index = previewInfoList.size();
                    }
                    DataPreviewImageInfo previewImageInfo = new DataPreviewImageInfo(imageDialog.getImageUrl(), imageDialog.getWidth(), imageDialog.getHeight());
                    previewInfoList.add(previewImageInfo);
                }
            }
            ImagePreviewPagerActivity.start(getContext(), previewInfoList, index);
        }
    }

    public void setRecycleViewScrolling(boolean recycleViewScrolling) {
        isRecycleViewScrolling = recycleViewScrolling;
    }

    public void setOnClickStageListener(StageListener mOnClickStageListener) {
        this.mOnClickStageListener = mOnClickStageListener;
    }

    @Override
    public void onDialogContentClick(final DataChapterDetail.DialogRespsBean bean, final int adapterPosition, final boolean isCanSelect) {
        // Dialogs with an id of 0 or less, and any click while options are pending, never open
        // comments.
        if (bean.getDialogId() <= 0 || mLastLineOptionsId != -1) {
            return;
        }

        // Setting the flag first blocks stage taps during the 300 ms before the listener opens the
        // comments.
        isCommentFragmentShow = true;
        mAdapter.clearCommentPosition();
        mAdapter.setCommentPosition(adapterPosition);

        // In CHAT_MODE the commented dialog is scrolled to a 137 dp offset from the top before the
        // panel appears.
        if (mCurrentSceneType == SceneType.CHAT_MODE) {
            int offset = DensityUtils.dpToPx(getContext(), 137);
            mLayoutManager.scrollToPositionWithOffset(mAdapter.getCommentPosition(), offset);
        }

        // The listener is called after 300 ms, with the captured bean and position, so the scroll
        // can settle first.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mOnDialogCommentsShowListener != null) {
                    mOnDialogCommentsShowListener.onCommentRequested(bean, adapterPosition, isCanSelect);
                }
            }
        }, 300);
    }

    @Override
    public void onBranchClick(DataChapterDetail.DialogRespsBean dialogRespsBean, DataChapterDetail.BranchJumpBean branchJumpBean) {
        // Only a branch on the currently pending options line is accepted; stale or foreign option
        // ids are ignored.
        if (mLastLineOptionsId == -1 || mLastLineOptionsId != dialogRespsBean.getDialogId())
            return;


        // When the listener reports that options are locked, the click is dropped before any
        // ending is reported.
        if (mOnClickStageListener != null && mOnClickStageListener.isOptionsLocked())//选项被锁定
            return;

        if (branchJumpBean.getNovelEnding() != null && mOnClickStageListener != null) {
            mOnClickStageListener.onNovelEnding(branchJumpBean.getNovelEnding());
        }

        // Target type 3 (a condition) and type 1 leave the switch and report onOptionSelected with
        // the target chapter id. Type 3 in CHAT_MODE, on a line that is not itself a condition,
        // first echoes the chosen text. Every other type returns inside the switch.
        switch (branchJumpBean.getTargetType()) {
            case 3://目标为条件框
                if (mCurrentSceneType == SceneType.CHAT_MODE && dialogRespsBean.getContentType() != 5) {//content type 5为条件框
                    mockDialog(dialogRespsBean, branchJumpBean);
                }
                break;

            // Type 1 does nothing here and only reaches the onOptionSelected call after the
            // switch.
            case 1:
                break;

            // Other types report the choice with zero ids and the option number. AVG_MODE then
            // advances as if tapped, and CHAT_MODE echoes the choice; both return, skipping the
            // final report.
            default:
                if (mOnClickStageListener != null) {
                    mOnClickStageListener.onOptionSelected(0, 0, 0, branchJumpBean.getOptionNum());
                }
                switch (mCurrentSceneType) {
                    case AVG_MODE: {
                        if (mOnClickStageListener != null) {
                            mOnClickStageListener.onStageTap();
                        }
                    }
                    return;
                    case CHAT_MODE: {
                        mockDialog(dialogRespsBean, branchJumpBean);
                    }
                    return;
                    default:
                        return;
                }
        }

        // Reached only by target types 1 and 3.
        if (mOnClickStageListener != null) {
            mOnClickStageListener.onOptionSelected(branchJumpBean.getTargetChapterId(), 0, 0, branchJumpBean.getOptionNum());
        }
    }

    /**
     * Returns the holder of the attached child at a layout index, not an adapter position, or null
     * when fewer children are attached.
     */
    public RecyclerView.ViewHolder getViewHolder(int index) {
        if (getChildCount() <= index) {
            return null;
        }
        View bottomEmptyView = getChildAt(index);
        return getChildViewHolder(bottomEmptyView);
    }

    /**
     * Writes the branch text into the question line, copies it and shows the copy as the next
     * line. The background check is skipped, so the answer appears at once.
     */
    private void mockDialog(DataChapterDetail.DialogRespsBean question, DataChapterDetail.BranchJumpBean branchJumpBean) {
        question.setContent(branchJumpBean.getContent());
        // The copy is taken after setContent, so it carries the chosen branch text.
        DataChapterDetail.DialogRespsBean answer = DataChapterDetail.DialogRespsBean.copy(question);
        //问白情形直接末尾追加答复答句
        showNextLines(answer, false);
    }

    @Override
    public void onFinished(UxAnimation uxAnimation) {
        // The hash of the last handled animation stops onFinished from advancing again after
        // onProgress has already done so.
        if (uxAnimation == null)
            return;
        // For example, if onProgress passes 0.5 and records the hash, the later onFinished for the
        // same animation finds an equal hash and returns.
        if (uxAnimation.hashCode() != lastAnimHash) {
            lastAnimHash = uxAnimation.hashCode();
        } else {
            return;
        }

        Logger.info(TAG, "onFinished, type = " + uxAnimation.type);
        handleNextStep1();
    }

    @Override
    public void onProgress(UxAnimation uxAnimation, float progress) {
        // An animation that was already handled, or a null one, no longer blocks taps.
        if (uxAnimation == null || uxAnimation.hashCode() == lastAnimHash) {
            runningImageAnim = false;
            return;
        }
        // While a transition runs, dispatchTouchEvent does not treat taps as advancing the stage.
        runningImageAnim = true;

        // Held lines are released once the transition is more than halfway done, not only when it
        // ends.
        if (progress > 0.5) {
            lastAnimHash = uxAnimation.hashCode();
        } else {
            return;
        }

        Logger.info(TAG, "onProgress to target, type = " + uxAnimation.type);
        handleNextStep1();
    }


    /**
     * Holds the hashCode of the last animation that released held lines; 0 means none yet.
     */
    private int lastAnimHash = 0;//避免重复处理onFinished或者onProgress回调
    /**
     * Set while a background transition is in progress, and cleared when held lines are released
     * or a handled animation reports progress.
     */
    private boolean runningImageAnim = false;//标记图片切换过渡动画状态中

    @Override
    public void onError(UxAnimation uxAnimation, int i) {

    }

    public interface CommentsShowListener {
        void onCommentRequested(DataChapterDetail.DialogRespsBean bean, int adapterPosition, boolean isCanSelect);
    }

    /**
     * Releases whichever lines were held for a background transition; a held batch is checked
     * first, then a single held line.
     */
    private void handleNextStep1() {
        // Posting defers the insert to the main thread's queue after the animation callback
        // returns.
        post(new Runnable() {
            @Override
            public void run() {
                // Each holder is cleared before handleNext runs, so a repeated call finds nothing
                // and cannot insert the same lines twice.
                if (tempListForLoadBGI != null) {
                    List<DataChapterDetail.DialogRespsBean> list = tempListForLoadBGI;
                    tempListForLoadBGI = null;
                    handleNext(list);
                    runningImageAnim = false;
                } else if (tempNextForLoadBGI != null) {
                    DataChapterDetail.DialogRespsBean next = tempNextForLoadBGI;
                    tempNextForLoadBGI = null;
                    handleNext(next);
                    runningImageAnim = false;
                }
            }
        });
    }

    /**
     * Host callbacks for media, options, taps and endings; the stage calls each one only when a
     * listener is set.
     */
    public interface StageListener {
        /***
         * @param bgmMediaRes 非空字符串为bgm链接,null为空关闭bgm播放
         */
        void onBgmChanged(String bgmMediaRes);

        /**
         * @param bgiMediaRes 非空为bgi资源,null为背景图设置为无背景
         */
        boolean onBgiChanged(DataMediaRes bgiMediaRes);

        /**
         * The stage passes either a target chapter id as the first argument, or zeros, together
         * with the option number.
         */
        void onOptionSelected(long targetSecId, long targetChapterId, long targetPlotId, Integer position);

        /**
         * Called when a quick tap should advance the stage, and by AVG_MODE branch choices that
         * are not handled above.
         */
        void onStageTap();

        void onNovelEnding(DataNovelEnding dataNovelEnding);

        /**
         * A true result makes onBranchClick ignore every option click.
         */
        boolean isOptionsLocked();
    }
}
