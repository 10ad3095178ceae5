/*
 * Shows a live room's description as a dialog: a header with a background image, intro text and an
 * optional column section, above a list of the owner's past rooms. onCreate reads the arguments,
 * and onCreateViewExecute builds the views only outside host mode and passes the same Bundle to
 * the presenter. Once the background image has been laid out, bindRoomInfo fills the header and
 * asks the presenter for the column's rooms. Presenter results come back through the
 * LiveRoomDesView callbacks. Every room or column click checks ColumnActionListener for login
 * first, then for payment, before the presenter navigates.
 */
package com.solrino.room.roomdes;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.base.AppContextHolder;
import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.bean.data.DataColumnInfo;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.utils.StatisticsUtils;
import com.solrino.library.view.MixtureTextView;
import com.solrino.room.R;
import com.solrino.room.paydesc.PayDescAdapter;
import com.solrino.room.paydesc.PayDescViewFactory;

import java.util.List;

import swipetoloadlayout.OnLoadMoreListener;
import swipetoloadlayout.SwipeToLoadLayout;

/**
 * 直播间简介
 */
public class LiveRoomDesFragment extends BaseMVPDialogFragment implements AdapterView.OnItemClickListener, LiveRoomDesView, OnLoadMoreListener {

    // 参数:房间信息
    public static final String ARG_DATA_LIVE_ROOM_INFO = "data_live_room_info";

    // 参数：是否是主播模式
    public static final String ARG_IS_HOST = "isHost";

    // 参数:来自哪个页面
    public static final String ARG_REQUEST_PAGE_FROM = "request_page_from";

    public static final String FRAGMENT_TAG = "live_room_des_fragment_tag";
    /**
     * 加载的内容
     */
    private MixtureTextView introText;
    /**
     * 列表
     */
    private ListView listView;

    /**
     * 段落-列表
     */
    private TextView listDescText;

    /**
     * 底部静态图片
     */
    private ImageView backgroundImage;

    /**
     * Created in initHeaderView, so it stays null in host mode; showRoomList checks for that.
     */
    private PayDescAdapter adapter;
    /**
     * 刷新控件
     */
    private SwipeToLoadLayout swipeLayout;

    /**
     * These column views are assigned only in initHeaderView. The container becomes visible in
     * showColumnRooms and is hidden when there is no category or the load fails.
     */
    private View columnContainer;  // 专栏容器
    private TextView columnTitleText;
    private TextView columnIntroText;
    private View checkColumnButton;
    private View checkAllColumnButton;
    private LinearLayout columnRoomsContainer;

    //间隔一秒
    private final static long CLICK_INTERVAL_LIMIT = 1000L;

    //记录点击的时间
    private long lastItemClickTime;
    /**
     * 底部图片宽度
     */
    private int imageWidth;
    /**
     * 底部图片高度
     */
    private int imageHeight;
    /**
     * 判断是否是主播模式
     */
    private boolean isHostMode;

    /**
     * @Description: 房间类信息实体
     */
    private DataLiveRoomInfo roomInfo;
    /**
     * Starts as an empty string so getPageTag never returns null before onCreate runs.
     */
    private String pageTag = "";
    private ColumnActionListener columnActionListener;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected newPresenter so a subclass can supply its own
        // LiveRoomDesPresenter; the casts in this class depend on that type.
        return newPresenter();
    }

    @Override
    public Context getHostContext() {
        return super.getActivity();
    }

    @Override
    public String getPageTag() {
        return pageTag;
    }

    public void setColumnActionListener(ColumnActionListener columnActionListener) {
        this.columnActionListener = columnActionListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
        // getArguments() must not be null here. If ARG_REQUEST_PAGE_FROM is absent, string
        // concatenation yields "Android_null_LiveRoomDesFragment"; for "Home" the tag is
        // "Android_Home_LiveRoomDesFragment".
        isHostMode = getArguments().getBoolean(ARG_IS_HOST);
        pageTag = "Android_" + getArguments().getString(ARG_REQUEST_PAGE_FROM) + "_LiveRoomDesFragment";
        roomInfo = (DataLiveRoomInfo) getArguments().getSerializable(ARG_DATA_LIVE_ROOM_INFO);
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = null;
        // In host mode no layout is inflated and null is returned, so the list, adapter and header
        // fields all stay null.
        if (!isHostMode) {
            contentView = inflater.inflate(R.layout.fragment_live_room_des, container, false);
            initHeaderView(contentView, inflater);
        }
        LiveRoomDesPresenter presenter = (LiveRoomDesPresenter) getPresenter();
        // The presenter reads isHost and roomInfo from the same Bundle, so its state matches this
        // fragment's.
        presenter.bindArguments(getArguments());
        return contentView;
    }

    private void initHeaderView(View view, LayoutInflater inflater) {
        // The header is inflated without a parent and added as the list's first row, so it takes
        // adapter position 0; onItemClick relies on this.
        View headView = inflater.inflate(R.layout.header_live_room_des, null);
        backgroundImage = (ImageView) headView.findViewById(R.id.iv_live_room_des_pagerimg);
        introText = (MixtureTextView) headView.findViewById(R.id.tv_live_room_des);
        listDescText = (TextView) headView.findViewById(R.id.tv_list_des);

        columnContainer = headView.findViewById(R.id.ll_column_container);
        columnTitleText = (TextView) headView.findViewById(R.id.tv_column_title);
        checkColumnButton = headView.findViewById(R.id.tv_check_cloume);
        columnIntroText = (TextView) headView.findViewById(R.id.tv_column_intro);
        checkAllColumnButton = headView.findViewById(R.id.tv_check_all_column);
        columnRoomsContainer = (LinearLayout) headView.findViewById(R.id.ll_column_rooms_container);

        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) view.findViewById(R.id.swipe_target);
        listView.addHeaderView(headView);
        listView.setOnItemClickListener(this);
        adapter = new PayDescAdapter(getActivity());
        // The owner's avatar is given to the adapter only when user info is present.
        if (roomInfo != null && roomInfo.getUserInfo() != null) {
            adapter.setAvatarUrl(roomInfo.getUserInfo().getAvatar());
        }
        listView.setAdapter(adapter);

        // Both gestures start disabled; the presenter turns load-more on after a page that
        // contains rooms.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);

        swipeLayout.setOnLoadMoreListener(this);

        // Binding waits for the first layout pass, so the image's measured size is known before
        // bindRoomInfo runs. The listener removes itself first, so it binds only once. Below API
        // 16 only the older removeGlobalOnLayoutListener exists.
        backgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    if (Build.VERSION.SDK_INT < 16) {
                        backgroundImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        backgroundImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                imageHeight = backgroundImage.getMeasuredHeight();
                imageWidth = backgroundImage.getMeasuredWidth();

                bindRoomInfo();

            }
        });
    }

    protected LiveRoomDesPresenter newPresenter() {
        return new LiveRoomDesPresenter();
    }


    private void bindEmptyView(View view) {

    }

    /**
     * ************************************ UI回调 begin *********************************************
     **/

    @Override
    public void showRoomList(List<DataLiveRoomInfo> liveRoomList) {
        if (null != adapter) {
            adapter.setData(liveRoomList);
            // The list heading is shown only when at least one past room is present.
            if (liveRoomList == null || liveRoomList.size() == 0) {
                listDescText.setVisibility(View.GONE);
            } else {
                listDescText.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void stopRefreshAndLoadMore() {
        // Each indicator is cleared only if it is active, so one call ends whichever load was
        // running.
        if (null != swipeLayout) {
            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }

            if (swipeLayout.isLoadingMore()) {
                swipeLayout.setLoadingMore(false);
            }
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        swipeLayout.setLoadMoreEnabled(enable);
    }

    @Override
    public void setRefreshEnabled(boolean enable) {
        swipeLayout.setRefreshEnabled(enable);
    }

    @Override
    public void bindRoomInfo() {
        // When the back picture is empty and user info exists, the owner's head portrait is used
        // instead. Otherwise backPic is passed, with the default cover as the placeholder.
        if (roomInfo != null) {
            // 显示图片
            if (TextUtils.isEmpty(roomInfo.getBackPic())
                    && roomInfo.getUserInfo() != null) {
                // 背景图:头像大图
                ImageLoader.displayImage(roomInfo.getUserInfo().getHeadPortraitUrl(), backgroundImage, R.drawable.bg_live_default_big_cover);
            } else {
                // 背景图(没有背景图,显示默认图)
                ImageLoader.displayImage(roomInfo.getBackPic(), backgroundImage, R.drawable.bg_live_default_big_cover);
            }
            // 加载文本
            String introduce = roomInfo.getIntroduce();
            introText.setText(introduce);

            // 加载栏目
            if (null != roomInfo.getCategoryInfo() && roomInfo.getCategoryInfo().getCategoryId() > 0) {
                final DataColumnInfo categoryInfo = roomInfo.getCategoryInfo();
                LiveRoomDesPresenter presenter = (LiveRoomDesPresenter) getPresenter();
                // Asynchronous: the result arrives later in showColumnRooms, or in
                // hideColumnContainer on failure.
                presenter.loadColumnRooms(categoryInfo.getCategoryId());
                columnTitleText.setText(categoryInfo.getTitle());

                // With no listener set, the click goes straight to the category page. With a
                // listener, the login check wins over the pay check.
                checkColumnButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != columnActionListener && columnActionListener.isLoginRequired()) {
                            columnActionListener.handleLoginRequired();
                        } else if (null != columnActionListener && columnActionListener.isPayRequired()) {
                            columnActionListener.handlePayRequired();
                        } else {
                            LiveRoomDesPresenter presenter = (LiveRoomDesPresenter) getPresenter();
                            presenter.openCategory(categoryInfo.getCategoryId());
                        }
                    }
                });
                columnIntroText.setText(categoryInfo.getIntroduce());
                checkAllColumnButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != columnActionListener && columnActionListener.isLoginRequired()) {
                            columnActionListener.handleLoginRequired();
                        } else if (null != columnActionListener && columnActionListener.isPayRequired()) {
                            columnActionListener.handlePayRequired();
                        } else {
                            LiveRoomDesPresenter presenter = (LiveRoomDesPresenter) getPresenter();
                            presenter.openCategoryMore(categoryInfo.getCategoryId());
                        }
                    }
                });
            } else {
                columnContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showColumnRooms(List<DataLiveRoomInfo> roomsData) {
        // A null list or a detached fragment is ignored, and the container keeps its current
        // visibility.
        if (null == roomsData || null == getActivity()) return;
        columnContainer.setVisibility(View.VISIBLE);

        // The presenter requests up to 6 rooms, but at most 5 are shown. For example, 6 results
        // give 5 rows and a visible "check all" button, while 5 results hide the button.
        if (roomsData.size() <= 5) {
            checkAllColumnButton.setVisibility(View.GONE);
        } else {
            checkAllColumnButton.setVisibility(View.VISIBLE);
        }

        // Clearing first stops rows from piling up if this runs more than once.
        columnRoomsContainer.removeAllViews();
        LiveRoomDesPresenter presenter = (LiveRoomDesPresenter) getPresenter();
        String coverPic = presenter.getCategoryCoverPic();
        for (int i = 0; i < roomsData.size(); i++) {
            // Leaves the method once five rows exist, so later items are never added.
            if (i >= 5) {
                return;
            }
            final DataLiveRoomInfo liveRoom = roomsData.get(i);
            // Each column room's uid is overwritten with the current room's uid before its view is
            // built.
            liveRoom.setUid(roomInfo.getUid());
            DataColumnInfo category = roomInfo.getCategoryInfo();
            // The subscription flag is shown only when the current category has a price above 0.
            boolean showSubscriptionFlag = category != null && category.getPrice() > 0;
            View roomView = PayDescViewFactory.createRoomView(getActivity(), liveRoom, coverPic, showSubscriptionFlag);
            roomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != columnActionListener && columnActionListener.isLoginRequired()) {
                        columnActionListener.handleLoginRequired();
                    } else if (null != columnActionListener && columnActionListener.isPayRequired()) {
                        columnActionListener.handlePayRequired();
                    } else {
                        LiveRoomDesPresenter presenter = (LiveRoomDesPresenter) getPresenter();
                        presenter.enterLiveRoom(liveRoom.getRoomId(), getActivity());
                        // The event is logged even when enterLiveRoom only shows the same-room
                        // toast.
                        StatisticsUtils.onEvent(AppContextHolder.getInstance().getContext(), "click_room_column_sub");
                    }
                }
            });
            columnRoomsContainer.addView(roomView);
        }
    }

    @Override
    public void hideColumnContainer() {
        if (columnContainer.getVisibility() == View.VISIBLE) {
            columnContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEmptyState() {

    }

    /**
     * ************************************ UI回调 end *********************************************
     **/

    /**
     * ************************************ 刷新加载更多回调 begin *********************************************
     **/
    @Override
    public void onLoadMore() {
        // The presenter advances its page index before fetching, so the first load-more requests
        // page 2.
        LiveRoomDesPresenter presenter = (LiveRoomDesPresenter) getPresenter();
        presenter.loadNextPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header and is ignored. Clicks less than or equal to 1000 ms after the
        // last handled click are dropped: a click at t=1000 and another at t=1800 differ by 800,
        // so the second is ignored. Only the navigation branch updates lastItemClickTime, so login
        // or pay prompts do not start the throttle.
        if (position >= 1 && (System.currentTimeMillis() - lastItemClickTime) > CLICK_INTERVAL_LIMIT) {
            if (null != columnActionListener && columnActionListener.isLoginRequired()) {
                columnActionListener.handleLoginRequired();
            } else if (null != columnActionListener && columnActionListener.isPayRequired()) {
                columnActionListener.handlePayRequired();
            } else {
                // Subtracting 1 removes the header row, so list position 1 maps to adapter item 0.
                DataLiveRoomInfo liveRoomInfo = adapter.getItem(position - 1);
                if (liveRoomInfo != null) {
                    LiveRoomDesPresenter presenter = (LiveRoomDesPresenter) getPresenter();
                    presenter.enterLiveRoom(liveRoomInfo.getRoomId(), getActivity());
                }
                lastItemClickTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * ************************************ 刷新加载更多回调 end ***********************************************
     **/
    @Override
    protected BaseView getUI() {
        return this;
    }

    /**
     * Lets the host gate column and room navigation; each caller checks isLoginRequired before
     * isPayRequired.
     */
    public interface ColumnActionListener {
        boolean isLoginRequired();

        void handleLoginRequired();

        boolean isPayRequired();

        void handlePayRequired();
    }
}
