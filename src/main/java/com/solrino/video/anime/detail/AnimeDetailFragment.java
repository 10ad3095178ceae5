/*
 * Shows one anime's detail page: a title bar, a header with the anime and its author, and a
 * vertical list of the anime's videos, with all loading done by AnimeDetailPresenter. On creation
 * the fragment reads the id, the title and the entry source from its arguments, builds the views,
 * then asks the presenter to refresh. The presenter answers through the AnimeDetailView callbacks,
 * which fill the header and the list. Tapping a row opens the video player, and the row menu can
 * share or delete a video; a successful delete leads back to a full refresh. The fragment is
 * registered on the bus only while its view exists, so share results reach onShareEvent only
 * during that time.
 */
package com.solrino.video.anime.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.squareup.otto.Subscribe;
import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.UidValidator;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.UserInfoCombineLayout;
import com.solrino.base.view.UxinSimpleCoordinatorLayout;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.gsylibrarysource.transition.TransitionManager;
import com.solrino.gsylibrarysource.video.videolist.player.VideoFeedPlayer;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.video.BlackFeedActivityForSingle;
import com.solrino.video.R;
import com.solrino.kilanovel.view.business.anime.AnimeDetailInfoLayout;
import com.solrino.video.share.ShareDialog;

import java.util.List;

import xrecyclerview.XRecyclerView;

/**
 * 番剧详情页
 */

public class AnimeDetailFragment extends BaseMVPFragment
        implements AnimeVideoAdapter.VideoItemListener, AnimeDetailView {

    /**
     * Values for KEY_FROM telling how the page was entered. FROM_LIST is the only value that lets
     * the adapter show its per-row more button.
     */
    public static final int FROM_LIST = 1;
    public static final int FROM_HOME = 2;
    /**
     * Argument keys read by readArguments: the source as an int, the name as a string and the id
     * as a long.
     */
    public static final String KEY_FROM = "from";
    public static final String KEY_ANIME_NAME = "anime_name";
    public static final String KEY_ANIME_ID = "anime_id";
    private static final String TAG = "AnimeDetailFragment";
    /**
     * Page name handed to the follow button as its request page.
     */
    public static final String PAGE_NAME = "Android_AnimeDetailFragment";
    private View rootView;
    private TitleBar titleBar;
    private UxinSimpleCoordinatorLayout coordinatorLayout;
    private AnimeDetailInfoLayout animeInfoLayout;
    private UserInfoCombineLayout authorInfoLayout;
    private XRecyclerView videoListView;
    private AnimeVideoAdapter videoAdapter;
    private LinearLayout emptyView;
    /**
     * Name and size of the last video sent to share, kept so onShareEvent can pass them to
     * ShareDialog.
     */
    private int downloadFileSize;
    private String downloadFileName;

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Factory for the presenter. The casts to AnimeDetailPresenter elsewhere in this class rely on
     * it returning that type or a subclass.
     */
    protected AnimeDetailPresenter newPresenter() {
        return new AnimeDetailPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.video_fragment_anime_detail, container, false);
        // Registered here and unregistered in onDestroyView, so bus events reach the fragment only
        // while its views exist.
        BusProvider.getInstance().register(this);
        // Arguments must be read before the views are built, because the title bar uses the title
        // and the adapter takes its source type from them. The request goes last because its
        // callbacks write into the views.
        readArguments();
        initViews();
        requestAnimeInfo();
        return rootView;
    }

    /**
     * Holds the id and title from the arguments until showAnimeInfo replaces it with the server's
     * copy. Every presenter request takes the anime id from here.
     */
    private DataAnimeInfo animeInfo = new DataAnimeInfo();
    /**
     * Either FROM_LIST or FROM_HOME. It stays 0 when the fragment has no arguments at all.
     */
    private int from; //进入详情页的方式;

    /**
     * 解析传递过来的参数
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        // A bundle without KEY_FROM counts as FROM_HOME, and a missing id reads as 0.
        from = bundle.getInt(KEY_FROM, FROM_HOME);
        String animeName = bundle.getString(KEY_ANIME_NAME);
        long animeId = bundle.getLong(KEY_ANIME_ID);
        animeInfo.setTitle(animeName);
        animeInfo.setId(animeId);
    }

    private void initViews() {
        initTitleBar();
        initCoordinatorLayout();
    }

    private void initTitleBar() {
        titleBar = ((TitleBar) rootView.findViewById(R.id.tb_base_list_title_bar));
        // When no title was passed, the title bar keeps its layout text until showAnimeInfo sets
        // it.
        if (!TextUtils.isEmpty(animeInfo.getTitle())) {
            titleBar.setTiteTextView(animeInfo.getTitle());
        }
    }

    private void initCoordinatorLayout() {
        coordinatorLayout = ((UxinSimpleCoordinatorLayout) rootView.findViewById(R.id.animeDetailCoordinatorLayout));
        // Pull-to-refresh is turned off on both the coordinator and the list, so the page reloads
        // only through refresh(), and the list's onRefresh does nothing.
        coordinatorLayout.setPullRefreshEnable(false);
        initHeaderLayout();
        initVideoList();
        initEmptyView();
    }

    private void initHeaderLayout() {
        View headerView = rootView.findViewById(R.id.headLayout);
        animeInfoLayout = ((AnimeDetailInfoLayout) headerView.findViewById(R.id.animeDetailInfoHead));
        authorInfoLayout = ((UserInfoCombineLayout) headerView.findViewById(R.id.author_info_layout));
    }

    private void initEmptyView() {
        emptyView = ((LinearLayout) rootView.findViewById(R.id.empty_view));
    }

    private void initVideoList() {
        videoListView = (XRecyclerView) rootView.findViewById(R.id.xrv_anime_video_list);
        videoListView.setPullRefreshEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoListView.setLayoutManager(linearLayoutManager);
        videoAdapter = new AnimeVideoAdapter();
        videoListView.setAdapter(videoAdapter);
        videoAdapter.setListener(this);
        videoAdapter.setSourceType(from);
        videoListView.setPullRefreshEnabled(false);
        // Scrolling to the end calls loadMore, which asks the presenter for the next page.
        videoListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新，未实现
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
    }

    private void requestAnimeInfo() {
        ((AnimeDetailPresenter) getPresenter()).refresh(animeInfo.getId());
    }

    @Override
    public String getPageName() {
        return AnimeDetailFragment.class.getSimpleName();
    }

    /**
     * True only while a load-more started by this fragment is pending. This lets finishLoadMore
     * end the list's loading footer for those requests and ignore responses that belong to a
     * refresh.
     */
    private boolean loadingMore;

    @Override
    public void loadMore() {
        loadingMore = true;
        ((AnimeDetailPresenter) getPresenter()).loadMore(animeInfo.getId());
    }

    @Override
    public void disableLoadMore() {
        // Called by the presenter after a failed or empty page request, and stops any further
        // load-more calls.
        videoListView.setLoadingMoreEnabledForBugfix(false);
    }

    @Override
    public void finishLoadMore() {
        if (loadingMore) {
            videoListView.loadMoreComplete();
            loadingMore = false;
        }
    }

    @Override
    public void onDataLoaded() {

    }

    @Override
    public void showAnimeInfo(DataAnimeInfo data) {
        // A null result leaves the page as it was built from the arguments.
        if (null == data) {
            return;
        }
        // From here on, the server's object and its author are the ones that the follow handlers
        // update.
        animeInfo = data;
        String animeName = animeInfo.getTitle();
        titleBar.setTiteTextView(animeName);
        animeInfoLayout.setAnimeInfo(animeInfo);
        DataLogin userInfo = animeInfo.getUserResp();
        if (null == userInfo) {
            return;
        }
        // The listener writes the follow flag back only when the request succeeded, which keeps
        // the cached author in step with the server.
        authorInfoLayout.setUserInfo(userInfo, new AttentionButton.AttentionChangeListener() {
            @Override
            public String getRequestPage() {
                return AnimeDetailFragment.PAGE_NAME;
            }

            @Override
            public void onAttentionResult(boolean isAttention, boolean success) {
                if (success) {
                    userInfo.setFollowed(isAttention);
                }
            }

            @Override
            public void onAttentionClick(boolean followed) {
            }
        });
        authorInfoLayout.setExtraInfoVisible(false);
        // The follow button is shown only for other users, and only while they are not followed.
        // For the current user, its visibility stays as the layout sets it.
        if (!UidValidator.isCurrentUser(userInfo.getUid())) {
            authorInfoLayout.setAttentionVisible(!userInfo.isFollowed());
        }
    }

    @Override
    public void showVideoList(List<TimelineItemResp> videoList) {
        // On a null or empty list only the empty view changes; the adapter keeps whatever rows it
        // already had.
        if (null == videoList || videoList.isEmpty()) {
            setEmptyViewVisible(true);
            return;
        }
        // Ownership is decided from the first video's author: if that uid matches the signed-in
        // account, every row may show its more button. Each item is expected to carry a video with
        // a user.
        long authorId = videoList.get(0).getVideoResp().getUserResp().getUid();
        boolean myAnime = ServiceHub.getInstance().getAccountService().getUid() == authorId;
        videoAdapter.setShowMoreButton(myAnime);
        videoAdapter.setData2(videoList);
        setEmptyViewVisible(false);
    }

    private void setEmptyViewVisible(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the presenter after a successful delete. It reloads the header and the first page
     * of videos.
     */
    @Override
    public void refresh() {
        ((AnimeDetailPresenter) getPresenter()).refresh(animeInfo.getId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onItemMoreClick(final DataHomeVideoContent videoContent, int position) {
        showVideoOptionsDialog(videoContent);
    }

    @Override
    public void onItemClick(TimelineItemResp timelineItem, int position) {
        // Clears the shared transition view and the player's video list before opening the
        // single-video player for the tapped item.
        TransitionManager.getInstance().setTransitionView(null);
        VideoFeedPlayer.getInstance().setVideoList(null, 0);
        DataLocalBlackScene data = DataLocalBlackScene.Builder
                .with()
                .setPageNo(1)
                .setScene(25)
                .build();
        BlackFeedActivityForSingle.start(getContext(), timelineItem, -99, data);
    }

    private void showVideoOptionsDialog(final DataHomeVideoContent videoContent) {
        final BottomSheetDialog bottomDialog = new BottomSheetDialog(getContext());
        // The order of entries matters, because the click handler maps id 0 to share and id 1 to
        // delete.
        String[] item = {getContext().getString(R.string.video_share_video_text)
                , getContext().getString(R.string.video_delete_video_text)};
        bottomDialog.setItems(item, new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case 0:
                        shareVideo(videoContent);
                        break;
                    case 1:
                        confirmDeleteVideo(videoContent);
                        break;
                }
                // A tap on any entry closes the sheet after its action has run.
                bottomDialog.dismiss();
            }
        });
        bottomDialog.setCancelButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != bottomDialog) {
                    bottomDialog.dismiss();
                }
            }
        });
        setDialogStyle(bottomDialog);
        bottomDialog.showDialog(true);
    }

    private void setDialogStyle(Dialog dialog) {
        Window mWindow = dialog.getWindow();
        // Applies the menu's window animation before the sheet is shown.
        mWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public void shareVideo(DataHomeVideoContent liveRoomDataBean) {
        // Without a network connection only a toast is shown, and no share is requested.
        if (!NetworkUtils2.isConnected(getContext())) {
            showToast(R.string.video_no_connect_network);
            return;
        }
        ((AnimeDetailPresenter) getPresenter()).shareVideo(liveRoomDataBean);
        // Kept for onShareEvent, which hands these values to ShareDialog.
        downloadFileName = liveRoomDataBean.getDownLoadFileName();
        downloadFileSize = liveRoomDataBean.getSize();
    }

    private void confirmDeleteVideo(final DataHomeVideoContent data) {
        // A video is deleted only after the user confirms. The presenter refreshes the page when
        // the server reports success.
        CommonDialog dialog = new CommonDialog(getContext());
        dialog.hideTitle()
                .setContent(getString(R.string.video_anime_delete_video_dialog_content))
                .setCancelText(getString(R.string.video_anime_delete_video_dialog_btn_cancel))
                .setConfirmText(getString(R.string.video_anime_delete_video_dialog_btn_confirm))
                .setOnConfirmClickListener(new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        ((AnimeDetailPresenter) getPresenter()).deleteVideo(data.getId());
                    }
                })
                .show();
    }

    @Subscribe
    public void onShareEvent(ShareEvent shareEvent) {
        // Success, cancel and failure results each map to a one-time toast.
        switch (shareEvent.getResultType()) {
            case ShareEvent.TYPE_SUCCESS:
                showToastOnce(R.string.share_success);
                break;
            case ShareEvent.TYPE_CANCEL:
                showToastOnce(R.string.share_cancel);
                break;
            case ShareEvent.TYPE_FAILURE:
                shareEvent.getFailReason();
                showToastOnce(R.string.share_fail);
                break;
            // Result type 4 hands the event to ShareDialog with this view's hash code, which is
            // the same value the presenter passes to the share service, together with the saved
            // file name and size.
            case 4:
                new ShareDialog(getContext()).handleShareAction(getUI().hashCode(),
                        shareEvent.getShareTarget(), downloadFileName, downloadFileSize);
                break;
        }
    }

    /**
     * Keeps the author's follow state in step with follow changes. When the event's user id
     * matches the author's id, the cached flag is updated and the header is rebound with a
     * listener that ignores results.
     */
    public void onEventMainThread(FollowChangeEvent event) {
        if (null == event) {
            return;
        }

        if (null == animeInfo) {
            return;
        }
        DataLogin userInfo = animeInfo.getUserResp();
        if (null == userInfo) {
            return;
        }
        if (userInfo.getId() == event.getUserId()) {
            userInfo.setFollowed(event.isFollowed());

            authorInfoLayout.setUserInfo(userInfo, new AttentionButton.AttentionChangeListener() {
                @Override
                public String getRequestPage() {
                    return AnimeDetailFragment.PAGE_NAME;
                }

                @Override
                public void onAttentionResult(boolean isAttention, boolean success) {

                }

                @Override
                public void onAttentionClick(boolean followed) {

                }
            });
        }
    }
}
