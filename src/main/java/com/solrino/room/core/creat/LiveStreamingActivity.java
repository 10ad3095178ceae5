/*
 * Hosts a vertically swipeable list of live rooms, where only one page at a time holds a
 * RoomFragment, tagged "roomFragment", that is swapped in as the pager settles on a page. The list
 * is seeded from DiscoveryRoomCache or from the launched room alone. When a page reaches offset
 * zero, the page transformer removes the old fragment and asks the presenter to enter or slide
 * into that room, and the view callback loadVideoAndChatRoom builds the fragment's arguments and
 * places it in the page's container. Key events, activity results, picked images and push clicks
 * go to that fragment when it exists, and the static launch helpers write the extras that
 * onCreateExecute, initData and onNewIntent read back from mBundle.
 */
package com.solrino.room.core.creat;

import com.solrino.base.permission.PermissionAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.runtime.internal.Conversions;
import java.lang.annotation.Annotation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solrino.analytics.page.CurrentFragmentProvider;
import com.solrino.analytics.page.PageIdProvider;
import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseFragment;
import com.solrino.base.BaseView;
import com.solrino.base.adapter.VerticalPagerAdapter;
import com.solrino.base.bean.RoomJumpExtra;
import com.solrino.base.bean.data.DataDiscoveryBean;
import com.solrino.base.bean.data.DataEnterRoomInfoMessage;
import com.solrino.base.bean.data.DataJPushInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataSoundMatch;
import com.solrino.base.bean.data.DataUploadInfo;
import com.solrino.base.bean.data.WBVideoLiveAuth;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.app.ImModule;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.event.LiveFinishEvent;
import com.solrino.base.event.PlaybackFinishEvent;
import com.solrino.base.event.StopLiveEvent;
import com.solrino.base.event.LaunchEvent;
import com.solrino.base.event.PlaybackExitEvent;
import com.solrino.base.event.PlaybackResetEvent;
import com.solrino.base.gift.GiftLottieChecker;
import com.solrino.base.log.EventTracker;
import com.solrino.base.log.Logger;
import com.solrino.base.log.ReportEvent;
import com.solrino.base.mvp.BasePhotoMVPActivity;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.permission.annotation.NeedPermission;
import com.solrino.base.utils.DiscoveryRoomCache;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.DialogManager;
import com.solrino.base.view.viewpager.VerticalViewPager;
import com.solrino.config.FeatureFlags;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.makeface.FacePartUtil;
import com.solrino.room.R;
import com.solrino.room.core.LiveSdkDelegate;
import com.solrino.room.core.RoomFragment;
import com.solrino.room.core.gift.GiftController;
import com.solrino.room.manager.ContentFlags;
import com.solrino.room.manager.OperationRecommendManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LiveStreamingActivity extends BasePhotoMVPActivity<LiveStreamingPresenter> implements View.OnClickListener, CurrentFragmentProvider, LiveStreamingView {
    /**
     * Join-point descriptors and NeedPermission annotations for the two permission-guarded launch
     * methods, built on the first call of each method and reused by every later call.
     */
    private static JoinPoint.StaticPart launchFromCreateLiveJoinPoint;
    private static Annotation launchFromCreateLiveAnnotation;
    private static JoinPoint.StaticPart launchWithCameraPermissionJoinPoint;
    private static Annotation launchWithCameraPermissionAnnotation;

    public static final String TAG = "LiveStreamingActivity";
    private ViewGroup rootView;

    public static final String REQUEST_PAGE = "Android_LiveStreamingActivity";
    public static final String TAG_FINDFRAGMENT = "roomFragment";
    /**
     * Shared by all instances: set true in onCreateExecute when extras exist, and cleared in
     * finishMySelf and finish.
     */
    public static boolean isRunning;
    public static boolean shouldCountDown = true;
    private Context mContext;
    private boolean mShowGift;
    private DataSoundMatch mSoundMatchData;
    private DataLiveRoomInfo dataLiveRoomInfo;
    /**
     * Read from the "isFrontCamear" extra with a default of true; updateCameraStatus and same-room
     * onNewIntent calls overwrite it.
     */
    private boolean isFrontCamear;
    /**
     * Taken from the launching room's info and copied onto every room loaded in
     * loadVideoAndChatRoom, so rooms reached by swiping carry the same auth object.
     */
    private WBVideoLiveAuth wbRtcSdkAuth;
    /**
     * Share choice from the "CREATE_LIVE_SHARE_WAY" extra (0 when absent), passed unchanged into
     * each RoomFragment bundle.
     */
    private int hostChooseShareType;

    private VerticalViewPager mVerticalViewPager;
    private VerticalPagerAdapter mVerticalPagerAdapter;
    private List<DataDiscoveryBean> mVerticalList;
    /**
     * mCurrentItemBig is the pager position seen last (-1 before any scroll); mRoomId is the value
     * stored when a fragment was last loaded, and -1 forces the next settled page to load;
     * lastRoomPosition is the index last passed to slideIntoRoomReport.
     */
    private int mCurrentItemBig = -1, mRoomId = -1, lastRoomPosition;
    /**
     * True from the start of a user drag until the pager goes idle; passed to checkForbidAndSlide
     * so it can tell a finger swipe from a programmatic page change.
     */
    private boolean mPageScrollStateChange;
    /**
     * Makes the first page that settles call enterRoomAt and send the entry report; every later
     * settle goes through checkForbidAndSlide.
     */
    private boolean isFirstLoadRoomFragment = true;//首次加载房间时为 true
    private FragmentManager mFragmentManager;

    /**
     * Callback that sees every touch event the activity receives before normal view dispatch runs;
     * it cannot consume the event.
     */
    public interface FragmentTouchListener {
        public void dispatchTouch(MotionEvent ev);
    }

    /**
     * Filled and emptied by registerFragmentTouchListener / unRegisterFragmentTouchListener; a
     * listener registered twice is called twice.
     */
    private ArrayList<FragmentTouchListener> toFragmentTouchListeners = new ArrayList<>();

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Keeps the display awake for the whole time the room screen is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onCreateExecute(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_and_playback);

        // The content is laid out under the status bar and then padded down by the status bar
        // height, so drawing can reach the top edge while the views start below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View mContentView = findViewById(android.R.id.content);
            if (null != mContentView) {
                mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                mContentView.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
            }
        }


        // Without extras no room state is read, but views are still built; initData then finishes
        // the activity.
        if (mBundle != null) {
            Logger.i("ivantest1", this + "onCreateExecute\n" + "pushFlow = " + mBundle.getString("pushFlow") + "\n" + "dataLiveRoomInfo = " + mBundle.getSerializable("dataLiveRoomInfo"));
            isRunning = true;
            mContext = this;
            dataLiveRoomInfo = (DataLiveRoomInfo) mBundle.getSerializable("dataLiveRoomInfo");
            if (dataLiveRoomInfo != null) {
                // Own room of funcType 7 whose face-part check fails: the user is told and the
                // activity closes before any views or pager exist.
                if (dataLiveRoomInfo.getFuncType() == 7
                        && dataLiveRoomInfo.getUid() == ServiceHub.getInstance().getAccountService().getUid()
                        && !FacePartUtil.checkFaceParts(this)) {
                    showToast(R.string.virtual_live_request);
                    finishLivAct(false);
                    return;
                }
            }

            mShowGift = mBundle.getBoolean("showGift", false);
            isFrontCamear = mBundle.getBoolean("isFrontCamear", true);
            hostChooseShareType = mBundle.getInt("CREATE_LIVE_SHARE_WAY");
            // Sound-match data and RTC auth come only from the launching room;
            // loadVideoAndChatRoom clears the sound-match data once used.
            if(null != dataLiveRoomInfo){
                mSoundMatchData = dataLiveRoomInfo.getSoundMatchData();
                wbRtcSdkAuth = dataLiveRoomInfo.getWbRtcSdkAuth();
            }
        }
        // initViews has to run after dataLiveRoomInfo is read, because it seeds the list and picks
        // the starting page from it.
        initViews();
        // The three playback events are posted before any room fragment loads, so playback
        // listeners can stop and reset first.
        EventBus.getDefault().post(new PlaybackFinishEvent());
        EventBus.getDefault().post(new PlaybackExitEvent());
        EventBus.getDefault().post(new PlaybackResetEvent()); //进房间前 重置回放数据
        // The pager starts locked; only a later setCanScrollVerticalViewPager(true) lets the user
        // swipe between rooms.
        setCanScrollVerticalViewPager(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Saving the new intent makes getIntent return it; mBundle is replaced only when the
        // intent has extras.
        setIntent(intent);
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        mBundle = intent.getExtras();
        Logger.i("ivantest1", this + "onNewIntent\n" + "pushFlow = " + mBundle.getString("pushFlow") + "\n" + "dataLiveRoomInfo = " + mBundle.getSerializable("dataLiveRoomInfo"));

        DataLiveRoomInfo oldDataLiveRoomInfo = dataLiveRoomInfo;
        DataLiveRoomInfo newDataLiveRoomInfo = (DataLiveRoomInfo) mBundle.getSerializable("dataLiveRoomInfo");
        // When either the current or the incoming room info is missing, nothing is changed beyond
        // the stored bundle.
        if (oldDataLiveRoomInfo == null || newDataLiveRoomInfo == null) {
            return;
        }
        Logger.i(TAG, "old dataLiveRoomInfo roomId:" + oldDataLiveRoomInfo.getRoomId()
                + "new dataLiveRoomInfo roomId:" + newDataLiveRoomInfo.getRoomId());
        // Same roomId means the host is returning to the room already shown, so the existing
        // fragment is updated instead of being rebuilt.
        if (oldDataLiveRoomInfo.getRoomId() == newDataLiveRoomInfo.getRoomId()) {
            //房间roomId相同，说明是相同的房间
            RoomFragment roomFragment = (RoomFragment) mFragmentManager.findFragmentByTag(TAG_FINDFRAGMENT);
            Logger.i(TAG, "old dataLiveRoomInfo is restMode");
            // Rest mode is checked on the old info: if the new info is also in rest mode only the
            // room info is refreshed, otherwise live starts from rest mode with the new info
            // stored first.
            if (oldDataLiveRoomInfo.isInRestModeInLive()) {
                //如果是休息状态，则走结束休息的逻辑
                if (roomFragment == null) {
                    Logger.i(TAG, "roomFragment = null");
                    return;
                }
                isFrontCamear = mBundle.getBoolean("isFrontCamear", true);
                if (newDataLiveRoomInfo.isInRestModeInLive()) {
                    //新的直播间也是处于休息状态，则进行更新RestModeBanner
                    Logger.i(TAG, "new dataLiveRoomInfo is restMode,attempt to update RestModeBanner");
                    roomFragment.onRoomInfoLoaded(newDataLiveRoomInfo,
                            mBundle.getInt("CREATE_LIVE_SHARE_WAY", 0));
                } else {
                    //如果不是休息状态，则走开播的休息
                    Logger.i(TAG, "new dataLiveRoomInfo is not restMode,try startLive");
                    int shareWay = mBundle.getInt("CREATE_LIVE_SHARE_WAY", 0);
                    dataLiveRoomInfo = newDataLiveRoomInfo;
                    roomFragment.startLiveFromRestMode(dataLiveRoomInfo, shareWay);
                }
                //根据是上次配置显隐礼物控件
                roomFragment.onGiftClickRequest(mBundle.getBoolean("showGift"));
            } else {
                //根据是上次配置显隐礼物控件
                if (roomFragment != null) {
                    roomFragment.onGiftClickRequest(mBundle.getBoolean("showGift"));
                }
            }
        } else {
            //如果直播间不同,则走房价刷新的逻辑
            if (newDataLiveRoomInfo.getFuncType() == 7 &&
                    newDataLiveRoomInfo.getUid() == ServiceHub.getInstance().getAccountService().getUid() && !FacePartUtil.checkFaceParts(this)) {
                showToast(R.string.virtual_live_request);
                finishLivAct(false);
                return;
            }
            getPresenter().onUICreate(mBundle);
            // An entry for dataLiveRoomInfo is put right after the current page unless an equal
            // entry is already listed (equality is DataDiscoveryBean.equals); for example, with
            // the current page at 2 it goes in at index 3, and with -1 it goes in at 0.
            DataDiscoveryBean bean = new DataDiscoveryBean();
            bean.setRoomResq(dataLiveRoomInfo);
            if (!mVerticalList.contains(bean)) {
                mVerticalList.add(mCurrentItemBig + 1, bean);
                mVerticalPagerAdapter.setData(mVerticalList);
            }
            // getPostion returns 0 when no entry has a matching roomId, so the pager would jump to
            // the top.
            mVerticalViewPager.setCurrentItem(getPostion(dataLiveRoomInfo));
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected LiveStreamingPresenter createPresenter() {
        return new LiveStreamingPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void initData() {
        if (mBundle == null) {
            finishMySelf();
            return;
        }
        dataLiveRoomInfo = (DataLiveRoomInfo) mBundle.getSerializable("dataLiveRoomInfo");
        if (null == dataLiveRoomInfo) {
            finishMySelf();
            return;
        }

        Logger.i("LiveRoomIM", "本地uid" + ServiceHub.getInstance().getAccountService().getUid());
        Logger.i("LiveRoomIM",
                "房间uid      " + dataLiveRoomInfo.getUid() +
                        "\n房间号      " + dataLiveRoomInfo.getRoomId());

        //预下载实例化礼物动画的checker
        GiftLottieChecker.getInstance().prepare(REQUEST_PAGE, 7);
        GiftLottieChecker.getInstance().prepare(REQUEST_PAGE, 41);
    }


    @Override
    public void finishMySelf() {
        finishLivAct(false);
        isRunning = false;
        LiveSdkDelegate.getInstance().onUiDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        RoomFragment roomFragment = (RoomFragment) mFragmentManager.findFragmentByTag(TAG_FINDFRAGMENT);
        if (null == roomFragment) {
            return;
        }
        roomFragment.setActivityVisible(false);
    }

    private void initViews() {
        mVerticalViewPager = (VerticalViewPager) findViewById(R.id.vertical_view_pager);
        mFragmentManager = getSupportFragmentManager();
        mVerticalPagerAdapter = new VerticalPagerAdapter();
        mVerticalList = new ArrayList<>();
        // When the discovery cache is null or empty the list holds only the launched room;
        // otherwise it is the whole cache, and the launched room may be missing until the first
        // settle adds it.
        if (DiscoveryRoomCache.getRoomList() == null || DiscoveryRoomCache.getRoomList().size() == 0) {
            DataDiscoveryBean bean = new DataDiscoveryBean();
            bean.setRoomResq(dataLiveRoomInfo);
            mVerticalList.add(bean);
        } else {
            mVerticalList.addAll(DiscoveryRoomCache.getRoomList());
        }
        mVerticalPagerAdapter.setData(mVerticalList);
        // Scroll and selection both update mCurrentItemBig, so the transformer compares pages
        // against the newest position even mid-scroll.
        mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentItemBig = position;
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentItemBig = position;
                // Selecting a page locks swiping and shows a waiting dialog; the dialog is
                // dismissed when the pager goes idle, and swiping stays locked until it is
                // explicitly unlocked.
                mVerticalViewPager.setScanScroll(false);
                showWaitingDialog();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mPageScrollStateChange = true;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPageScrollStateChange = false;
                    dismissWaitingDialogIfShowing();
                }
            }
        });
        mVerticalViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {

            @Override
            public void transformPage(View page, float position) {

                ViewGroup viewGroup = (ViewGroup) page;
                if (viewGroup.getId() == mCurrentItemBig) {
                    if (position == 0.0f) {
                        if (mCurrentItemBig != mRoomId) {
                            // The previous room fragment is removed before the next one is
                            // requested, so at most one fragment holds the "roomFragment" tag.
                            removeCurrentRoom();
                            DataEnterRoomInfoMessage enterRoomInfoMessage = null;
                            if (mBundle != null)
                                enterRoomInfoMessage = (DataEnterRoomInfoMessage) mBundle.getSerializable("enterRoomInfoMessage");
                            if (isFirstLoadRoomFragment) {
                                isFirstLoadRoomFragment = false;
                                // On the first settle, a launched room missing from the cached
                                // list is put at index 0 before entering.
                                if (!isInVerticalList(dataLiveRoomInfo)) {
                                    //放在顶部
                                    DataDiscoveryBean bean = new DataDiscoveryBean();
                                    bean.setRoomResq(dataLiveRoomInfo);
                                    mVerticalList.add(0, bean);
                                    mVerticalPagerAdapter.setData(mVerticalList);
                                }
                                getPresenter().enterRoomAt(viewGroup, mVerticalList, mCurrentItemBig, enterRoomInfoMessage);
                                slideIntoRoomReport(mCurrentItemBig); //首次进房间上报
                            } else {
                                // The last argument is true when moving to a higher index, for
                                // example from 2 to 3.
                                getPresenter().checkForbidAndSlide(viewGroup, mVerticalList, mCurrentItemBig, mPageScrollStateChange, lastRoomPosition < mCurrentItemBig, enterRoomInfoMessage);
                            }
                            // The entry message is dropped after its first use, so only the first
                            // room entered after an intent receives it.
                            mBundle.remove("enterRoomInfoMessage");
                        }
                    }
                }
            }
        });
        // The adapter is set before choosing the start page; when the launched room is not listed,
        // getPostion falls back to page 0.
        mVerticalViewPager.setAdapter(mVerticalPagerAdapter);
        mVerticalViewPager.setCurrentItem(getPostion(dataLiveRoomInfo));
    }

    @Override
    public void slideIntoRoomReport(int menuIndex) {

        if (menuIndex < 0 || menuIndex > mVerticalList.size() - 1) {
            return;
        }

        DataLiveRoomInfo toRoomInfo = mVerticalList.get(menuIndex).getRoomResq();
        if (toRoomInfo == null || dataLiveRoomInfo == null) {
            return;
        }

        int direction = 0;
        // Direction 0 when the new index is at or above the last one, 1 when below; for example
        // last 3 and new 2 gives 1.
        if (lastRoomPosition < menuIndex || lastRoomPosition <= menuIndex) {
            direction = 0;
        } else {
            direction = 1;
        }
        // Nothing is reported while lastRoomPosition is 0, including right after the initial
        // value; for example 0 to 1 is not reported, while 2 to 1 is reported with direction 1.
        if (lastRoomPosition > 0) {
            EventTracker.getInstance().report(ReportEvent.create(System.currentTimeMillis(),
                    LiveSdkDelegate.getInstance().getRoomId(),
                    toRoomInfo.getRoomId(),
                    dataLiveRoomInfo.getFuncType(),
                    direction));
        }
        lastRoomPosition = menuIndex;
    }

    /**
     * Matches by roomId alone and skips entries without room info; an empty list gives false.
     */
    private boolean isInVerticalList(DataLiveRoomInfo dataLiveRoomInfo) {
        for (int i = 0; i < mVerticalList.size(); i++) {
            // Entries without room info are skipped, as in getPostion.
            if (mVerticalList.get(i).getRoomResq() != null
                    && mVerticalList.get(i).getRoomResq().getRoomId() == dataLiveRoomInfo.getRoomId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Index of the first entry with a matching roomId, or 0 when none matches; for example ids
     * [11, 22, 33] and 33 give 2, while 44 gives 0.
     */
    private int getPostion(DataLiveRoomInfo dataLiveRoomInfo) {
        for (int i = 0; i < mVerticalList.size(); i++) {
            if (mVerticalList.get(i).getRoomResq() != null) {
                if (mVerticalList.get(i).getRoomResq().getRoomId() == dataLiveRoomInfo.getRoomId()) {
                    return i;
                }
            }
        }
        return 0;
    }

    public void setCanScrollVerticalViewPager(boolean a) {
        // On API 18 swiping is always locked, whatever is requested.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mVerticalViewPager.setScanScroll(false);
        } else {
            mVerticalViewPager.setScanScroll(a);
        }
    }

    @Override
    public void removeCurrentRoom() {
        Fragment fragmentById = mFragmentManager.findFragmentByTag(TAG_FINDFRAGMENT);
        if (fragmentById != null) {
            // State-loss commit, so removal also runs after onSaveInstanceState; in that case the
            // change may be missing from the saved fragment state.
            mFragmentManager.beginTransaction().remove(fragmentById).commitAllowingStateLoss();
        }
    }

    @Override
    public void moveToNextImagePage() {
        // Resetting mRoomId to -1 makes the transformer's mRoomId check pass when the next page
        // settles, so that page loads its room.
        mRoomId = -1;
        mVerticalViewPager.setCurrentItem(mVerticalViewPager.getCurrentItem() + 1, true);
    }

    @Override
    public void updataVerticalListIfRoomEnd(List<DataDiscoveryBean> data) {
        // A null or empty list is ignored; otherwise the list is replaced and the pager goes back
        // to page 0.
        if (null != data && data.size() > 0) {
            mVerticalList.clear();
            mVerticalList.addAll(data);
            mVerticalPagerAdapter.setData(mVerticalList);
            mVerticalViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void updateVerticalList(List<DataDiscoveryBean> data) {
        // Same replacement as updataVerticalListIfRoomEnd but keeps the current page index.
        if (null != data && data.size() > 0) {
            mVerticalList.clear();
            mVerticalList.addAll(data);
            mVerticalPagerAdapter.setData(mVerticalList);
        }
    }

    @Override
    public void removeVerticalListItem(int removeIndex) {
        // Indexes outside 0..size-1 are ignored, so a stale index cannot throw.
        if (null != mVerticalList && mVerticalList.size() > 0) {
            if (removeIndex < 0 || removeIndex > mVerticalList.size() - 1) {
                return;
            }
            mVerticalList.remove(removeIndex);
            mVerticalPagerAdapter.setData(mVerticalList);
        }
    }

    @Override
    public void loadVideoAndChatRoom(ViewGroup rootView, int roomId, DataLiveRoomInfo dataLiveRoomInfo, DataEnterRoomInfoMessage dataEnterRoomInfoMessage) {
        // The launching room's RTC auth is put on the incoming info before it becomes
        // dataLiveRoomInfo, so getRoomInfo reflects the room now shown.
        if (wbRtcSdkAuth != null) {
            dataLiveRoomInfo.setWbRtcSdkAuth(wbRtcSdkAuth);
        }
        setNewDataLiveRoomInfo(dataLiveRoomInfo);
        ServiceHub.getInstance().getImModule().register(this);
        Logger.d("ivantestSlide", "viewGroup = " + rootView);
        // Room info and IM registration are already updated before a null root finishes the
        // activity.
        if (rootView == null) {
            finishMySelf();
            return;
        }
        // These keys mirror the launch extras, so RoomFragment reads the same names whether the
        // room came from an intent or from a swipe.
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataLiveRoomInfo", dataLiveRoomInfo);
        bundle.putSerializable("enterRoomInfoMessage", dataEnterRoomInfoMessage);
        bundle.putString("pushFlow", dataLiveRoomInfo.getPushFlow());
        if (mSoundMatchData != null) {
            bundle.putSerializable("sound_match_data", mSoundMatchData);
            // Sound-match data is handed over once, so only the first room loaded after launch
            // receives it.
            mSoundMatchData = null;  //如果是从匹配进房，把 匹配得到的房间信息抹去
        }
        bundle.putInt("CREATE_LIVE_SHARE_WAY", hostChooseShareType);
        bundle.putString("key_source_page", getSourcePageId());
        bundle.putBoolean("showGift", mShowGift);
        RoomFragment fragment = RoomFragment.newInstance(bundle);
        Logger.d("ivantestSlide", "loadVideoAndChatRoom add position = " + mCurrentItemBig);
        // mRoomId is set before the container lookup, so a page without a container is still
        // treated as loaded and does not retry.
        mRoomId = roomId;
        // Each page's fragment container has id position + 10000; for example position 3 looks up
        // id 10003.
        FrameLayout flContainer = (FrameLayout) rootView.findViewById(mCurrentItemBig + 10000);
        if (null != flContainer) {
            Logger.d("ivantestSlide", "loadVideoAndChatRoom fragmentContainer = " + flContainer);
            mFragmentManager.beginTransaction().replace(flContainer.getId(), fragment, TAG_FINDFRAGMENT).commitAllowingStateLoss();
        }
    }

    @Override
    public DataLiveRoomInfo getRoomInfo() {
        return dataLiveRoomInfo;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @NeedPermission(requestCode = 2)
    public static void launchFromCreateLive(Context context, DataLiveRoomInfo dataLiveRoomInfo, String pushFlow, int chooseShareType, boolean isFrontCamear) {
        if (launchFromCreateLiveJoinPoint == null) {
            Factory factory = new Factory("LiveStreamingActivity.java", LiveStreamingActivity.class);
            launchFromCreateLiveJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "launchFromCreateLive", "com.solrino.room.core.creat.LiveStreamingActivity", "", "", "", "void"), 0);
        }
        JoinPoint joinPoint = Factory.makeJP(launchFromCreateLiveJoinPoint, null, null, new Object[]{context, dataLiveRoomInfo, pushFlow, Conversions.intObject(chooseShareType), Conversions.booleanObject(isFrontCamear)});
        // The argument array mirrors the join point's but ends with the join point itself;
        // primitives are boxed through Conversions.
        ProceedingJoinPoint proceedingJoinPoint = new LaunchFromCreateLiveInvoker(new Object[]{context, dataLiveRoomInfo, pushFlow, Conversions.intObject(chooseShareType), Conversions.booleanObject(isFrontCamear), joinPoint}).linkClosureAndJoinPoint(65536);
        if (launchFromCreateLiveAnnotation == null) {
            try {
                // The annotation is looked up by exact parameter types, so changing this method's
                // signature needs the same change here; if the lookup fails the launch is dropped
                // silently.
                launchFromCreateLiveAnnotation = LiveStreamingActivity.class.getDeclaredMethod("launchFromCreateLive", Context.class, DataLiveRoomInfo.class, String.class, int.class, boolean.class).getAnnotation(NeedPermission.class);
            } catch (NoSuchMethodException e) {
                return;
            }
        }
        PermissionAspect.aspectOf().cutPermission(proceedingJoinPoint, (NeedPermission) launchFromCreateLiveAnnotation);
    }

    static final void launchFromCreateLive_aroundBody0(Context context, DataLiveRoomInfo dataLiveRoomInfo, String pushFlow, int chooseShareType, boolean isFrontCamear, JoinPoint joinPoint) {
        launchFromCreateLiveBody(context, dataLiveRoomInfo, pushFlow, chooseShareType, isFrontCamear);
    }

    private static void launchFromCreateLiveBody(Context context, DataLiveRoomInfo dataLiveRoomInfo, String pushFlow, int chooseShareType, boolean isFrontCamear) {
        // A null room means no intent is sent and no LaunchEvent is posted.
        if (dataLiveRoomInfo == null) {
            return;
        }
        Intent intent = new Intent(context, LiveStreamingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataLiveRoomInfo", dataLiveRoomInfo);
        bundle.putString("pushFlow", pushFlow);
        bundle.putBoolean("isFrontCamear", isFrontCamear);
        bundle.putInt("CREATE_LIVE_SHARE_WAY", chooseShareType);
        intent.putExtras(bundle);
        // The caller's page id goes along as "key_source_page" only when the context supplies one.
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }
        Logger.i("ivantest1", "launchForResult \n" + "dataLiveRoomInfo = " + dataLiveRoomInfo);
        EventBus.getDefault().post(new LaunchEvent());
        context.startActivity(intent);
        // The slide-in transition applies only when the caller is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
        }
    }

    @NeedPermission(requestCode = 4)
    public static void launchWithCameraPermission(Context contextOuter, DataLiveRoomInfo dataLiveRoomInfo, RoomJumpExtra extra) {
        if (launchWithCameraPermissionJoinPoint == null) {
            Factory factory = new Factory("LiveStreamingActivity.java", LiveStreamingActivity.class);
            launchWithCameraPermissionJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "launchWithCameraPermission", "com.solrino.room.core.creat.LiveStreamingActivity", "", "", "", "void"), 0);
        }
        JoinPoint joinPoint = Factory.makeJP(launchWithCameraPermissionJoinPoint, null, null, new Object[]{contextOuter, dataLiveRoomInfo, extra});
        ProceedingJoinPoint proceedingJoinPoint = new LaunchWithCameraPermissionInvoker(new Object[]{contextOuter, dataLiveRoomInfo, extra, joinPoint}).linkClosureAndJoinPoint(65536);
        if (launchWithCameraPermissionAnnotation == null) {
            try {
                launchWithCameraPermissionAnnotation = LiveStreamingActivity.class.getDeclaredMethod("launchWithCameraPermission", Context.class, DataLiveRoomInfo.class, RoomJumpExtra.class).getAnnotation(NeedPermission.class);
            } catch (NoSuchMethodException e) {
                return;
            }
        }
        PermissionAspect.aspectOf().cutPermission(proceedingJoinPoint, (NeedPermission) launchWithCameraPermissionAnnotation);
    }

    static final void launchWithCameraPermission_aroundBody2(Context contextOuter, DataLiveRoomInfo dataLiveRoomInfo, RoomJumpExtra extra, JoinPoint joinPoint) {
        launchWithCameraPermissionBody(contextOuter, dataLiveRoomInfo, extra);
    }

    private static void launchWithCameraPermissionBody(Context contextOuter, DataLiveRoomInfo dataLiveRoomInfo, RoomJumpExtra extra) {
        launch(contextOuter, dataLiveRoomInfo, extra);
    }

    public static void launch(Context context, DataLiveRoomInfo dataLiveRoomInfo, RoomJumpExtra extra) {
        // No logged-in user or no room info means nothing is started.
        if (ServiceHub.getInstance().getAccountService().getCurrentUser() == null) return;
        if (dataLiveRoomInfo == null) return;
        Intent intent = new Intent(context, LiveStreamingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataLiveRoomInfo", dataLiveRoomInfo);
        bundle.putString("pushFlow", dataLiveRoomInfo.getPushFlow());
        if (extra != null) {
            bundle.putSerializable("enterRoomInfoMessage", extra.enterRoomInfoMessage);
        }
        intent.putExtras(bundle);
        if (extra != null) {
            intent.putExtra("showGift", extra.showGift);
        }
        Logger.i("ivantest1", "launchForResult \n" + "dataLiveRoomInfo = " + dataLiveRoomInfo);
        // From a notification NEW_TASK and CLEAR_TOP are added to any flags; otherwise setFlags
        // replaces all flags with CLEAR_TOP alone.
        if (extra != null && extra.isNotification) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        boolean isActivityContext = context instanceof Activity;
        // Starting an activity from a non-Activity context requires NEW_TASK on Android.
        if (!isActivityContext) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context instanceof PageIdProvider) {
            intent.putExtra("key_source_page", ((PageIdProvider) context).getUxaPageId());
        }

        EventBus.getDefault().post(new LaunchEvent());
        context.startActivity(intent);
        // Entry from the mini player scales in; every other Activity caller slides in from the
        // bottom.
        if (isActivityContext) {
            if (extra != null && extra.isMinPlayerEnter) {
                ((Activity) context).overridePendingTransition(R.anim.scale_live_min_in, R.anim.slide_bottom_out_ex);
            } else {
                ((Activity) context).overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out_ex);
            }
        }
    }

    public void finishLivAct(boolean needAnimation) {
        // finish runs first, so isRunning, the recommend manager and dialogs are cleared before
        // the transition and gift release.
        finish();
        // With animation a LiveFinishEvent is posted and the scale-out transition is used only
        // while FeatureFlags.enableMinPlayerAnim is set; without it the plain slide-out is always
        // used.
        if (needAnimation) {
            EventBus.getDefault().post(new LiveFinishEvent());
            if (FeatureFlags.enableMinPlayerAnim) {
                overridePendingTransition(R.anim.slide_bottom_in_ex, R.anim.scale_live_min_out);
            }
        } else {
            overridePendingTransition(R.anim.slide_bottom_in_ex, R.anim.slide_bottom_out);

        }
        GiftController.getInstance().release();
    }

    @Override
    public int getImageUploadType() {
        return 2;
    }

    @Override
    protected String uploadPhotoSource() {
        return "5";
    }

    @Override
    public void imageCallBack(Uri imageUri) {
        // Forwards the chosen image to the loaded room fragment; when none is loaded the image is
        // only logged.
        dismissWaitingDialogIfShowing();
        Logger.d(TAG, "imageCallBack imageUri: " + imageUri.toString());
        Fragment fragmentById = mFragmentManager.findFragmentByTag(TAG_FINDFRAGMENT);
        if (null != fragmentById && fragmentById instanceof RoomFragment) {
            RoomFragment roomFragment = (RoomFragment) fragmentById;
            roomFragment.onImagePicked(imageUri);
        } else {
            Logger.d(TAG, "roomFragment == null!!!");
        }
    }

    @Override
    public void imageUploadOSSCallBack(int requestPhotoCode, String responseOSSPicKey, String responseOSSFilePath, String responseOSSUpType) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragmentById = mFragmentManager.findFragmentByTag(TAG_FINDFRAGMENT);
        if (fragmentById != null) {
            Logger.d("ivantestSlide", "fragmentById != null 执行onKeyDown");
            if (null != fragmentById && fragmentById instanceof RoomFragment) {
                return ((RoomFragment) fragmentById).onKeyDown(keyCode, event);
            }
        } else {
            Logger.d("ivantestSlide", "fragmentById = null 不执行onKeyDown");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragmentById = mFragmentManager.findFragmentByTag(TAG_FINDFRAGMENT);
        if (fragmentById != null) {
            Logger.d("ivantestSlide", "fragmentById != null 执行onActivityResult");
            if (null != fragmentById && fragmentById instanceof RoomFragment) {
                ((RoomFragment) fragmentById).onActivityResult(requestCode, resultCode, data);
            }
        } else {
            Logger.d("ivantestSlide", "fragmentById = null 不执行onActivityResult");
        }
    }

    @Override
    public void finish() {
        // Also reached from finishLivAct and finishMySelf, so this is the shared cleanup for every
        // close path.
        super.finish();
        isRunning = false;
        Logger.d(TAG, this + "finish");
        OperationRecommendManager.getInstance().release();
        DialogManager.getInstance().dismissAll();
    }

    @Override
    protected void onDestroy() {
        Logger.i("ivantest1", this + "onDestroy");
        super.onDestroy();
        // Resets the low-memory flag set by onLowMemory.
        isOnLowMemory = false;
    }

    @Override
    protected boolean isNeedShowMinPlay() {
        return false;
    }

    public void onEventMainThread(StopLiveEvent event) {
        // A stop request is ignored while the room is in rest mode; otherwise the room is quit for
        // background playback and the screen closes without animation.
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.isInRestModeInLive()) {
            return;
        }
        LiveSdkDelegate.getInstance().backgroudPlayQuitRoom();
        finishLivAct(false);
    }

    @Override
    public DataUploadInfo getDataUploadInfo() {
        return mDataUploadInfo;
    }

    @Override
    public void setDataUploadInfo(DataUploadInfo dataUploadInfo) {
        mDataUploadInfo = dataUploadInfo;
    }

    public void setNewDataLiveRoomInfo(DataLiveRoomInfo dataLiveRoomInfo) {
        this.dataLiveRoomInfo = dataLiveRoomInfo;
    }

    public void removeFromRequestList(long requestId, int type, long uid, long roomId) {
        // Fire-and-forget request: both callbacks are empty, so success and failure look the same
        // here.
        NetworkManager.getInstance().requestRemove(requestId, type, uid, roomId, REQUEST_PAGE, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData response) {

            }

            @Override
            public void failure(Throwable throwable) {

            }
        });
    }

    @Override
    public BaseFragment getCurrentFragment() {
        Fragment fragment = mFragmentManager.findFragmentByTag(TAG_FINDFRAGMENT);
        // Null when no room fragment is loaded or when it is not a BaseFragment.
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    /**
     * 增加点赞数
     *
     * @param roomId
     * @param praiseCount
     */
    public void plusCountLikes(long roomId, int praiseCount) {
        GiftController.getInstance().addLikeCount(roomId, praiseCount, REQUEST_PAGE);
    }

    public void registerFragmentTouchListener(FragmentTouchListener listener) {
        toFragmentTouchListeners.add(listener);
    }

    public void unRegisterFragmentTouchListener(FragmentTouchListener listener) {
        toFragmentTouchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every listener sees the event before the activity dispatches it, and the return value
        // comes only from the normal dispatch.
        for (FragmentTouchListener listener : toFragmentTouchListeners) {
            listener.dispatchTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen resumes, the IM module is put back online if it had gone offline.
        ImModule imModule = ServiceHub.getInstance().getImModule();
        if (!imModule.isOnline()) {
            imModule.setOnline(true);
        }
    }

    @Override
    public String getCurrentPageId() {
        // Status 4 maps to "live_room_living", status 1 to "live_room_preview", and any other
        // status or missing info to "live_room".
        String currentId = "live_room";
        if (dataLiveRoomInfo != null && dataLiveRoomInfo.getStatus() == 4) {
            currentId = "live_room_living";
        } else if (dataLiveRoomInfo != null && dataLiveRoomInfo.getStatus() == 1) {
            // 直播预告
            currentId = "live_room_preview";
        }
        return currentId;
    }

    /**
     * Set by onLowMemory and cleared in onDestroy.
     */
    public boolean isOnLowMemory;

    public boolean isFrontCamear() {
        return isFrontCamear;
    }

    public void updateCameraStatus(boolean frontCamear) {
        isFrontCamear = frontCamear;
    }

    @Override
    public String getRequestPage() {
        return REQUEST_PAGE;
    }


    private void showCloseMicDialog(RoomFragment roomFragment, DataLiveRoomInfo dataLiveRoomInfo) {
        // Skipped once the activity is destroyed; on confirm the user leaves the mic and then
        // enters the target room with the fixed source code 18003L.
        if (isActivityDestoryed()) {
            return;
        }
        String title = getString(R.string.dialog_hangup_and_exit_room_viewer);
        String btOk = getString(R.string.common_confirm);
        final CommonDialog dialog = new CommonDialog(this);
        dialog.initBuilder().setTitle(title).setConfirmText(btOk)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        roomFragment.hangUpMic();
                        if (dataLiveRoomInfo != null) {
                            ContentFlags.enterRoom(LiveStreamingActivity.this, getRequestPage(), dataLiveRoomInfo.getRoomId(), 18003L);
                        }
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void showCloseRequestDialog(final RoomFragment roomFragment, final DataLiveRoomInfo dataLiveRoomInfo) {
        // Like showCloseMicDialog but cancels the pending mic request; the dialog is built on
        // mContext, which onCreateExecute sets only when extras were present.
        if (isActivityDestoryed()) {
            return;
        }
        String title = getString(R.string.request_mic_exit_will_remove_from_mic_list);
        final CommonDialog dialog = new CommonDialog(mContext);
        dialog.initBuilder().setTitle(title).setConfirmText(R.string.common_confirm_exit)
                .setConfirmColor(R.string.common_bule)
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        roomFragment.cancelMicRequest();
                        if (null != dataLiveRoomInfo) {
                            ContentFlags.enterRoom(LiveStreamingActivity.this, getRequestPage(), dataLiveRoomInfo.getRoomId(), 18003L);
                        }
                    }
                }).show();
    }

    @Override
    public void onLowMemory() {
        isOnLowMemory = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After any configuration change the resources are forced back to the locale from the app
        // settings.
        toDefaultLocale();
    }

    public void toDefaultLocale() {
        Configuration configuration = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        configuration.locale = AppContextHolder.getInstance().getSettings().getLocale();
        getResources().updateConfiguration(configuration, dm);
    }

    @Override
    public void addCommonPushView(DataJPushInfo dataJPushInfo) {

        // Nothing is shown when room info is missing, when the push is for the room now open, when
        // the host is the current user, or when the push's user is this room's host.
        if (dataLiveRoomInfo != null) {
            //roomId是一样的、是当前房间，当前房间不弹推送
            if (dataLiveRoomInfo.getId() == dataJPushInfo.getRoomInfo().getId()) {
                return;
            }

            if (dataLiveRoomInfo.getUserInfo() != null) {
                //主播是自己、主播是对方
                if (dataLiveRoomInfo.getUserInfo().getId() == ServiceHub.getInstance().getAccountService().getUid()
                        || dataLiveRoomInfo.getUserInfo().getId() == dataJPushInfo.getUserInfo().getId()) {
                    return;
                }

                super.addCommonPushView(dataJPushInfo);
            } else {
                Logger.d(LiveStreamingActivity.class.getSimpleName(),"user 信息为空");
            }
        }

    }

    @Override
    public boolean onPushClick(DataJPushInfo dataJPushInfo) {
        // Every path returns true; a missing room or missing fragment only skips any action.
        if (dataJPushInfo == null || dataJPushInfo.getRoomInfo() == null) {
            return true;
        }

        Fragment fragmentById = mFragmentManager.findFragmentByTag(TAG_FINDFRAGMENT);
        DataLiveRoomInfo roomInfo = dataJPushInfo.getRoomInfo();
        if (fragmentById instanceof RoomFragment) {
            RoomFragment roomFragment = (RoomFragment) fragmentById;
            // A user on the mic or waiting for it must confirm leaving first; otherwise the pushed
            // room opens directly.
            if (roomFragment.isOnMic() || roomFragment.isRequestingMic()) {
                showIsMicDialog(roomFragment, roomInfo);
            } else {
                if (roomInfo != null) {
                    ContentFlags.enterRoom(LiveStreamingActivity.this, getRequestPage(), roomInfo.getRoomId(), 18003L);
                }
            }
        }
        return true;
    }

    private void showIsMicDialog(RoomFragment roomFragment, DataLiveRoomInfo roomInfo) {
        if (isActivityDestoryed()) {
            return;
        }

        final CommonDialog dialog = new CommonDialog(this);

        dialog.initBuilder()
                .setContent(R.string.confirm_leave_page_go_room)
                .setConfirmText(getString(R.string.dialog_buy_room_goto_pay))
                .setCancelText(getString(R.string.hand_slipped))
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        // Mic state is read again at click time, so a state change while the
                        // dialog was open picks the matching follow-up dialog or opens the room
                        // directly.
                        if (roomFragment.isOnMic()) {
                            showCloseMicDialog(roomFragment, roomInfo);
                        } else if (roomFragment.isRequestingMic()) {
                            showCloseRequestDialog(roomFragment, roomInfo);
                        } else {
                            if (roomInfo != null) {
                                ContentFlags.enterRoom(LiveStreamingActivity.this, getRequestPage(), roomInfo.getRoomId(), 18003L);
                            }
                        }
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
        dialog.show();
    }

    @Override
    protected void backToHome() {
        // Going home is blocked in youth mode, or when the per-user "youth_model_status"
        // preference equals 1 (default 0).
        if (AppContextHolder.getInstance().getSettings().isYouthMode()) {
            return;
        }
        int statusCode = (Integer) SpUtils.get(
                LiveStreamingActivity.this,
                "youth_model_status" + ServiceHub.getInstance().getAccountService().getUid(),
                Integer.valueOf(0));
        if (statusCode == 1) {
            return;
        }
        super.backToHome();
    }

}
