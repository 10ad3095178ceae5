/*
 * Shows one star dynamic: a header with the host's live-session details, cover, follow or reserve
 * button and like count, above a pull-to-refresh, load-more list of comments. The dynamic id comes
 * from the host activity's intent and is handed to a StarDetailPresenter; a first refresh is then
 * posted to the list. The presenter answers through the StarCommentView callbacks showFeedDetail,
 * showComments and finishLoading. The refreshing and loadingMore flags record which list animation
 * is pending, and the like state travels as a tag (1 or 2) on the like layout that onClick reads
 * and onCommentLikeChanged rewrites. Posting a comment, deleting one and showError each end in
 * another list refresh.
 */
package com.solrino.kilanovel.tabhome.tabstar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.solrino.base.BaseView;
import com.solrino.base.BasePresenter;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataDynamicShare;
import com.solrino.base.bean.data.DataStarBean;
import com.solrino.base.bean.data.DataStarFeedBean;
import com.solrino.base.bean.data.LiveRoomSource;
import com.solrino.base.bean.response.ResponseDynamicShare;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.imageloader.ImageLoadCallback;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.mvp.OnItemEventListener;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.share.ShareContent;
import com.solrino.base.cache.LevelPrivilegeUtils;
import com.solrino.base.utils.AnimationUtils;
import com.solrino.base.utils.DateUtils;
import com.solrino.base.utils.EventUtils;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.dialog.PublishGuard;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppManager;
import com.solrino.kilanovel.thirdplatform.share.ShareHelper;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.common.DateFormatUtils;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.common.TimeUtils;
import com.solrino.library.view.HostPickerDialog;
import com.solrino.live.network.entity.data.DataLogin;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import xrecyclerview.ArrowRefreshHeader;
import xrecyclerview.XRecyclerView;

public class StarDetailFragment extends BaseMVPFragment implements View.OnClickListener,
        OnItemEventListener, StarCommentView {

    /**
     * Intent extra key for the dynamic id, read as a long; when the extra is absent the presenter
     * receives 0.
     */
    public static final String DYNAMIC_ID = "dynamic_id";
    private XRecyclerView recyclerView;

    // 上拉加载，下拉刷新
    private StarCommentAdapter adapter;
    /**
     * Set by refresh() and cleared by finishLoading() after refreshComplete, so the refresh header
     * is closed only when a refresh was started here.
     */
    private boolean refreshing;
    /**
     * Set by loadMore() and cleared by finishLoading() after loadMoreComplete; it can be pending
     * at the same time as refreshing.
     */
    private boolean loadingMore;
    private EditText commentEditText;
    private View likeLayout;
    private ImageView likeIcon;
    private TextView likeNumText;
    /**
     * Last feed bound by showFeedDetail; share, like and like-count updates read it and do nothing
     * while it or its personalDynamicResp is null.
     */
    private DataStarFeedBean feedBean;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter so a subclass can supply its own presenter; the casts
        // elsewhere in this class require the result to be a StarDetailPresenter.
        return newPresenter();
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_star_detail, null);
        initViews(view);
        // setStarId must run before the first refresh; that refresh is posted in initViews and so
        // runs after this method has returned and the id is set.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            ((StarDetailPresenter)getPresenter()).setStarId(intent.getLongExtra(DYNAMIC_ID, 0));
        }
        return view;
    }


    private void initViews(View view) {
        commentEditText = view.findViewById(R.id.comment_ed);
        likeLayout = view.findViewById(R.id.ll_like);
        likeNumText = view.findViewById(R.id.tv_like_num);
        likeIcon = view.findViewById(R.id.iv_like_num);
        view.findViewById(R.id.tv_back).setOnClickListener(this);
        view.findViewById(R.id.tv_share).setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action posts a comment; every path returns false, so the event
                // is never reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // A true result from the guard blocks sending entirely, before the text is
                    // even read.
                    if (PublishGuard.checkAutoPayAndBlock(getContext(), null)){
                        return false;
                    }
                    String comment = commentEditText.getText().toString();
                    // Empty text sends nothing; whitespace-only text is not empty to
                    // TextUtils.isEmpty and is still sent.
                    if (TextUtils.isEmpty(comment)) {
                        return false;
                    }
                    // 检测登录
                    boolean requireAuth = LevelPrivilegeUtils.requireAuth(v.getContext(), getPageName());

                    // The comment is sent only when requireAuth returns true; the input box is
                    // cleared later in addComment, once the presenter reports success.
                    if (requireAuth) {
                        // 发送评论
                        ((StarDetailPresenter) getPresenter()).sendComment(comment);
                    }
                }
                return false;
            }
        });

        recyclerView = view.findViewById(R.id.swipe_target);
        // 添加setLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        // recyclerView.refresh() shows this header and fires onRefresh, which calls refresh() and
        // sets the refreshing flag.
        recyclerView.setRefreshHeader(new ArrowRefreshHeader(getActivity()));
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // The adapter gets this fragment both as its item event listener and through setFragment;
        // showComments and showFeedDetail later read the adapter's header holder.
        adapter = new StarCommentAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setFragment(this);
        // Posting defers the first load until the list has been attached; refresh() shows the
        // header and calls onRefresh, which asks the presenter for the feed and comments.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // 进行一次刷新，请求评论
                if (recyclerView != null) {
                    recyclerView.refresh();
                }
            }
        });
    }

    /**
     * Factory used by createPresenter; overriding it is the way to swap the presenter.
     */
    protected StarDetailPresenter newPresenter() {
        return new StarDetailPresenter();
    }


    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Adapter positions include two leading rows before the comments, so position 2 maps to
        // comment index 0 and positions 0 and 1 are ignored.
        position = position - 2;
        if (position >= 0) { // 头部第一个item
            final DataComment comment = adapter.getComment(position);
            DataLogin userInfo = comment.getUserInfo();
            if (userInfo == null) {
                return;
            }
            long uid = LoginInfoManager.getInstance().getUid();
            // Only the signed-in user's own comments offer deletion; any other uid returns without
            // a dialog.
            if (userInfo.getId() != uid) {
                // 非自己评论，不可长按删除
                return;
            }

            // Confirmation dialog: the delete button calls deleteComment with this comment's id
            // and root type and then closes; cancel only closes.
            final HostPickerDialog dialog = new HostPickerDialog(view.getContext());
            dialog.setMessage(view.getResources().getString(R.string.notify_delete_video_comment));
            dialog.setPositiveButton(view.getResources().getString(R.string.common_delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteComment(comment.getCommentId(), comment.getRootType());
                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(view.getResources().getString(R.string.common_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void refresh() {
        ((StarDetailPresenter)getPresenter()).refresh();
        refreshing = true;
    }

    @Override
    public void loadMore() {
        ((StarDetailPresenter)getPresenter()).loadComments();
        loadingMore = true;
    }

    @Override
    public void showComments(List<DataComment> data, int totalComments) {
        // Until the adapter has bound its header row there is nowhere to show the empty view or
        // count, so the call returns without changes.
        StarCommentAdapter.HeaderViewHolder headerHolder = adapter.getHeaderHolder();
        if (headerHolder == null) {
            return;
        }
        // A null list shows the empty view and does not pass anything to the adapter.
        if (data == null || adapter == null) {
            headerHolder.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // An empty list is still handed to the adapter and then shows the empty view.
        adapter.setComments(data);
        if (data.size() > 0) {
            headerHolder.emptyView.setVisibility(View.GONE);
        } else {
            headerHolder.emptyView.setVisibility(View.VISIBLE);
        }
        // For example, 12 total comments gives common_comment_txt followed by the formatted 12;
        // zero or a negative total shows the plain common_comment label.
        if (totalComments > 0) {
            adapter.getHeaderHolder().commentNum.setText(getString(R.string.common_comment_txt) +
                    NumberFormatUtils.format(totalComments));
        } else {
            adapter.getHeaderHolder().commentNum.setText(getString(R.string.common_comment));
        }
    }

    @Override
    public void showFeedDetail(DataStarFeedBean feedBean) {
        // Any exception while binding is caught and ignored, so binding simply stops at that point
        // and the page stays open.
        try {
            // Stored before the header check so share and like still work when the header row is
            // not yet bound.
            this.feedBean = feedBean;

            StarCommentAdapter.HeaderViewHolder headerHolder = adapter.getHeaderHolder();
            if (headerHolder == null) {
                return;
            }
            final DataStarBean personal = feedBean.personalDynamicResp;
            if (personal != null) {
                headerHolder.infoLayout.setVisibility(View.VISIBLE);
                // Button label: status 1 when followed shows star_to_question if a room with a
                // positive id exists, otherwise star_reservated; status 1 when not followed shows
                // star_reservate; 2 shows watch_living; 3 shows watch_playback; any other status
                // makes the button INVISIBLE, keeping its space.
                if(personal.isFollowed){
                    if(personal.status == 1){
                        if(feedBean.roomResp != null && feedBean.roomResp.getRoomId() > 0){
                            headerHolder.operateBtn.setText(AppManager.getInstance().getString(R.string.star_to_question));
                        }else{
                            headerHolder.operateBtn.setText(AppManager.getInstance().getString(R.string.star_reservated));
                        }
                    }else if(personal.status == 2){
                        headerHolder.operateBtn.setText(AppManager.getInstance().getString(R.string.watch_living));
                    }else if(personal.status == 3){
                        headerHolder.operateBtn.setText(AppManager.getInstance().getString(R.string.watch_playback));
                    }else{
                        headerHolder.operateBtn.setVisibility(View.INVISIBLE);
                    }
                }else{
                    if(personal.status == 1){
                        headerHolder.operateBtn.setText(AppManager.getInstance().getString(R.string.star_reservate));
                    }else if(personal.status == 2){
                        headerHolder.operateBtn.setText(AppManager.getInstance().getString(R.string.watch_living));
                    }else if(personal.status == 3){
                        headerHolder.operateBtn.setText(AppManager.getInstance().getString(R.string.watch_playback));
                    }else{
                        headerHolder.operateBtn.setVisibility(View.INVISIBLE);
                    }
                }

                // The click handler reads status and follow state when clicked, so changes made
                // later by toggleFollow are seen on the next click.
                headerHolder.operateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    // No action without room data or when the viewer is the host of this dynamic.
                    if (feedBean.roomResp == null || LoginInfoManager.getInstance().getUid() == personal.uid) {
                        return;
                    }
                    // Followed: status 1 enters the room only with a positive room id, and
                    // statuses 2 and 3 enter it directly.
                    if(personal.isFollowed) {
                        if (personal.status == 1) {
                            if(feedBean.roomResp != null && feedBean.roomResp.getRoomId() > 0) {
                                ServiceHub.getInstance().getLiveModuleService()
                                        .enterRoom(v.getContext(),
                                                getPageName(),
                                                feedBean.roomResp.getRoomId(),
                                                LiveRoomSource.OTHER_SUBTYPE);
                            }
                        } else if (personal.status == 2 || personal.status == 3) {
                            ServiceHub.getInstance().getLiveModuleService()
                                    .enterRoom(v.getContext(),
                                            getPageName(),
                                            feedBean.roomResp.getRoomId(),
                                            LiveRoomSource.OTHER_SUBTYPE);
                        }
                    }else{
                            // Not followed: status 1 reserves by calling toggleFollow, which reads
                            // isFollowed from this same object and so sends a follow; statuses 2
                            // and 3 enter the room.
                            if(personal.status == 1){
                                toggleFollow(feedBean, headerHolder.operateBtn);
                            }else if(personal.status == 2|| personal.status == 3) {
                                ServiceHub.getInstance().getLiveModuleService()
                                        .enterRoom(v.getContext(),
                                                getPageName(),
                                                feedBean.roomResp.getRoomId(),
                                                LiveRoomSource.OTHER_SUBTYPE);
                            }
                    }
                    }
                });

                // Avatar, VIP icon and nickname are bound only when user data exists; tapping the
                // avatar opens that user's profile by uid.
                if (feedBean.userResp != null) {
                    ImageLoader.loadImage(feedBean.userResp.getHeadPortraitUrl(),
                            headerHolder.avatar, R.drawable.pic_me_avatar);
                    headerHolder.avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserOtherProfileActivity.start(v.getContext(), feedBean.userResp.getUid());
                        }
                    });

                    // The VIP icon shows only when getIsVip returns exactly 1; INVISIBLE keeps the
                    // layout from shifting.
                    if (feedBean.userResp.getIsVip() == 1) {
                        headerHolder.vipIcon.setVisibility(View.VISIBLE);
                    } else {
                        headerHolder.vipIcon.setVisibility(View.INVISIBLE);
                    }
                    headerHolder.nickname.setText(feedBean.userResp.getNickname());
                }
                headerHolder.time.setText(DateUtils.formatTime(personal.startTime));
                headerHolder.title.setText(personal.liveTopic);
                headerHolder.des.setText(personal.topicDesc);
                headerHolder.coverLayout.setVisibility(View.VISIBLE);
                // The cover uses the room's back picture when non-empty, else the dynamic's own
                // backPic; loadBackground then falls back to the avatar URL and finally to a
                // vacancy icon.
                String headUrl = feedBean.userResp != null ? feedBean.userResp.getHeadPortraitUrl() : null;
                if(feedBean.roomResp != null && !TextUtils.isEmpty(feedBean.roomResp.getBackPic())){
                    loadBackground(feedBean.roomResp.getBackPic()
                            ,headUrl, headerHolder.coverImage);
                }else{
                    loadBackground(personal.backPic, headUrl, headerHolder.coverImage);
                }
                // Tapping the cover enters the room whenever room data exists, whatever the status
                // or follow state.
                headerHolder.coverLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(feedBean == null || feedBean.roomResp == null){
                            return;
                        }
                        ServiceHub.getInstance().getLiveModuleService()
                                .enterRoom(v.getContext(),
                                        getPageName(),
                                        feedBean.roomResp.getRoomId(),
                                        LiveRoomSource.OTHER_SUBTYPE);
                    }
                });
                // A count of zero or below shows the common_zan label instead of a number.
                if (personal.likeNumber > 0) {
                    likeNumText.setText(NumberFormatUtils.format(personal.likeNumber));
                } else {
                    likeNumText.setText(getString(R.string.common_zan));
                }

                // Tag 2 means liked and 1 means not liked; onClick passes this tag as the type to
                // likeComment, and onCommentLikeChanged rewrites icon and tag together.
                if(personal.isLiked){
                    likeIcon.setImageResource(R.drawable.selector_like_middle);
                    likeLayout.setTag(2);
                }else{
                    likeIcon.setImageResource(R.drawable.selector_not_like_middle);
                    likeLayout.setTag(1);
                }

                // Status icon and second line: statuses 2 and 3 show the formatted watch count
                // when room data exists, status 1 shows the start time relative to now, and other
                // statuses leave both as they were.
                if( personal.status == 2){
                    headerHolder.liveStatusIcon.setImageResource(R.drawable.icon_find_live_01n);
                    if (feedBean.roomResp != null) {
                        String watchNumber = String.format(getResources().getString(R.string.discovery_room_view_number),
                                NumberFormatUtils.format(feedBean.roomResp.getWatchNumber()));
                        headerHolder.watchNumOrTime.setText(watchNumber);
                    }
                }else if(personal.status == 1){
                    headerHolder.liveStatusIcon.setImageResource(R.drawable.icon_find_notstart_n);
                    headerHolder.watchNumOrTime.setText(DateFormatUtils.format(getContext(), personal.startTime, TimeUtils.now()));
                }else if(personal.status == 3){
                    headerHolder.liveStatusIcon.setImageResource(R.drawable.icon_find_live_playback_n);
                    if (feedBean.roomResp != null) {
                        String watchNumber = String.format(getResources().getString(R.string.discovery_room_view_number),
                                NumberFormatUtils.format(feedBean.roomResp.getWatchNumber()));
                        headerHolder.watchNumOrTime.setText(watchNumber);
                    }
                }
            }
            // Runs after the status-based labels, so for the host's own dynamic the button is
            // hidden whatever its status.
            if (personal.uid == LoginInfoManager.getInstance().getUid()) {
                headerHolder.operateBtn.setVisibility(View.INVISIBLE);
            }
            // Built from room counts: the question text comes first and the mic text is appended;
            // for example 5 questions and 0 mic sessions gives only the answer_question_number
            // text with 5, and both zero leaves the text empty.
            String totalSeconds = "";
            if (feedBean.roomResp.getQuestionNumber() > 0) {
                totalSeconds = String.format(AppManager.getInstance().getString(R.string.answer_question_number), NumberFormatUtils.format(feedBean.roomResp.getQuestionNumber()));
            }
            if (feedBean.roomResp.getCommunicateNumber() > 0) {
                totalSeconds += String.format(AppManager.getInstance().getString(R.string.connect_mic_number), NumberFormatUtils.format(feedBean.roomResp.getCommunicateNumber()));
            }
            headerHolder.questionMicDes.setText(totalSeconds);
        } catch (Throwable e){

        }
    }

    /**
     * Cover choice: a non-empty backPic is loaded as an animated GIF when isGif says so, otherwise
     * as a normal image with a placeholder; an empty backPic falls back to headUrl, and with both
     * empty the vacancy icon is set.
     */
    private void loadBackground(String backPic, String headUrl, ImageView coverView) {
        if (!TextUtils.isEmpty(backPic)) {
            if (DensityUtils.isGif(backPic)) {
                // The GIF is fetched as a file and wrapped in a GifDrawable so it plays in the
                // view; if decoding throws an IOException, the trace is printed and the cover is
                // left unchanged.
                ImageLoader.loadFile(this, backPic, new ImageLoadCallback<File>() {
                    @Override
                    public boolean onLoadSuccess(File model) {
                        try {
                            GifDrawable gifDrawable = new GifDrawable(model);
                            gifDrawable.setLoopCount(65530);
                            coverView.setImageDrawable(gifDrawable);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(Exception e) {
                        return false;
                    }
                });
            } else {
                ImageLoader.loadImage(this, backPic, coverView, R.drawable.bg_small_placeholder);
            }
        } else {
            if (!TextUtils.isEmpty(headUrl)) {
                ImageLoader.loadImage(this, headUrl, coverView, R.drawable.bg_small_placeholder);
            } else {
                coverView.setImageResource(R.drawable.icon_homecover_vacancy);
            }
        }
    }

    @Override
    public void checkEmptyState() {
        finishLoading();
    }

    @Override
    public void finishLoading() {
        // The presenter may answer before the views exist, in which case the flags stay set.
        if (recyclerView == null) {
            return;
        }

        // Each flag is cleared after its complete call, so a repeated finishLoading does nothing,
        // and both animations are closed when both are pending.
        if (refreshing) {
            recyclerView.refreshComplete();
            refreshing = false;
        }

        if (loadingMore) {
            recyclerView.loadMoreComplete();
            loadingMore = false;
        }
    }


    @Override
    public void addComment(DataComment dataComment) {
        // After a successful post the box is cleared, the new comment is posted on the event bus
        // for other listeners, and the list is refreshed to reload comments and count.
        commentEditText.setText("");
        EventUtils.post(dataComment);
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

    @Override
    public String getPageName() {
        // Page name passed to the auth check, room entry, follow, unfollow and share requests.
        return "Android_StarDetailFragment";
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void showError() {
        // An error starts a new refresh instead of showing an error view; a successful delete also
        // goes through here to reload the list.
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void setLoadMoreEnabled(boolean b) {
        // recyclerView is used without a null check, so this may only be called after initViews
        // has run.
        recyclerView.setLoadingMoreEnabledForBugfix(b);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                getActivity().finish();
                break;
            case R.id.tv_share:
                // Sharing needs a bound feed; the callback skips work once the UI is detached,
                // shows a timeout toast when the response carries no data, and ignores a null
                // response or a failure.
                if (feedBean == null || feedBean.personalDynamicResp == null) {
                    break;
                }
                long dynamicId = feedBean.personalDynamicResp.dynamicId;
                NetworkManager.getInstance().shareDynamic(dynamicId, getPageName(), new ResponseCallback() {
                    @Override
                    public void completed(Object model) {
                        shareDynamicResult((ResponseDynamicShare) model);
                    }

                    @Override
                    public void failure(Throwable e) {
                    }

                    public void shareDynamicResult(ResponseDynamicShare responseDynamic) {

                        if (getUI() == null || getUI().isDetached()) {
                            return;
                        }
                        if (responseDynamic != null) {
                            DataDynamicShare data = responseDynamic.getData();
                            if (data != null) {
                                ShareContent shareContent = ShareHelper.createShareContent(dynamicId, data, "Android_StarDetailFragment");
                                ShareHelper.share(getContext(), shareContent);
                            } else {
                                getUI().showToast(R.string.live_sdk_net_time_out);
                            }
                        }
                    }
                });
                break;
            case R.id.ll_like:
                if (feedBean == null || feedBean.personalDynamicResp == null) {
                    return;
                }

                // Reads the like tag set in showFeedDetail, defaulting to 1 when none is set; the
                // icon animates at once, but icon, tag and count change only when the presenter
                // calls onCommentLikeChanged.
                int type = v.getTag() != null ? (int)v.getTag() : 1;
                ((StarDetailPresenter)getPresenter()).likeComment(type, feedBean.personalDynamicResp.dynamicId);

                AnimationUtils.startLikeAnimation(likeIcon);
                break;
        }
    }

    @Override
    public void onCommentLikeChanged(boolean show) {
        if (feedBean == null || feedBean.personalDynamicResp == null) {
            return;
        }
        if (show) {
            likeIcon.setImageResource(R.drawable.selector_like_middle);
            likeLayout.setTag(2);
            feedBean.personalDynamicResp.likeNumber ++;
        } else {
            likeIcon.setImageResource(R.drawable.selector_not_like_middle);
            likeLayout.setTag(1);
            feedBean.personalDynamicResp.likeNumber --;
        }

        if (feedBean.personalDynamicResp.likeNumber > 0) {
            likeNumText.setText(NumberFormatUtils.format(feedBean.personalDynamicResp.likeNumber));
        } else {
            likeNumText.setText(getString(R.string.common_zan));
        }
    }



    public void toggleFollow(final DataStarFeedBean feedBean, final TextView operateBtn){
        // Unfollow success sets the label to star_reservate and clears isFollowed. Follow success
        // repeats the label rules from showFeedDetail, sets isFollowed and shows a success toast.
        // Both failure callbacks are empty, so the button keeps its label.
        if(feedBean.personalDynamicResp.isFollowed){
            NetworkManager.getInstance().unfollowUser(feedBean.personalDynamicResp.uid, getPageName(), new ResponseCallback() {
                @Override
                public void completed(Object response) {
                    operateBtn.setText(AppManager.getInstance().getString(R.string.star_reservate));
                    feedBean.personalDynamicResp.isFollowed = false;
                }
                @Override
                public void failure(Throwable e) {
                }
            });
        }else{
            NetworkManager.getInstance().followUser(feedBean.personalDynamicResp.uid, getPageName(), new ResponseCallback() {
                @Override
                public void completed(Object model) {
                    onFollowSuccess((ResponseJoinGroupMsgData) model);
                }
                public void onFollowSuccess(ResponseJoinGroupMsgData model) {
                    if(feedBean != null &&feedBean.personalDynamicResp != null){
                        if(feedBean.personalDynamicResp.status == 1){
                            if(feedBean.roomResp != null && feedBean.roomResp.getRoomId() > 0){
                                operateBtn.setText(AppManager.getInstance().getString(R.string.star_to_question));
                            }else{
                                operateBtn.setText(AppManager.getInstance().getString(R.string.star_reservated));
                            }
                        }else if(feedBean.personalDynamicResp.status == 2 ){
                            operateBtn.setText(AppManager.getInstance().getString(R.string.watch_living));
                        }else if(feedBean.personalDynamicResp.status == 3){
                            operateBtn.setText(AppManager.getInstance().getString(R.string.watch_playback));
                        }else{
                            operateBtn.setVisibility(View.INVISIBLE);
                        }
                        feedBean.personalDynamicResp.isFollowed = true;
                        ToastUtils.showToast(AppManager.getInstance().getString(R.string.star_reservate_success));

                        // A second toast carries the server message only when the group type is 1
                        // and the message is not null.
                        if (model.getData() != null) {
                            if(model.getData().getGroupType() == 1){
                                if(model.getData().getToastMessage() != null){
                                    ToastUtils.showToast(model.getData().getToastMessage());
                                }
                            }
                        }
                    }
                }

                @Override
                public void failure(Throwable e) {
                }
            });
        }
    }

    /**
     * Deletes by comment id and root type; on success a toast is shown and showError() reloads the
     * list, while failure does nothing.
     */
    public void deleteComment(long commentId, int rootType) {
        NetworkManager.getInstance().deleteComment(commentId, rootType, "VideoCommentsFragment",
                new ResponseCallback() {
                    @Override
                    public void completed(Object model) {
                        onDeleteSuccess((ResponseNoData) model);
                    }

                    public void onDeleteSuccess(ResponseNoData model) {
                        ToastUtils.showToast(AppManager.getInstance().getString(R.string.common_delete_success));
                        showError();
                    }

                    @Override
                    public void failure(Throwable e) {
                    }
                });
    }

}
