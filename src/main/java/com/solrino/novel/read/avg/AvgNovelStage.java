/*
 * Shows novel dialog lines on a RecyclerView in one of two modes. In chat mode the list scrolls
 * and new lines are inserted just above a trailing blank row. In AVG mode the list stacks from the
 * end, cannot scroll, and each new line replaces the previous one at position 0. Lines arrive
 * through addLines (a batch) or showNextLines (one line); both first apply background image and
 * music, and when the listener's loadBgi returns true the lines are parked until the UxAnimation
 * callbacks release them through showPendingLines. dispatchTouchEvent turns taps into stage clicks
 * or typing stops, and branch choices, comment selection and voice playback are forwarded to the
 * listeners. initStage must run before any method that touches the adapter or layout manager.
 */
package com.solrino.novel.read.avg;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.solrino.avgrela.UxAnimation;
import com.solrino.base.bean.data.DataChapterDetail;
import com.solrino.base.bean.data.DataMediaRes;
import com.solrino.base.bean.data.DataNovelEnding;
import com.solrino.base.bean.data.DataPreviewImageInfo;
import com.solrino.base.bean.data.SceneType;
import com.solrino.base.log.Logger;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.novel.read.OnOriginPicClickListener;
import com.solrino.novel.read.page.ImagePreviewPagerActivity;
import com.solrino.novel.read.role.DialogRoleViewHolder;
import com.solrino.novel.read.role.DialogViewHelper;
import com.solrino.novel.read.role.EmptyRoleViewHolder;
import com.solrino.novel.read.role.IAvgNovelStage;
import com.solrino.novel.read.role.RoleClickListener;
import com.solrino.novel.read.view.ScollLinearLayoutManager;
import com.solrino.novel.reading.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own animation listener, original-picture listener and role click listener, so
 * background animations, image previews, branch taps and comment taps all feed back into the same
 * stage state.
 */
public class AvgNovelStage extends RecyclerView
        implements UxAnimation.onAnimationListener, OnOriginPicClickListener, IAvgNovelStage, RoleClickListener{

    public static final String TAG = "AvgNovelStage";

    /**
     * Host callbacks for stage taps, branch results, voice, background music and background image
     * loading.
     */
    private OnClickStageListener mOnClickStageListener;

    private OnDialogCommentsShowListener mOnDialogCommentsShowListener;

    private DialogAdapter mAdapter;

    private ScollLinearLayoutManager mLayoutManager;

    /**
     * Starts as null and is reset to null by clearStage, so the changeScene call in initStage
     * always passes its same-mode check.
     */
    private SceneType mCurrentSceneType;

    /**
     * Holds the last background URL, which handleBGI compares against the incoming URL so that an
     * identical URL is not requested again; clearStage resets it.
     */
    private String mCurrentBGI;
    /**
     * Holds the last music URL sent to changeBgm, so that a repeated URL is not sent again; a stop
     * request (source type 1) and clearStage reset it to null.
     */
    private String mCurrentBGM;

    /**
     * Incremented once for each single line that handleNext renders, and reset to 0 by clearStage.
     */
    private long mViewCount;

    /**
     * While true, dispatchTouchEvent swallows every touch. An accepted tap sets it; scroll idle,
     * ACTION_CANCEL, rendering of new lines, an empty list or a tap on dialog content clear it.
     */
    private boolean isRecycleViewScrolling = false;

    // 当前屏幕内最后一条文本是否是分支选项
    private long mLastLineOptionsId = -1;

    // 点击屏幕时的时间
    private long actionDownTime;
    /**
     * The down time and Y are compared with the up values; a gesture counts as a tap only below
     * 500 ms and 50 px of vertical travel.
     */
    private float actionDownY;

    // 点击屏幕离开手指时的时间
    private long actionUpTime;
    private float actionUpY;

    // bgi 对应分支
    private List<DataChapterDetail.DialogRespsBean> tempListForLoadBGI = null;
    /**
     * Only one of the two pending holders is filled at a time, because each store nulls the other,
     * so showPendingLines releases either a batch or a single line.
     */
    private DataChapterDetail.DialogRespsBean tempNextForLoadBGI = null;
    /**
     * Hash of the animation whose pending lines were last released. Later callbacks carrying the
     * same hash are ignored, so the held lines are shown once even though both onProgress and
     * onFinished can fire.
     */
    private int lastAnimHash = 0;
    /**
     * True while a background animation reports progress. ACTION_UP ignores taps meanwhile, so the
     * reader cannot advance in the middle of a transition.
     */
    private boolean runningImageAnim = false;

    /**
     * Set by onDialogContentClick and cleared by onDialogCommentDismiss; while it is true, all
     * touches are swallowed.
     */
    private boolean isCommentFragmentShow;

    /**
     * None of the constructors builds the adapter or layout manager; initStage must be called
     * afterwards.
     */
    public AvgNovelStage(Context context) {
        super(context, null);
    }

    public AvgNovelStage(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public AvgNovelStage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * The order matters: the layout manager and adapter must exist before the final changeScene,
     * because that call runs clearStage and setEmptyDialog on the adapter.
     */
    @Override
    public void initStage() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        mLayoutManager = new ScollLinearLayoutManager(getContext());
        setLayoutManager(mLayoutManager);
        mAdapter = new DialogAdapter(getContext());
        addItemDecoration(new AvgItemDecoration(getContext()));

        setAdapter(mAdapter);
        // canReuseUpdatedViewHolder returning true makes change animations rebind the same holder
        // rather than cross-fading a copy, which matters for frequent rebinds such as the
        // blank-row height updates.
        DefaultItemAnimator animator = new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        };
        setItemAnimator(animator);

        this.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle is the only scroll state that unblocks touches here, so a tap that starts a
                // chat smooth scroll stays blocked until that scroll settles.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    isRecycleViewScrolling = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Sets up chat mode with its blank row; a later changeScene(AVG_MODE) clears the stage and
        // switches the layout.
        changeScene(SceneType.CHAT_MODE);
    }

    /**
     * Replaces the adapter's content click listener; it requires initStage to have created the
     * adapter.
     */
    public void setOnDialogContentClickListener(RoleClickListener mDialogContentListener) {
        mAdapter.setClickListener(mDialogContentListener);
    }

    /**
     * changeScene overwrites this value on the next mode switch (false for AVG, true for chat).
     */
    public void setCanScroll(boolean canScroll) {
        mLayoutManager.setScrollEnabled(canScroll);
    }

    /**
     * The checks run in a fixed order: scroll lock, empty list, open comments, dialog content, CV
     * button, pending options, auto play, and finally tap detection. Each early return either
     * swallows the event (true) or passes it to RecyclerView unchanged, so reordering changes
     * which of them wins.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        //如果recycleview正在滚动中,直接消费事件
        if (isRecycleViewScrolling) {
            Logger.error(TAG, "RecycleView is scrolling, just return true");
            return true;
        }

        // With no dialogs there is nothing to advance, so the lock is released and the event is
        // passed on untouched.
        if (mAdapter.getDialogs().size() == 0) {
            isRecycleViewScrolling = false;
            Logger.error(TAG, "currentShowDialogList size is 0, return super");
            return super.dispatchTouchEvent(ev);
        }

        // 评论弹框弹出后不再交由系统处理
        if (isCommentFragmentShow) {
            Logger.error(TAG, "comment fragment is showing, just return true");
            return true;
        }

        // 点击dialog内容时不做任何拦截，由dialog内部处理
        if (isClickDialogContent(ev)) {
            // A touch on dialog content goes to its own view for comment selection and never
            // counts as a stage tap.
            isRecycleViewScrolling = false;
            Logger.error(TAG, "isClickDialogContent, just return dispatchTouchEvent");
            return super.dispatchTouchEvent(ev);
        }

        // 点击cv播放按钮时不做任何拦截，由dialog内部处理
        if (isClickDialogCvPlay(ev)) {
            // The CV button still receives the event, and the host is told separately through
            // onCvPlayClick.
            isRecycleViewScrolling = false;
            // 即使点击了播放按钮，也需要出发点击场景回调通知上层
            if (mOnClickStageListener != null) {
                mOnClickStageListener.onCvPlayClick();
            }
            Logger.error(TAG, "isClickDialogCvPlay, just return dispatchTouchEvent");
            return super.dispatchTouchEvent(ev);
        }

        // 屏幕是选项，由选项拦截
        if (mLastLineOptionsId != -1) {
            // While an unselected option line is the last dialog, touches pass straight through so
            // the option views get them and no stage tap fires.
            if (mAdapter.getLastDialog() != null && !mAdapter.getLastDialog().isSelect()) {
                Logger.error(TAG, "mLastLineIsOptions = true, just return super.dispatchTouchEvent(ev)");
                return super.dispatchTouchEvent(ev);

            }
        }

        // 自动播放状态，不处理点击事件
        if (mOnClickStageListener != null && mOnClickStageListener.isAutoPlay()) {
            // During auto play every touch is consumed, and no child view receives it.
            Logger.error(TAG, "Novel isAutoPlay, just return true");
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down time and position are recorded for the tap test in ACTION_UP.
                actionDownTime = System.currentTimeMillis();
                actionDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                actionUpTime = System.currentTimeMillis();
                actionUpY = ev.getY();
                //点击事件灵敏度处理, 点击时间和点击位置范围内才响应事件
                if (!runningImageAnim && actionUpTime - actionDownTime < 500 && Math.abs(actionUpY - actionDownY) < 50) {
                    // In AVG mode, the first tap during typing only finishes the typing; a second
                    // tap then advances the story.
                    if (mCurrentSceneType == SceneType.AVG_MODE && isAvgTyping()) {
                        stopAvgTyping();
                    } else {
                        // Locks input until the next line is rendered; handleNext clears the lock
                        // on each path. For example, a down at t=1000 ms, y=400 and an up at
                        // t=1300 ms, y=420 passes the test (300 ms < 500, 20 px < 50); an up at
                        // t=1600 ms is ignored.
                        isRecycleViewScrolling = true;
                        if (mOnClickStageListener != null) {
                            mOnClickStageListener.onStageClick();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture releases the lock so the stage does not stay frozen.
                isRecycleViewScrolling = false;
                break;
        }
        // All events that get this far, including accepted taps, still reach RecyclerView.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Null animations and an animation that already released the lines in onProgress are ignored,
     * so the pending lines are shown only once.
     */
    @Override
    public void onFinished(UxAnimation uxAnimation) {

        if (uxAnimation == null
            || (uxAnimation != null && (uxAnimation.hashCode()) == lastAnimHash)) {
            return;
        }

        lastAnimHash = uxAnimation.hashCode();
        Logger.debug(TAG, "switch dynamic effect  onFinished, type = " + uxAnimation.type);
        showPendingLines();
    }

    /**
     * Once an animation has released its lines, further progress for it (or a null animation)
     * clears the running flag. Otherwise progress marks the animation as running; for example, 0.3
     * only blocks taps, 0.6 records the hash and shows the lines, and 0.8 then finds the same hash
     * and clears the flag.
     */
    @Override
    public void onProgress(UxAnimation uxAnimation, float v) {
        if (uxAnimation == null
                || (uxAnimation != null && (uxAnimation.hashCode()) == lastAnimHash)) {
            runningImageAnim = false;
            return;
        }
        runningImageAnim = true;
        if(v > 0.5) {
            lastAnimHash = uxAnimation.hashCode();
            Logger.debug(TAG, "switch dynamic effect  onProgress, type = " + uxAnimation.type);
            showPendingLines();
        }
    }

    /**
     * There is no hash check here, so a failed background load still releases the held lines
     * instead of stranding them.
     */
    @Override
    public void onError(UxAnimation uxAnimation, int errorCode) {
        Logger.debug(TAG, "switch dynamic effect  onError");
        showPendingLines();
    }

    // 背景切换动效过后继续展示暂存的对话
    private void showPendingLines() {

        // The release is posted to run after the current callback. Each holder is nulled before
        // handleNext, so a second call finds nothing to show. runningImageAnim is only cleared
        // when something was actually pending.
        post(new Runnable() {
            @Override
            public void run() {
                if (tempListForLoadBGI != null) {
                    List<DataChapterDetail.DialogRespsBean> pendingList = tempListForLoadBGI;
                    tempListForLoadBGI = null;
                    handleNext(pendingList);
                    runningImageAnim = false;
                } else if (tempNextForLoadBGI != null) {
                    DataChapterDetail.DialogRespsBean pendingNext = tempNextForLoadBGI;
                    tempNextForLoadBGI = null;
                    handleNext(pendingNext);
                    runningImageAnim = false;
                }
            }
        });
    }

    /**
     * 如果当前段落正在打字, 则停止打字
     */
    private void stopAvgTyping() {
        // Does nothing unless the adapter's current holder is a DialogRoleViewHolder.
        RecyclerView.ViewHolder holder = mAdapter.getCurrentHolder();
        if (holder instanceof DialogRoleViewHolder) {
            ((DialogRoleViewHolder) holder).stopTyping();
        }
    }

    /**
     * 当前段落是否正在打字
     * 
     * @return true 正在打字 false 不在打字
     */
    private boolean isAvgTyping() {
        // Any other holder type, including null, counts as not typing.
        RecyclerView.ViewHolder holder = mAdapter.getCurrentHolder();

        if (holder instanceof DialogRoleViewHolder) {
            return ((DialogRoleViewHolder) holder).isTyping();
        }
        return false;
    }

    /**
     * 点击的是否是Dialog文本内容的View
     * 
     * @param event event
     * @return boolean
     */
    private boolean isClickDialogContent(MotionEvent event) {
        // Walks the attached children, asks the adapter for each holder's content view and
        // hit-tests the event coordinates against it. It returns true on the first hit, so
        // overlapping rows resolve to the lower child index.
        float scollX = event.getX();
        float scollY = event.getY();

        if (mAdapter != null) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = mLayoutManager.getChildAt(i);
                if (itemView != null) {
                    RecyclerView.ViewHolder viewHolder = this.getChildViewHolder(itemView);
                    View contentView = mAdapter.getContentView(viewHolder);
                    if (contentView != null) {
                        boolean clickContent = DensityUtils.isTouchInView(contentView, (int) scollX, (int) scollY);
                        if (clickContent) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 点击的是否是Dialog手动播放Cv的View
     *
     * @param event event
     * @return boolean
     */
    private boolean isClickDialogCvPlay(MotionEvent event) {
        // Same hit-test as isClickDialogContent, but against each holder's CV play view.
        float scollX = event.getX();
        float scollY = event.getY();

        if (mAdapter != null) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = mLayoutManager.getChildAt(i);
                if (itemView != null) {
                    RecyclerView.ViewHolder viewHolder = this.getChildViewHolder(itemView);
                    View contentView = mAdapter.getCvPlayView(viewHolder);
                    if (contentView != null) {
                        boolean clickContent = DensityUtils.isTouchInView(contentView, (int) scollX, (int) scollY);
                        if (clickContent) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    // 切换模式
    @Override
    public void changeScene(SceneType newSceneType) {

        // Asking for the current mode is a no-op, so the existing lines are not wiped.
        if (mCurrentSceneType == newSceneType) {
            return;
        }

        // clearStage resets mCurrentSceneType to null, so the new mode must be assigned after it.
        clearStage();
        mCurrentSceneType = newSceneType;

        if (mCurrentSceneType == SceneType.AVG_MODE) {
            // AVG shows lines from the bottom with manual scrolling off; chat lays out from the
            // top and scrolls.
            mLayoutManager.setStackFromEnd(true);
            mLayoutManager.setScrollEnabled(false);

            // These offsets are static fields on DialogViewHelper, so they are shared by every
            // stage and are rewritten on each mode switch and by notifyEmptyViewHeight.
            DialogViewHelper.AVG_BLANK_VIEW_OFFSET = DensityUtils.dip2px(getContext(), 173);
            DialogViewHelper.BLANK_VIEW_OFFSET = DensityUtils.dip2px(getContext(), 250);
        } else {
            mLayoutManager.setStackFromEnd(false);
            mLayoutManager.setScrollEnabled(true);
            DialogViewHelper.AVG_BLANK_VIEW_OFFSET = DensityUtils.dip2px(getContext(), 228);
            DialogViewHelper.BLANK_VIEW_OFFSET = DensityUtils.dip2px(getContext(), 138);
        }

        // 将新的场景值赋值给空白对话
        DataChapterDetail.DialogRespsBean emptyLine = new DataChapterDetail.DialogRespsBean(
                DataChapterDetail.DialogRespsBean.EMPTY_DIALOG);
        // The blank trailing line is tagged with the new mode before it is handed to the adapter.
        emptyLine.setSceneType(mCurrentSceneType);
        mAdapter.setEmptyDialog(emptyLine);
    }

    /**
     * 当前模式
     */
    @Override
    public SceneType getCurrentScene() {
        return mCurrentSceneType;
    }

    /**
     * 添加新的对话
     * 
     * @param dialogs dialog
     */
    @Override
    public void addLines(List<DataChapterDetail.DialogRespsBean> dialogs) {
        // A null or empty batch is ignored entirely, with no background, music or render.
        if (dialogs == null || dialogs.size() < 1) {
            return;
        }
        // 1. 获取最后一个
        DataChapterDetail.DialogRespsBean mLast = dialogs.get(dialogs.size() - 1);
        // 2. 获取其他参数
        boolean canLoadBgiAndAni = handleBGI(mLast);
        handleBGM(mLast);

        // When the listener reports that a background load with animation has started, the lines
        // are held and shown by showPendingLines once the animation passes halfway or ends.
        if (canLoadBgiAndAni) {
            // Any earlier pending single line is dropped, so only this batch waits for the
            // animation.
            tempListForLoadBGI = dialogs;
            tempNextForLoadBGI = null;
            return;
        }
        // Without an animated background load, the batch is rendered immediately.
        handleNext(dialogs);
    }

    /**
     * The steps run in order: tag the mode, optionally load the background, apply music, drop a
     * still-shown option line, in AVG mode drop the previous line, then render now or park for the
     * animation. The removals happen even when the line is parked, so in AVG mode the screen is
     * already cleared during the transition.
     */
    @Override
    public void showNextLines(DataChapterDetail.DialogRespsBean dialogRespsBean, boolean loadBgiAndAni) {
        // 0. 设置场景
        dialogRespsBean.setSceneType(mCurrentSceneType);
        // 1. 获取其他参数
        boolean canLoadBgiAndAni = false;
        if (loadBgiAndAni) {
            canLoadBgiAndAni = handleBGI(dialogRespsBean);
        }
        handleBGM(dialogRespsBean);

        // 3. 移除屏幕中的最后的一行逻辑
        removeLastOptions();

        // 4. AVG 特殊处理
        if (mCurrentSceneType == SceneType.AVG_MODE) {
            removeAvgLastLines(dialogRespsBean);
        }
        if (canLoadBgiAndAni) {
            tempListForLoadBGI = null;
            tempNextForLoadBGI = dialogRespsBean;
            return;
        }
        handleNext(dialogRespsBean);
    }

    /**
     * poss is taken before insertion. In AVG mode the listener first receives a null URL at the
     * old position, then the line is inserted at 0 and poss becomes 0. In chat mode the line goes
     * in before the blank row, so poss becomes its new index; for example, [a, blank] becomes [a,
     * new, blank], and poss is 1.
     */
    private void handleNext(DataChapterDetail.DialogRespsBean dialogRespsBean) {
        Logger.debug(TAG, "handleNext = " + dialogRespsBean.toString());
        int poss = mAdapter.getDialogs().size() - 2;
        if (mCurrentSceneType == SceneType.AVG_MODE) {
            mOnClickStageListener.playVoice(null, poss, true);
            showAvgNextLines(dialogRespsBean);
            poss = 0;
        } else if (mCurrentSceneType == SceneType.CHAT_MODE) {
            showChatNextLines(dialogRespsBean);
            poss = mAdapter.getDialogs().size() - 2;
        }

        mViewCount++;
        // checkEnding runs after rendering, so the ending callback sees the line already on
        // screen.
        checkEnding(dialogRespsBean);
        DataChapterDetail.DialogRespsBean.DialogMaterialResp dialogMaterialResp = dialogRespsBean.getDialogMaterialResp();
        if (dialogMaterialResp != null) {
            DataMediaRes voiceResource = dialogMaterialResp.getVoiceResource();
            if (voiceResource != null) {
                mOnClickStageListener.playVoice(voiceResource.getUrl(), poss, true);
            }
        }

        // Content type 4 is the type this class tracks in mLastLineOptionsId; showing one tells
        // the host that options are up.
        if (dialogRespsBean.getContentType() == 4) {
            if (mOnClickStageListener != null) {
                mOnClickStageListener.onOptionsShow();
            }
        }
    }

    /**
     * Only a non-null ending with a non-zero id is reported.
     */
    private void checkEnding(DataChapterDetail.DialogRespsBean dialogRespsBean){
        DataNovelEnding novelEndResp = dialogRespsBean.getNovelEndResp();
        if(mOnClickStageListener != null && novelEndResp != null && novelEndResp.getId() != 0){
            mOnClickStageListener.onNovelEnding(dialogRespsBean.getNovelEndResp());
        }
    }


    /**
     * In chat mode the whole batch is shown at once; in AVG mode only its last line is rendered,
     * through showNextLines.
     */
    private void handleNext(List<DataChapterDetail.DialogRespsBean> dialogRespsBeans) {
        if (dialogRespsBeans == null || dialogRespsBeans.size() == 0) {
            Logger.debug(TAG, "handleNext: dialogs empty");
            return;
        }

        // 2. 显示内容
        DataChapterDetail.DialogRespsBean nextBean = dialogRespsBeans.get(dialogRespsBeans.size() - 1);
        // Lines of content type 5 are removed from the caller's list in place, before it is added
        // to the adapter.
        if (mCurrentSceneType == SceneType.CHAT_MODE) {
            // 2.1 移除条件类型的对话
            Iterator<DataChapterDetail.DialogRespsBean> it = dialogRespsBeans.iterator();
            while (it.hasNext()) {
                DataChapterDetail.DialogRespsBean dialog = it.next();
                if (dialog.getContentType() == 5) {
                    it.remove();
                    Logger.debug(TAG, "remove a condition dialog, id = " + dialog.getDialogId());
                }
            }
            Logger.debug(TAG, "chat mode add dialogs, count = " + dialogRespsBeans.size());
            // The batch is inserted at index 0, ahead of any existing rows, and the view then
            // jumps without smoothing to the last item.
            mAdapter.getDialogs().addAll(0, dialogRespsBeans);
            mAdapter.notifyDataChanged();
            mLayoutManager.setSmoothScrollEnabled(false);
            mLayoutManager.scrollToPosition(mAdapter.getItemCount()-1);

            DataChapterDetail.DialogRespsBean lastDialog = mAdapter.getLastDialog();
            // The option lock is only set here, never cleared, so a previous option id survives a
            // batch that ends with a normal line.
            if (lastDialog != null && lastDialog.getContentType() == 4) {
                mLastLineOptionsId = lastDialog.getDialogId();
            }
            isRecycleViewScrolling = false;
            // 2.2 播放cv
            DataChapterDetail.DialogRespsBean.DialogMaterialResp dialogMaterialResp = nextBean.getDialogMaterialResp();
            // Plays the last line's voice at its index in the filtered batch. For example, 4 lines
            // with one of type 5 removed leave 3 lines at indices 0..2, so the voice plays at
            // index 2.
            if (dialogMaterialResp != null) {
                DataMediaRes voiceResource = dialogMaterialResp.getVoiceResource();
                if (voiceResource != null) {
                    mOnClickStageListener.playVoice(voiceResource.getUrl(), dialogRespsBeans.size() - 1, true);
                }
            }
        } else if (mCurrentSceneType == SceneType.AVG_MODE) {
            // 2.1 开始展示第一条数据
            Logger.debug(TAG, "avg load lines first, dialog = " + nextBean);
            // Background and music were already applied by the caller, so loadBgiAndAni is false
            // and the line is rendered without parking.
            showNextLines(nextBean, false);
            if (nextBean.getContentType() == 4) {
                mLastLineOptionsId = nextBean.getDialogId();
            }
        }
    }

    /**
     * Source type 1 always sends a stop, even when nothing is playing. Otherwise a non-empty URL
     * that differs from mCurrentBGM is sent once; a repeated URL does nothing.
     */
    private void handleBGM(DataChapterDetail.DialogRespsBean dialogRespsBean) {
        // 2.handle bgm
        if (dialogRespsBean.getDialogMaterialResp() != null) {
            if (dialogRespsBean.getDialogMaterialResp().getBackMusicResource() != null) {
                DataMediaRes dataBMGSource = dialogRespsBean.getDialogMaterialResp().getBackMusicResource();
                int bmgResourceType = dataBMGSource.getSourceType();
                String bmgUrl = dataBMGSource.getUrl();
                if (bmgResourceType == 1) { // 停止播放音
                    if (mOnClickStageListener != null) {
                        mOnClickStageListener.changeBgm((String) null);
                    }
                    mCurrentBGM = null;
                } else if (!TextUtils.isEmpty(bmgUrl) && !TextUtils.equals(mCurrentBGM, bmgUrl)) {
                    if (mOnClickStageListener != null) {
                        mOnClickStageListener.changeBgm(bmgUrl);
                    }
                    mCurrentBGM = bmgUrl;
                }
            }
        }
    }

    /**
     * Returns true only when the listener accepts a new, non-empty background URL; that result
     * decides whether the caller parks the lines. Source type 1 asks the listener to load null and
     * never parks. With no listener, the URL is only recorded.
     */
    private boolean handleBGI(DataChapterDetail.DialogRespsBean dialogRespsBean) {
        // 1.handle BGI
        if (dialogRespsBean.getDialogMaterialResp() != null) {
            if (dialogRespsBean.getDialogMaterialResp().getBackPicResource() != null) {
                DataMediaRes dataBackPicSource = dialogRespsBean.getDialogMaterialResp().getBackPicResource();

                int razorPicType = dataBackPicSource.getSourceType();
                String razorPicUrl = dataBackPicSource.getUrl();
                if (razorPicType == 1) {
                    if (mOnClickStageListener != null) {
                        DataMediaRes updateBackPicSource = null;
                        mOnClickStageListener.loadBgi(updateBackPicSource);
                        return false;
                    }
                } else if (!TextUtils.isEmpty(razorPicUrl) && !TextUtils.equals(mCurrentBGI, razorPicUrl)) {
                    if (mOnClickStageListener != null) {
                        return mOnClickStageListener.loadBgi(dataBackPicSource);
                    } else {
                        mCurrentBGI = razorPicUrl;
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * An option line keeps the previous line on screen above it. Any other line removes item 0
     * while more than the blank row exists; for example, [prev, blank] becomes [blank] before the
     * new line is inserted at 0.
     */
    private void removeAvgLastLines(DataChapterDetail.DialogRespsBean dialogRespsBean) {
        if (dialogRespsBean.getContentType() == 4) {
            mLastLineOptionsId = dialogRespsBean.getDialogId();
        } else {
            // 移除AVG上一条对话
            if (mAdapter.getItemCount() > 1) {
                mAdapter.removeItem(0);
            }
            mLastLineOptionsId = -1;
        }
    }

    /**
     * Chooses the blank-row height before inserting: 268 dp for asides, 100 dp for an option line
     * on an empty stage, and 173 dp otherwise.
     */
    private void showAvgNextLines(DataChapterDetail.DialogRespsBean dialogRespsBean) {
        // 12. 添加数据到dateSouce中
        if (dialogRespsBean.isAside()) {
            notifyEmptyViewHeight(268);
            mAdapter.insertItem(0, dialogRespsBean);
        } else if (dialogRespsBean.getContentType() == 4
                && mAdapter.getDialogs().size() == 0) {
            notifyEmptyViewHeight(100);
            mAdapter.insertItem(0, dialogRespsBean);
        } else {
            notifyEmptyViewHeight(173);
            mAdapter.insertItem(0, dialogRespsBean);
        }

        isRecycleViewScrolling = false;
        // The 20 ms delay lets the inserted row lay out, so fixEmptyViewHeight inspects the real
        // holders.
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                fixEmptyViewHeight();
            }
        }, 20);
    }

    /**
     * 自动调整一下emptyView的高低，此处延迟执行
     */
    private void fixEmptyViewHeight() {
        // When options are showing, the second attached child sets the height: aside 198 dp, empty
        // role 100 dp, anything else 173 dp. With fewer than two children, getViewHolder returns
        // null and 173 dp is used.
        if (mLastLineOptionsId != -1) {
            RecyclerView.ViewHolder holder = getViewHolder(1);
            if (holder instanceof DialogViewHelper.AsideViewHolder) {
                notifyEmptyViewHeight(198);
            } else if (holder instanceof EmptyRoleViewHolder) {
                notifyEmptyViewHeight(100);
            } else {
                notifyEmptyViewHeight(173);
            }
            return;
        }
        if (mAdapter.getCurrentHolder() instanceof DialogViewHelper.AsideViewHolder) {
            notifyEmptyViewHeight(268);
        } else {
            notifyEmptyViewHeight(173);
        }
    }

    /**
     * The dp value is converted to pixels (about 519 px for 173 dp at density 3). The shared
     * offset is updated and the last row (the blank row) is rebound only when the value changes,
     * avoiding redundant rebinds.
     */
    private void notifyEmptyViewHeight(int dp) {
        int height = DensityUtils.dip2px(getContext(), dp);
        if (DialogViewHelper.AVG_BLANK_VIEW_OFFSET != height) {
            DialogViewHelper.AVG_BLANK_VIEW_OFFSET = height;
            mAdapter.updateItem(mAdapter.getItemCount() - 1);
        }
    }

    private void showChatNextLines(DataChapterDetail.DialogRespsBean dialogRespsBean) {
        // In chat mode each new line either sets or clears the option lock, unlike the batch path.
        if (dialogRespsBean.getContentType() == 4) {
            mLastLineOptionsId = dialogRespsBean.getDialogId();
        } else {
            mLastLineOptionsId = -1;
        }
        int lastPoss = mAdapter.getDialogs().size() - 1;
        // Inserts just above the blank last row; for example, [a, b, blank] has size 3, so the new
        // line goes in at index 2.
        mAdapter.insertItem(lastPoss, dialogRespsBean);
        // Smooth scrolling is turned off when content can still scroll downward, and on when the
        // list is already at its bottom edge.
        if (canScrollVertically(1)) {
            mLayoutManager.setSmoothScrollEnabled(false);
        } else {
            mLayoutManager.setSmoothScrollEnabled(true);
        }
        smoothScrollToPosition(mAdapter.getDialogs().size());
    }

    /**
     * 移除当前的选择
     *
     */
    private void removeLastOptions() {
        // The option row sits at index 0 in AVG mode and just above the blank row in chat mode. It
        // is removed only if that row still has content type 4.
        if (mLastLineOptionsId != -1 && mAdapter.getItemCount() > 1) {
            int selectPostion = (mCurrentSceneType == SceneType.AVG_MODE) ? 0 : mAdapter.getItemCount() - 2;
            DataChapterDetail.DialogRespsBean lastDialog = mAdapter.getDialog(selectPostion);
            if (lastDialog.getContentType() == 4) {
                mAdapter.removeItem(selectPostion);
            }
        }
    }

    @Override
    public void clearStage() {
        // Resets the mode to null as well, so any following changeScene call always proceeds.
        this.mAdapter.clearDialogs();
        this.mViewCount = 0;
        this.mLastLineOptionsId = -1;
        this.mCurrentSceneType = null;
        this.mCurrentBGI = null;
        this.mCurrentBGM = null;
    }

    @Override
    public long getViewCount() {
        return mViewCount;
    }

    // 获取当前舞台一共展示的对话数
    @Override
    public int getDialogCountInStage() {
        // Counts the rows, minus the blank row when the last row is empty, minus one more when a
        // selection exists. For example, [a, b, blank] with a selection gives 3 - 1 - 1 = 1.
        List<DataChapterDetail.DialogRespsBean> dialogItems = mAdapter.getDialogs();
        int count = dialogItems.size();
        if (count > 0) {
            // 如果包含空白Item所以排除(最初的空白或者AVG的最后一条空白)
            DataChapterDetail.DialogRespsBean lastLine = dialogItems.get(count - 1);
            if (lastLine.getRoleId() == DataChapterDetail.DialogRespsBean.EMPTY_DIALOG) {
                count = count - 1;
            }
        }
        //  如果存在选中项也需要排除
        if(mAdapter.getSelectedPosition() != -1){
            count = count -1;
        }
        return count;
    }

    // 设置对话的评论列表显示回调
    public void setOnDialogCommentsShowListener(OnDialogCommentsShowListener listener){
        mOnDialogCommentsShowListener = listener;
    }

    /**
     * 评论弹框关闭，清除dialog的选中状态
     */
    public void onDialogCommentDismiss(){
        // Also re-enables touch handling, which dispatchTouchEvent blocked while the comments were
        // open.
        mAdapter.clearSelection();
        isCommentFragmentShow = false;
    }

    /**
     * dialog的评论数改变
     * @param count 评论数
     */
    public void onCommentCountChanged(int count){
        if(mAdapter != null && mAdapter.getSelectedPosition() != -1){
            // Updates nothing when there is no selection; the index passed to the adapter is one
            // less than the selected position.
            mAdapter.updateCommentCount(count, mAdapter.getSelectedPosition()-1);
        }
    }


    public interface OnDialogCommentsShowListener{
        /**
         * isBegin receives the mockDialog flag passed to onDialogContentClick.
         */
        void onCommentsShow(DataChapterDetail.DialogRespsBean bean, int pos, boolean isBegin);
    }


    /**
     * 检查原图回调
     */
    @Override
    public void onCheckOriginPicClick(DataChapterDetail.DialogRespsBean bean, int pos) {
        // Collects every content-type-2 line with an image URL, in adapter order, and opens the
        // preview at the clicked dialog's index among them. For example, image lines at rows 1, 4
        // and 6 with row 4 clicked give index 1. If the id is not found, the index stays 0.
        List<DataChapterDetail.DialogRespsBean> beans = mAdapter.getDialogs();
        int currentPosition = 0;
        if(beans != null){
            ArrayList<DataPreviewImageInfo> picUrls = new ArrayList<>();
            for (int i = 0; i < beans.size(); i++) {
                DataChapterDetail.DialogRespsBean dialog = beans.get(i);
                if(dialog.getContentType() == 2
                        && !TextUtils.isEmpty(dialog.getImageUrl())){

                    if(bean.getDialogId() == dialog.getDialogId()){
                        currentPosition = picUrls.size();
                    }
                    picUrls.add(new DataPreviewImageInfo(dialog.getImageUrl(), dialog.getWidth(), dialog.getHeight()));
                }
            }
            ImagePreviewPagerActivity.start(getContext(), picUrls, currentPosition);
        }
    }

    /**
     * Lets the host lock or unlock touch handling directly.
     */
    public void setRecycleViewScrolling(boolean recycleViewScrolling) {
        isRecycleViewScrolling = recycleViewScrolling;
    }

    public void setOnClickStageListener(OnClickStageListener listener){
        mOnClickStageListener = listener;
    }

    @Override
    public void onDialogContentClick(DataChapterDetail.DialogRespsBean data,
                                     int pos, boolean mockDialog) {
        // Only lines with a positive id open comments, and only while no option line is pending.
        if(data.getDialogId() > 0 && mLastLineOptionsId == - 1){
            isCommentFragmentShow = true;

            mAdapter.clearSelection();
            mAdapter.selectItem(pos);
            if (mCurrentSceneType == SceneType.CHAT_MODE) {
                // In chat mode the selected row is scrolled to sit 137 dp below the top.
                int offset = ScreenUtils.dip2px(getContext(), 137f);
                int selectedPosition = mAdapter.getSelectedPosition();
                mLayoutManager.scrollToPositionWithOffset(selectedPosition, offset);
            }
            // 等待Item选中动画结束时显示
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mOnDialogCommentsShowListener != null){
                        mOnDialogCommentsShowListener.onCommentsShow(data, pos, mockDialog);
                    }
                }
            }, 300);
        }
    }

    /**
     * The branch is ignored unless options are showing, the tapped line is the tracked option
     * line, and the host is not blocking interaction. An attached ending is reported before any
     * branch handling.
     */
    @Override
    public void onBranchClick(DataChapterDetail.DialogRespsBean mLastLine, DataChapterDetail.BranchJumpBean mLastLineJump) {
        if (mLastLineOptionsId == -1) {
            return;
        }
        if (mLastLineOptionsId != mLastLine.getDialogId()) {
            return;
        }

        if(mOnClickStageListener != null && mOnClickStageListener.isInteractionBlocked()){
            return;
        }

        if(mLastLineJump.getNovelEnding() != null && mOnClickStageListener != null){
            mOnClickStageListener.onNovelEnding(mLastLineJump.getNovelEnding());
        }

        int targetType = mLastLineJump.getTargetType();
        // Target type 1 skips straight to the final onBranchSelected with the target chapter id.
        if (targetType != 1) {
            // Any type other than 1 or 3 reports chapter 0 and finishes here. AVG mode advances as
            // if tapped; chat mode shows the chosen text as a new line.
            if (targetType != 3) {
                if(mOnClickStageListener != null){
                    mOnClickStageListener.onBranchSelected(0, 0, 0, Integer.valueOf(mLastLineJump.getOptionNum()));
                }

                switch (mCurrentSceneType) {
                    case AVG_MODE:
                        if(mOnClickStageListener != null){
                            mOnClickStageListener.onStageClick();
                        }

                        if(mOnClickStageListener != null){
                            mOnClickStageListener.onBranchDone(false, false);
                        }
                        return;
                    case CHAT_MODE:
                        mockDialog(mLastLine, mLastLineJump);
                        if(mOnClickStageListener != null){
                            mOnClickStageListener.onBranchDone(false, true);
                        }
                        return;
                    default:
                        return;
                }
            }

            // Type 3 in chat mode shows the chosen text unless the line has content type 5, then
            // falls through to report the target chapter.
            if (mCurrentSceneType == SceneType.CHAT_MODE) {
                if (mLastLine.getContentType() != 5) {
                    mockDialog(mLastLine, mLastLineJump);
                    if(mOnClickStageListener != null){
                        mOnClickStageListener.onBranchDone(false, true);
                    }
                }
            }
        }

        if(mOnClickStageListener != null){
            mOnClickStageListener.onBranchSelected(mLastLineJump.getTargetChapterId(), 0, 0, Integer.valueOf(mLastLineJump.getOptionNum()));
        }
    }

    @Override
    public void onDialogCVPlayClick(String url, int pos) {
        // Manual CV taps are forwarded with isAuto false, unlike the stage's own playback calls.
        if(mOnClickStageListener != null){
            mOnClickStageListener.playVoice(url, pos, false);
        }
    }

    public void notifyItemVoiceState(int pos, int state) {
        mAdapter.updateVoiceState(pos, state);
    }

    /**
     * pos is an index among the attached child views, not an adapter position; null is returned
     * when fewer children are attached.
     */
    public RecyclerView.ViewHolder getViewHolder(int pos) {
        if (getChildCount() <= pos) {
            return null;
        }
        return getChildViewHolder(getChildAt(pos));
    }

    /**
     * Overwrites the option line's content with the chosen branch text, then shows a copy without
     * a background load. Inside showNextLines, removeLastOptions drops the original option row
     * while it still has content type 4.
     */
    private void mockDialog(DataChapterDetail.DialogRespsBean lastDialog, DataChapterDetail.BranchJumpBean lastLineJump) {
        lastDialog.setContent(lastLineJump.getContent());
        DataChapterDetail.DialogRespsBean mockDialog = DataChapterDetail.DialogRespsBean.copy(lastDialog);
        showNextLines(mockDialog, false);
    }

    /**
     * 舞台点击、分支选择、声音及背景等事件回调
     */
    public interface OnClickStageListener{

        void onStageClick();

        /**
         * This class passes either 0 or the jump's target chapter id as the first argument, and 0
         * for the next two.
         */
        void onBranchSelected(long bookId, long chapterId, long threadId, Integer position);

        void onCvPlayClick();

        void onBranchDone(boolean resetState, boolean showDialog);

        /**
         * When true, dispatchTouchEvent consumes every touch that gets past the earlier checks.
         */
        boolean isAutoPlay();

        void onNovelEnding(DataNovelEnding novelEnding);

        void onOptionsShow();

        /**
         * isAuto is true for lines the stage plays itself and false for manual CV taps.
         */
        void playVoice(String voiceUrl, int pos, boolean isAuto);

        void changeBgm(String bmgUrl);

        /**
         * When true, branch taps are ignored.
         */
        boolean isInteractionBlocked();

        /**
         * A true result makes the stage hold incoming lines until the UxAnimation callbacks run
         * showPendingLines.
         */
        boolean loadBgi(DataMediaRes dataMediaRes);
    }
}
