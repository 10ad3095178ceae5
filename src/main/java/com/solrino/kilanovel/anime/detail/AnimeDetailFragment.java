/*
 * Shows one anime: its info header, its author with a follow button, and a paged list of its
 * videos. On view creation the fragment reads the anime id, title and origin from its arguments.
 * It builds the header and list, then asks AnimeDetailPresenter for the detail. The presenter
 * answers through showAnimeInfo, showVideoList, disableLoadMore and onLoadingDone. Video rows open
 * a sheet to share or delete the video. A share result or download request comes back as an Otto
 * ShareEvent. Follow changes made elsewhere come back as a FollowChangeEvent that updates the
 * author block.
 */
package com.solrino.kilanovel.anime.detail;

import android.app.Dialog;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataAnimeInfo;
import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.data.DataLocalBlackScene;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.event.FollowChangeEvent;
import com.solrino.base.event.bus.EventBusHolder;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.utils.UserUtils;
import com.solrino.base.view.UserInfoCombineLayout;
import com.solrino.base.view.UxinSimpleCoordinatorLayout;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.gsylibrarysource.video.StandardGSYVideoPlayer;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.base.view.ConfirmDialog;
import com.solrino.kilanovel.user.login.manager.LoginManager;
import com.solrino.video.BlackFeedActivityForSingle;
import com.solrino.kilanovel.video.DownloadHelper;
import com.solrino.kilanovel.view.business.anime.AnimeDetailInfoLayout;
import com.solrino.library.utils.network.NetworkUtils;
import com.solrino.library.view.ActionSheetDialog;
import com.solrino.library.view.TitleBar;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.videolist.player.PlayerManager;

import java.util.List;

import xrecyclerview.XRecyclerView;

public class AnimeDetailFragment extends BaseMVPFragment implements AnimeDetailAdapter.AnimeDetailAdapterListener, AnimeDetailView {

    public static final String PAGE_NAME = "Android_AnimeDetailFragment";

    private static final String TAG = "AnimeDetailFragment";

    public static final String KEY_FROM = "from";
    public static final String KEY_ANIME_NAME = "anime_name";
    public static final String KEY_ANIME_ID = "anime_id";

    /**
     * Stored in fromType and passed to the adapter; FROM_DEFAULT is used when the arguments hold
     * no KEY_FROM entry.
     */
    public static final int FROM_DEFAULT = 2;
    public static final int FROM_ANIME_LIST = 1;

    // views
    private View rootView;
    private TitleBar titleBar;
    private UxinSimpleCoordinatorLayout coordinatorLayout;
    private AnimeDetailInfoLayout animeInfoLayout;
    private UserInfoCombineLayout authorInfoLayout;
    private XRecyclerView videoListView;
    private AnimeDetailAdapter adapter;
    private LinearLayout emptyView;

    // download
    private int downloadSize;
    private String downloadFileName;

    // args:
    private int fromType;

    // state:
    private boolean loadingMore;

    // data:
    private DataAnimeInfo animeInfo = new DataAnimeInfo();

    @Override
    protected BasePresenter createPresenter() {
        return createAnimeDetailPresenter();
    }

    protected AnimeDetailPresenter createAnimeDetailPresenter() {
        return new AnimeDetailPresenter();
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_anime_detail, container, false);
        // Registering here lets the @Subscribe method onShareEvent receive ShareEvents;
        // onDestroyView unregisters, so events stop with the view.
        EventBusHolder.getInstance().register(this);

        // Order matters: initTitleBar reads the title and initVideoList reads fromType, both set
        // by readArguments, and loadAnimeDetail needs the id.
        readArguments();
        initViews();
        loadAnimeDetail();

        return rootView;
    }

    private void readArguments() {
        Bundle argument = getArguments();
        if (null != argument) {
            // Without an arguments bundle, fromType stays 0, not FROM_DEFAULT, and the id stays as
            // the empty bean has it.
            fromType = argument.getInt(KEY_FROM, FROM_DEFAULT);
            String animeName = argument.getString(KEY_ANIME_NAME);
            // getLong returns 0 when the key is missing, so the detail request is then made for id
            // 0.
            long animeId = argument.getLong(KEY_ANIME_ID);
            animeInfo.setTitle(animeName);
            animeInfo.setId(animeId);
        }
    }

    private void initViews() {
        initTitleBar();
        initCoordinatorLayout();
    }

    private void initTitleBar() {
        titleBar = (TitleBar) rootView.findViewById(R.id.tb_base_list_title_bar);
        // With no title argument, the bar keeps its layout text until showAnimeInfo sets the
        // server title.
        if (!TextUtils.isEmpty(animeInfo.getTitle())) {
            titleBar.setTiteTextView(animeInfo.getTitle());
        }
    }

    private void initCoordinatorLayout() {
        coordinatorLayout = (UxinSimpleCoordinatorLayout) rootView.findViewById(R.id.animeDetailCoordinatorLayout);
        // Pull-to-refresh is off in both the coordinator and the list; the list is only extended
        // through load-more.
        coordinatorLayout.setPullRefreshEnable(false);
        initHeadViews();
        initVideoList();
        initEmptyView();
    }

    private void initHeadViews() {
        View headLayout = rootView.findViewById(R.id.headLayout);
        animeInfoLayout = (AnimeDetailInfoLayout) headLayout.findViewById(R.id.animeDetailInfoHead);
        authorInfoLayout = (UserInfoCombineLayout) headLayout.findViewById(R.id.author_info_layout);
    }

    private void initVideoList() {
        videoListView = (XRecyclerView) rootView.findViewById(R.id.xrv_anime_video_list);
        videoListView.setPullRefreshEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoListView.setLayoutManager(layoutManager);
        adapter = new AnimeDetailAdapter();
        videoListView.setAdapter(adapter);
        adapter.setAdapterListener(this);
        adapter.setFromType(fromType);
        videoListView.setPullRefreshEnabled(false);
        videoListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadMoreVideos();
            }
        });
    }

    private void initEmptyView() {
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);
    }

    private void loadAnimeDetail() {
        ((AnimeDetailPresenter) getPresenter()).loadAnimeDetail(animeInfo.getId());
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public String getPageName() {
        return AnimeDetailFragment.class.getSimpleName();
    }

    @Override
    public void onClickEmpty() {

    }

    @Override
    public void loadMoreVideos() {
        // The flag is raised before the request so that onLoadingDone, whenever the presenter
        // calls it, knows to close the footer.
        loadingMore = true;
        ((AnimeDetailPresenter) getPresenter()).loadVideoList(animeInfo.getId());
    }

    @Override
    public void disableLoadMore() {
        videoListView.setLoadingMoreEnabledForBugfix(false);
    }

    @Override
    public void onLoadingDone() {
        // A load that did not come from load-more leaves the footer alone, and the flag is cleared
        // so the next reply is judged afresh.
        if (loadingMore) {
            videoListView.loadMoreComplete();
            loadingMore = false;
        }
    }

    @Override
    public void showAnimeInfo(DataAnimeInfo animeDataBean) {
        if (null != animeDataBean) {
            // The argument-built bean is replaced by the server bean, so later requests use its id
            // and FollowChangeEvent handling uses its author.
            animeInfo = animeDataBean;
            String title = animeDataBean.getTitle();
            titleBar.setTiteTextView(title);
            animeInfoLayout.setAnimeInfo(animeDataBean);

            final DataLogin userResp = animeDataBean.getUserResp();
            if (null != userResp) {
                // The listener stores the new follow state on the same userResp object only when
                // the request succeeded, so a failed tap leaves the cached state as it was.
                authorInfoLayout.setUserInfo(userResp, new AttentionButton.AttentionListener() {
                    @Override
                    public void onFollowResult(boolean followed, boolean success) {
                        if (success) {
                            userResp.setFollowed(followed);
                        }
                    }

                    @Override
                    public String getRequestPage() {
                        return PAGE_NAME;
                    }

                    @Override
                    public void onAttentionClick(boolean followed) {
                    }
                });
                authorInfoLayout.setExtraInfoVisible(false);

                // For another user, the follow button shows only while not yet followed; for the
                // logged-in user's own anime its visibility is left to setUserInfo.
                if (!UserUtils.isLoginUser(userResp.getUid())) {
                    authorInfoLayout.setAttentionVisible(!userResp.isFollowed());
                }
            }
        }
    }

    @Override
    public void showVideoList(List<TimelineItemResp> videoList) {
        // An empty reply only shows the empty view; the adapter keeps its earlier rows.
        if (null == videoList || videoList.isEmpty()) {
            setEmptyVisible(true);
        } else {
            // Ownership is judged from the first video alone and applied to the whole list. For
            // example, if the first uploader's uid is 42 and the logged-in id is 42, every row is
            // marked as the user's own.
            long id = videoList.get(0).getVideoResp().getUserResp().getUid();
            final long myId = LoginManager.getInstance().getUserId();
            boolean selfVideo = myId == id;
            adapter.setSelfVideo(selfVideo);
            adapter.setData(videoList);
            setEmptyVisible(false);
        }
    }

    private void setEmptyVisible(boolean vis) {
        if (vis) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void reloadAnimeDetail() {
        ((AnimeDetailPresenter) getPresenter()).loadAnimeDetail(animeInfo.getId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateViewExecute.
        EventBusHolder.getInstance().unregister(this);
    }

    @Override
    public void onVideoItemClick(final DataHomeVideoContent content, int position) {
        showShareDialog(content);
    }

    @Override
    public void onVideoPlay(TimelineItemResp videoItemInfo, int position) {
        com.solrino.gsylibrarysource.transition.b_2.a().a((StandardGSYVideoPlayer) null);
        // The player references are cleared before the feed activity starts, which opens the
        // tapped item with page 1 and scene 25.
        PlayerManager.getInstance().setPlayer(null, 0);
        DataLocalBlackScene scene = DataLocalBlackScene.Builder.with().setPageNo(1).setScene(25).build();
        BlackFeedActivityForSingle.start(getContext(), videoItemInfo, -99, scene);
    }

    private void showShareDialog(final DataHomeVideoContent content) {
        final ActionSheetDialog dialog = new ActionSheetDialog(getContext());
        // Case 0 starts downloadVideo and case 1 opens the delete confirmation; the label array
        // lists share first and delete second. The sheet closes after either choice.
        dialog.setItems(new String[]{getContext().getString(R.string.share_video_text), getContext().getString(R.string.delete_video_text)}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 0:
                        downloadVideo(content);
                        break;
                    case 1:
                        showDeleteDialog(content);
                        break;
                }
                dialog.dismiss();
            }
        });

        dialog.setCancelButton(AppContext.getInstance().getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // The dialog window gets the menu animation, and its layout params get x 0 and y equal to
        // the screen height in pixels. For example, on a 1920-pixel-tall screen, y becomes 1920.
        setDialogPosition(dialog);
        dialog.show(true);
    }

    private void setDialogPosition(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        int cur_height = dialog.getContext().getResources().getDisplayMetrics().heightPixels;
        lp.y = cur_height;
    }

    public void downloadVideo(DataHomeVideoContent content) {
        // With no network only a toast is shown; the stored size and file name keep their previous
        // values.
        boolean noConnect = !NetworkUtils.isConnected(AppContext.getInstance().getContext());
        if (noConnect) {
            showToast(R.string.no_connect_network);
        } else {
            ((AnimeDetailPresenter) getPresenter()).downloadVideo(content);
            // The size and file name are saved after the presenter call so onShareEvent can start
            // the file download when type 4 arrives.
            downloadSize = content.getSize();
            downloadFileName = content.getDownLoadFileName();
        }
    }

    private void showDeleteDialog(final DataHomeVideoContent content) {
        final ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setTitle(getString(R.string.anime_delete_video_dialog_title));
        dialog.setContent(getString(R.string.anime_delete_video_dialog_content));
        dialog.setTitleColor(AppContext.getInstance().getContext().getResources().getColor(R.color.color_2b2727));
        dialog.setCancelText(getString(R.string.anime_delete_video_dialog_btn_cancel));
        dialog.setConfirmText(getString(R.string.anime_delete_video_dialog_btn_confirm));
        dialog.setConfirmListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onConfirm(View v) {
                ((AnimeDetailPresenter) getPresenter()).deleteVideo(content.getId());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Subscribe
    public void onShareEvent(ShareEvent shareEvent) {
        // Types 0, 1 and 2 show a single success, failure or cancel toast, and failure is also
        // recorded on the event. Type 4 starts the download, and any other type is ignored.
        switch (shareEvent.getType()) {
            case 0: {
                showToastOnce(R.string.share_success);
                break;
            }
            case 1:
                shareEvent.recordFailure();
                showToastOnce(R.string.share_fail);
                break;
            case 2: {
                showToastOnce(R.string.share_cancel);
                break;
            }
            case 4: {
                // The download is keyed by this view's hash code and the share id, with the name
                // and size saved by downloadVideo.
                new DownloadHelper(getContext()).download(getUI().hashCode(), shareEvent.getShareId(), downloadFileName, downloadSize);
                break;
            }
        }
    }

    /**
     * The name follows greenrobot EventBus's main-thread handler convention. It returns early
     * unless the event's user id matches the author held in animeInfo, so only server data loaded
     * through showAnimeInfo can match.
     */
    public void onEventMainThread(FollowChangeEvent event) {
        if (event == null) {
            return;
        }
        if (null == animeInfo) {
            return;
        }
        final DataLogin userResp = animeInfo.getUserResp();
        if (null == userResp) {
            return;
        }
        if (userResp.getId() != event.getUserId()) {
            return;
        }
        userResp.setFollowed(event.isFollowed());
        // The author block is rebuilt from the updated bean. This listener's onFollowResult is
        // empty, so later taps no longer write the result back to userResp.
        authorInfoLayout.setUserInfo(userResp, new AttentionButton.AttentionListener() {
            @Override
            public void onFollowResult(boolean followed, boolean success) {
            }

            @Override
            public String getRequestPage() {
                return PAGE_NAME;
            }

            @Override
            public void onAttentionClick(boolean followed) {
            }
        });
    }
}
