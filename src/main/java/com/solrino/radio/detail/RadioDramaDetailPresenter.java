/*
 * Drives the radio drama detail screen: it loads a drama by the id taken from the launching
 * intent, then serves every later tap and view query from that result. loadFromIntent has to run
 * first, because it sets dramaId and starts loadDrama, whose callback fills radioDrama and author.
 * Until that callback lands, most methods return early or return a default (false, 0 or null).
 * Likes, sharing, CV and live-room clicks, the comment menu and success dialog, sound-quality
 * choice, purchase, gifts and the role-popularity list all build on that cached drama. Results
 * reach the screen through RadioDramaDetailView, and most network callbacks first check that the
 * activity still exists.
 */
package com.solrino.radio.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrino.analytics.AnalyticsHelper;
import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.AppContextHolder;
import com.solrino.base.app.AccountService;
import com.solrino.base.app.LiveModuleService;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.app.ShareService;
import com.solrino.base.bean.data.DataCVInfo;
import com.solrino.base.bean.data.DataComment;
import com.solrino.base.bean.data.DataDramaRoleResp;
import com.solrino.base.bean.data.DataGoods;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPersonShareContent;
import com.solrino.base.bean.data.DataRadioDrama;
import com.solrino.base.bean.data.DataRadioDramaSet;
import com.solrino.base.bean.data.DataRadioSoundQuality;
import com.solrino.base.bean.data.DataRadioSoundQualitySet;
import com.solrino.base.bean.data.DataRolePopularity;
import com.solrino.base.bean.data.DataShareContent;
import com.solrino.base.bean.response.LiveRoomPriceResponse;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.bean.response.ResponseOrder;
import com.solrino.base.bean.response.ResponsePersonShareContent;
import com.solrino.base.bean.response.ResponseRadioDrama;
import com.solrino.base.bean.response.ResponseRolePopularity;
import com.solrino.base.gift.GiftPanelListener;
import com.solrino.base.gift.GiftSender;
import com.solrino.base.gift.panel.GiftBigCardShower;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.DialogUtils;
import com.solrino.base.utils.SchemeJumpUtil;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.CommonDialog;
import com.solrino.base.view.UserInfoCombineLayout;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.comment.CommentActionListener;
import com.solrino.comment.CommentAdapter;
import com.solrino.comment.CommentPresenter;
import com.solrino.config.ApiUrls;
import com.solrino.config.DeepLinkBuilder;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.library.utils.network.NetworkUtils2;
import com.solrino.library.view.BottomSheetDialog;
import com.solrino.library.view.FolderTextView;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.radio.R;
import com.solrino.radio.down.listener.SoundQualityListener;
import com.solrino.radio.listener.EmptyRadioPlayListener;
import com.solrino.radio.listener.RadioDramaSetListener;
import com.solrino.radio.play.GiftShowController;
import com.solrino.radio.play.launch.RadioLauncher;
import com.solrino.radio.role.RadioPopularityRoleActivity;
import com.solrino.radio.role.popularity.RolePopularityRankActivity;
import com.solrino.radio.view.RadioDramaCVListView;
import com.solrino.radio.view.RadioDramaLivingListView;
import com.solrino.radio.view.RadioDramaRoleListView;
import com.solrino.radio.view.RadioDramaSetListView;
import com.solrino.radio.view.RadioSetAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 有声剧详情ui-presenter
 */
class RadioDramaDetailPresenter extends CommentPresenter<RadioDramaDetailView>
        implements UserInfoCombineLayout.OnUserInfoClickListener,
        CommentAdapter.OnHeaderClickListener, CommentActionListener,
        FolderTextView.OnFolderClickListener, SoundQualityListener,
        RadioDramaSetListener, RadioDramaCVListView.CVListListener,
        RadioDramaLivingListView.LivingRoomClickListener,
        RadioDramaRoleListView.RoleListEventListener,
        RadioDramaSetListView.SetItemClickListener, RadioSetAdapter.OnSetClickListener {
    /**
     * log统一前缀.
     */
    public static final String TAG = "RadioDramaDetailPresenter";
    /**
     * 电台id.
     */
    private long dramaId;
    /**
     * 电台信息.
     */
    private DataRadioDrama radioDrama;
    /**
     * 最后一次观看的剧集ID.
     */
    private long lastWatchSetId;
    /**
     * 当前剧集id.
     */
    private long currentSetId;
    /**
     * Set while a like or unlike request is in flight. toggleLike ignores taps while it is true,
     * and both callbacks clear it, so the request count stays at one.
     */
    private boolean likeRequesting;
    /**
     * Starts from the count in the detail response and moves by exactly one on each successful
     * toggle. It is kept apart from radioDrama, so the view gets the adjusted number.
     */
    private long likeCount;
    /**
     * 是否显示购买弹窗.
     */
    private boolean showPayDialog;
    /**
     * 主播信息.
     */
    private DataLogin author;
    /**
     * 音质信息.
     */
    private DataRadioSoundQuality selectedQuality;
    /**
     * Quality the user chose but had no permission for. applyPendingQuality later moves it into
     * selectedQuality, and onDismissed clears both.
     */
    private DataRadioSoundQuality pendingQuality;
    /**
     * 页面来源标识
     **/
    private int fromPage;
    /**
     * 是否直接定位评论
     **/
    private boolean anchorToComment;
    /**
     * 送礼ui处理类
     **/
    private GiftShowController giftPresenter;
    /**
     * 标签id
     **/
    private String extraTag;

    /**
     * 打榜列表当前页码
     **/
    private int rolePage = 1;
    /**
     * 打榜列表页面pageSize
     **/
    private int rolePageSize = 10;

    /**
     * 从详情页面传递的参数中获取数据.
     *
     * @param intent Intent
     */
    public void loadFromIntent(Intent intent) {
        // With a null intent the fields keep their current values; on a fresh instance that is id
        // 0, so the check below stops the load.
        if (null != intent) {
            dramaId = intent.getLongExtra("radio_drama_id", 0);
            showPayDialog = intent.getBooleanExtra("show_pay_dialog", false);
            fromPage = intent.getIntExtra("from_page", 0);
            anchorToComment = intent.getBooleanExtra("anchor_to_comment", false);
        }
        // A non-positive id means there is nothing to show, so no tracking event and no request
        // are sent.
        if (dramaId <= 0) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("workId", String.valueOf(dramaId));
        // Records the detail-page impression with the drama id as workId, tagged with the current
        // and source page ids from the view.
        AnalyticsHelper.trackEvent("default", "radio_play_detail_show", "7", map,
                getUI().getCurrentPageId(), getUI().getSourcePageId());

        // The argument true makes the success callback also fetch comments and, if requested, the
        // pay dialog. The next line points the comment fields inherited from CommentPresenter at
        // this drama and restarts paging at page 1.
        loadDrama(true, dramaId);
        commentRequestId = radioId = dramaId;
        pageNo = 1;

    }

    protected RadioDramaDetailView getDetailView() {
        return super.getUI();
    }

    public long getDramaId() {
        return dramaId;
    }

    public DataRadioDrama getRadioDrama() {
        return radioDrama;
    }

    /**
     * Fetches the drama detail for radioId. On success it replaces the cached drama, copies its
     * biz type into the inherited fields, reseeds likeCount and renders the info. A failure only
     * asks the view to refresh.
     */
    public void loadDrama(final boolean firstLoad, long radioId) {
        NetworkManager.getInstance().queryRadioDramaDetail(getUI().getPageName(), radioId, fromPage,
                new ResponseCallback<ResponseRadioDrama>() {
                    @Override
                    public void completed(ResponseRadioDrama data) {
                        // A response that arrives after the activity is gone, or with no body, is
                        // dropped, so the previously cached drama stays in effect.
                        if (!isActivityExist() || data == null) {
                            return;
                        }
                        DataRadioDrama drama = data.getData();
                        if (drama == null) {
                            return;
                        }
                        radioDrama = drama;
                        bizType = radioDrama.getBizType();
                        dramaBizType = bizType;
                        likeCount = radioDrama.getLikeCount();

                        // The author is replaced only when the response carries an owner.
                        // Otherwise the previous one stays, which is null on the first load, and
                        // sharing, the gift panel and comment deletion then bail out.
                        if (drama.getOwnerResp() != null) {
                            author = drama.getOwnerResp();
                            authorId = author.getId();
                        }
                        getDetailView().showDramaInfo(drama);
                        // A reload (firstLoad false) only refreshes the displayed info; it does
                        // not re-fetch comments or reopen the pay dialog.
                        if (firstLoad) {
                            // setVisible(false) requests the price and shows the purchase dialog
                            // without automatic buying.
                            if (showPayDialog) {
                                setVisible(false);
                            }

                            loadComments();

                            // When the page was opened to jump straight to the comments, the empty
                            // view is hidden once comment loading has started.
                            if (anchorToComment) {
                                getDetailView().hideEmptyView();
                            }
                        }

                    }

                    @Override
                    public void failure(Throwable e) {
                        if (isActivityExist()) {
                            getDetailView().refreshDetail();
                        }
                    }
                });
    }

    /**
     * Needs a loaded drama for its biz type. A failed template request still opens the dialog with
     * null content, which showShareDialog turns into an empty object so every field gets a
     * default.
     */
    public void requestShare() {
        if (radioDrama == null) {
            return;
        }
        NetworkManager.getInstance().queryShareContent(getUI().getPageName(), dramaId, radioDrama.getBizType(), new ResponseCallback<ResponsePersonShareContent>() {
            @Override
            public void completed(ResponsePersonShareContent data) {
                if (isActivityExist() && data != null) {
                    showShareDialog(data.getData());
                }
            }

            @Override
            public void failure(Throwable e) {
                if (isActivityExist()) {
                    showShareDialog(null);
                }
            }
        });

        // The share click is reported right away, before and regardless of the template request's
        // outcome.
        reportShareClick();
    }

    /**
     * The weibo template and the generic template each pass through fillShareDefaults. The
     * tracking id passed along is the view's hashCode.
     */
    public void showShareDialog(DataPersonShareContent content) {
        ShareService shareService = ServiceHub.getInstance().getShareService();
        if (content == null) {
            content = new DataPersonShareContent();
        }
        // The dialog is skipped entirely when the share service, the author or the drama is not
        // available yet.
        if (shareService == null || author == null || radioDrama == null) {
            return;
        }
        shareService.openShareDialog(getContext(), getUI().getPageName(),
                fillShareDefaults(content.getWeiboTemplate()),
                fillShareDefaults(content.getOtherTemplate()),
                dramaId, author.getId(), radioDrama.getBizType(), getUI().hashCode());
    }

    /**
     * A null template becomes a new one holding the default description, title and thumbnail plus
     * the play URL for dramaId. A non-null template is changed in place, one empty field at a
     * time. For example, a template with title "X" and an empty URL keeps "X" and gets the drama's
     * play URL.
     */
    public DataShareContent fillShareDefaults(DataShareContent content) {
        String url = ApiUrls.getRadioPlayUrl(dramaId);
        if (content == null) {
            content = new DataShareContent(getString(R.string.radio_share_default_desc),
                    getString(R.string.radio_share_default_title),
                    "http://img.radioshare.example/default_share_thumb.png",
                    url);
        } else {
            if (TextUtils.isEmpty(content.getTitle())) {
                content.setTitle(getString(R.string.radio_share_default_title));
            }
            if (TextUtils.isEmpty(content.getCopywriter())) {
                content.setCopywriter(getString(R.string.radio_share_default_desc));
            }
            if (TextUtils.isEmpty(content.getThumbImgPicUrl())) {
                content.setThumbImgPicUrl("http://img.radioshare.example/default_share_thumb.png");
            }
            if (TextUtils.isEmpty(content.getUrl())) {
                content.setUrl(url);
            }
        }
        return content;
    }

    /**
     * Does nothing without a context, a loaded drama or a non-empty description.
     */
    public void showDescDialog() {
        if (getContext() == null || null == radioDrama || TextUtils.isEmpty(radioDrama.getDesc())) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.radio_item_drama_desc_dialog_msg, null);
        TextView tvMessage = contentView.findViewById(R.id.tv_message);
        // The scrolling movement method lets a long description scroll inside the dialog's text
        // view.
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvMessage.setText(radioDrama.getDesc());
        commonDialog.setTitleText(getContext().getResources().getString(R.string.radio_drama_introduce))
                .hideCancelButton().setContentPadding(0)
                .setCustomView(contentView).show();
        // The width is 295dp converted to pixels for the current screen density, applied after
        // show().
        commonDialog.setWidth(DensityUtils.dip2px(getContext(), 295));
    }

    /**
     * The request uses action code 2 when the drama is currently liked and 1 when it is not. liked
     * is captured before the request, so the callback works from the state at the moment of the
     * tap.
     */
    public void toggleLike() {
        if (radioDrama == null || likeRequesting) {
            return;
        }
        likeRequesting = true;
        final boolean liked = radioDrama.isLike();
        NetworkManager.getInstance().likeWork(radioDrama.getBizType(), dramaId, liked ? 2 : 1, getUI().getPageName(),
                new ResponseCallback<ResponseNoData>() {
                    @Override
                    public void completed(ResponseNoData data) {
                        // Example: not liked with likeCount 10. On success the count becomes 11,
                        // isLike is set to 1, and the view receives (11, true).
                        if (isActivityExist()) {
                            if (!liked) {
                                likeCount += 1;
                            } else {
                                likeCount -= 1;
                            }
                            if (radioDrama != null) {
                                radioDrama.setIsLike(liked ? 0 : 1);
                            }
                            getDetailView().setFollowState(likeCount, !liked);
                        }
                        // Cleared even when the activity is gone, so a later toggle is not blocked
                        // forever.
                        likeRequesting = false;
                    }

                    @Override
                    public void failure(Throwable e) {
                        likeRequesting = false;
                    }
                });

    }

    /**
     * Opens the full actor list with the drama title; it is ignored until the drama has loaded.
     */
    @Override
    public void onCvCountClick() {
        if (radioDrama == null) {
            return;
        }
        ActorListActivity.start(getContext(), radioDrama.getTitle(), dramaId);
    }

    /**
     * Tracking only. workId and biz_type are added only when the drama has loaded, while the
     * followed user's id is always included.
     */
    @Override
    public void onFollowClick(int i, long l) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user", String.valueOf(l));

        if (radioDrama != null) {
            map.put("workId", String.valueOf(radioDrama.getRadioDramaId()));
            map.put("biz_type", String.valueOf(radioDrama.getBizType()));
        }
        AnalyticsHelper.trackEvent("default", "follow_click", "1", map, getUI().getCurrentPageId(), "");
    }

    /**
     * A non-positive uid shows a local intro dialog built from the CV data instead of opening a
     * user profile.
     */
    @Override
    public void onCvClick(long uid, DataCVInfo data) {
        if (uid <= 0) {
            showCvIntro(data);
        } else {
            SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoOnlyUrl(uid));
        }
    }

    /**
     * Picks one of three actions and records it as user_jump_type. A room whose status equals 4 is
     * entered with source code 13005 (type 1). Otherwise a non-positive uid shows the intro dialog
     * (type 3), and any other uid opens the profile (type 2).
     */
    @Override
    public void onLiveRoomClick(DataLiveRoomInfo roomInfo, long uid, DataCVInfo cvInfo) {

        int userJumpType;

        if (null != roomInfo && roomInfo.getStatus() == 4) {
            userJumpType = 1;

            LiveModuleService moduleService = ServiceHub.getInstance().getLiveModuleService();
            if (null != moduleService) {
                moduleService.enterLiveRoom(getContext(), getUI().getPageName(), roomInfo.getRoomId(), 13005);
            }
        } else if (uid <= 0) {
            userJumpType = 3;
            showCvIntro(cvInfo);
        } else {
            userJumpType = 2;
            SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoOnlyUrl(uid));
        }

        HashMap<String, String> map = new HashMap<>();
        // cvId and living_room are added only when the matching object is present. workId and the
        // jump type are always sent.
        if (null != cvInfo) {
            map.put("cvId", String.valueOf(cvInfo.getCvId()));
        }
        map.put("user_jump_type", String.valueOf(userJumpType));
        if (null != roomInfo) {
            map.put("living_room", String.valueOf(roomInfo.getId()));
        }
        map.put("workId", String.valueOf(getDramaId()));

        AnalyticsHelper.trackEvent("default", "cv_userhead_click", "1", map, getUI().getCurrentPageId(), "");

    }

    /**
     * Builds a title-less dialog from the CV data. The avatar is fed through a temporary DataLogin
     * that carries only the head image URL, and the text views show the nickname, role and
     * organization.
     */
    private void showCvIntro(DataCVInfo data) {
        if (getContext() == null) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.radio_item_cv_introduce, null);
        AvatarImageView avatar = contentView.findViewById(R.id.av_header);
        DataLogin dataLogin = new DataLogin();
        dataLogin.setHeadPortraitUrl(data.getCvHeadUrl());
        avatar.setData(dataLogin);
        TextView tvName = contentView.findViewById(R.id.tv_name);
        TextView tvIntro = contentView.findViewById(R.id.tv_introduce);
        TextView tvStudio = contentView.findViewById(R.id.tv_studio);

        tvName.setText(data.getCvNickname());
        tvIntro.setText(data.getRole());
        tvStudio.setText(data.getOrganization());

        commonDialog.setCustomView(contentView).setContentPadding(0).hideTitle().hideCancelButton()
                .show();

    }

    /**
     * Acts only when the room status equals 4. Any other room, or a null one, is ignored without
     * tracking. Entry uses source code 13007.
     */
    @Override
    public void onRoomClick(long
                                    userId, DataLiveRoomInfo roomInfo) {
        if (null != roomInfo && roomInfo.getStatus() == 4) {
            LiveModuleService moduleService = ServiceHub.getInstance().getLiveModuleService();
            if (null != moduleService) {
                moduleService.enterLiveRoom(getContext(), getUI().getPageName(), roomInfo.getRoomId(), 13007);
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("cvId", String.valueOf(userId));
            map.put("living_room", String.valueOf(roomInfo.getId()));
            map.put("workId", String.valueOf(getDramaId()));

            AnalyticsHelper.trackEvent("default", "cv_living_card_click", "1", map, getUI().getCurrentPageId(), "");
        }
    }

    /**
     * Same status check as onRoomClick, but for the publisher's room: it enters with source code
     * 13004 and tracks jump type 1 under the publisher event.
     */
    @Override
    public void onAuthorLivingClick(long uid, DataLiveRoomInfo roomInfo) {
        if (null != roomInfo && roomInfo.getStatus() == 4) {
            LiveModuleService moduleService = ServiceHub.getInstance().getLiveModuleService();
            if (null != moduleService) {
                moduleService.enterLiveRoom(getContext(), getUI().getPageName(), roomInfo.getRoomId(), 13004);
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("user_jump_type", String.valueOf(1));
            map.put("user", String.valueOf(uid));
            map.put("living_room", String.valueOf(roomInfo.getId()));
            map.put("workId", String.valueOf(getDramaId()));

            AnalyticsHelper.trackEvent("default", "publisher_userhead_click", "1", map, getUI().getCurrentPageId(), "");
        }
    }

    /**
     * A non-positive uid is ignored. Otherwise it opens the profile and tracks the publisher event
     * with jump type 2, the same event name as the live branch.
     */
    @Override
    public void onAuthorAvatarClick(long uid) {
        if (uid <= 0) {
            return;
        }
        SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoOnlyUrl(uid));

        HashMap<String, String> map = new HashMap<>();
        map.put("user_jump_type", String.valueOf(2));
        map.put("user", String.valueOf(uid));
        map.put("workId", String.valueOf(getDramaId()));

        AnalyticsHelper.trackEvent("default", "publisher_userhead_click", "1", map, getUI().getCurrentPageId(), "");
    }

    /**
     * Before the drama has loaded this reports not bought, like the other drama-backed checks
     * below.
     */
    public boolean isBought() {
        if (radioDrama == null) {
            return false;
        }
        return radioDrama.isBuy();
    }

    /**
     * Returns 0 before the drama has loaded. It reads the drama itself rather than the inherited
     * bizType field.
     */
    public int getBizType() {
        if (radioDrama == null) {
            return 0;
        }
        return radioDrama.getBizType();
    }

    /**
     * Every non-null set is tracked with click type 1 first. A radio-type set starts the player,
     * and the view is updated with the set's id and progress only when playback pauses. Other sets
     * open their link, update the view at once and report a play record. A non-radio set with no
     * link is only tracked.
     */
    @Override
    public void onSetClick(final DataRadioDramaSet dataRadioDramaSet, final boolean hasMore) {
        if (dataRadioDramaSet == null) {
            return;
        }

        trackSetClick(1, dataRadioDramaSet.getSetId());

        if (dataRadioDramaSet.isRadioType()) {
            RadioLauncher.startRadio(getContext(), getUI().getPageName(), dataRadioDramaSet.getSetId(), dramaId,
                    new EmptyRadioPlayListener() {
                        @Override
                        public void onPause() {
                            getDetailView().setFollowStateWithId(dataRadioDramaSet.getSetId(), hasMore, dataRadioDramaSet.getProgress());
                        }
                    });
        } else {

            if (!TextUtils.isEmpty(dataRadioDramaSet.getLinkurl())) {
                SchemeJumpUtil.openUrl(getContext(), dataRadioDramaSet.getLinkurl());
                getDetailView().setFollowStateWithId(dataRadioDramaSet.getSetId(), hasMore, dataRadioDramaSet.getProgress());
                reportPlay();
            }
        }
    }

    /**
     * Non-positive ids are ignored. The id is written both locally and onto the drama, so
     * getPlayableSetId finds it at either of its first two checks.
     */
    public void saveLastWatchSet(long setId) {
        if (setId > 0) {
            lastWatchSetId = setId;
            radioDrama.setLastWatchSetId(setId);
        }
    }

    /**
     * Passes no comment, position -1 and false, unlike the reply paths, which pass the tapped
     * comment and true.
     */
    @Override
    public void onHeaderClick() {
        getDetailView().updateComment(null, -1, false);
    }

    /**
     * Decides whether a success dialog is worth showing. With sendExtra the user block is hidden,
     * and a present comment with no experience gained ends without a dialog. Without sendExtra and
     * with an author: an already-followed author needs experience to show anything. An unfollowed
     * author gets a follow prompt even with zero experience, unless that author is the current
     * user. With no author, zero experience means no dialog.
     */
    public void showCommentSuccess(final DataComment dataComment, final boolean sendExtra) {
        if (getContext() == null) {
            return;
        }
        final CommonDialog commonDialog = new CommonDialog(getContext());
        View contentView = View.inflate(getContext(), R.layout.layout_comment_success, null);
        View vTopLevel = contentView.findViewById(R.id.rl_top_level);
        final TextView tvLevel = contentView.findViewById(R.id.tv_level);
        View rlUserInfo = contentView.findViewById(R.id.rl_user_info);
        AvatarImageView ivHeader = contentView.findViewById(R.id.iv_header);
        TextView tvName = contentView.findViewById(R.id.tv_name);
        final AttentionButton attentionButton = contentView.findViewById(R.id.btn_attention);
        final View tvAdd = contentView.findViewById(R.id.tv_add);
        final View tvExperience = contentView.findViewById(R.id.tv_experience);
        final View vLayer = contentView.findViewById(R.id.view_layer);
        // Experience gained by this comment; 0 when no comment object is given.
        int exp = dataComment != null ? dataComment.getIncrExp() : 0;
        if (sendExtra) {
            rlUserInfo.setVisibility(View.GONE);
            if (dataComment != null) {
                if (exp <= 0) {
                    return;
                }
                tvLevel.setText(String.valueOf(exp));
            }
        } else if (author != null) {
            final boolean isFollow = author.isFollowed();
            if (isFollow) {
                // An already-followed author leaves only the experience part, so with zero
                // experience the dialog has nothing to show.
                if (exp == 0) {
                    return;
                }
                rlUserInfo.setVisibility(View.GONE);
            } else {
                // Example: an unfollowed author, exp 0, viewed by another user. The level section
                // is hidden and the dialog shows just the author card with a follow button, with
                // no animation.
                if (exp == 0) {
                    vTopLevel.setVisibility(View.GONE);
                } else {
                    vTopLevel.setVisibility(View.VISIBLE);
                    tvLevel.setText(String.valueOf(exp));
                }
                // Compares the author's uid with the signed-in uid. The author is never offered a
                // follow button for themselves.
                if (author.getUid() != ServiceHub.getInstance().getAccountService().getUid()) {
                    rlUserInfo.setVisibility(View.VISIBLE);
                    tvName.setText(author.getNickname());
                    ivHeader.setData(author);
                    ivHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoUrl(author.getUid()));
                            if (commonDialog.isShowing()) {
                                commonDialog.dismiss();
                            }
                        }
                    });
                    // The follow result updates both the button and the cached author's followed
                    // flag and closes the dialog, so the next success dialog takes the
                    // already-followed path.
                    attentionButton.setFollowUser(author.getUid(), new AttentionButton.AttentionChangeListener() {
                        @Override
                        public void onFollowResult(boolean isAttention, boolean succ) {
                            attentionButton.setFollowed(isAttention);
                            author.setFollowed(isAttention);
                            if (commonDialog.isShowing()) {
                                commonDialog.dismiss();
                            }
                        }

                        @Override
                        public String getRequestPage() {
                            return getUI().getPageName();
                        }

                        @Override
                        public void onFollowStart(boolean b) {

                        }
                    });
                } else {
                    if (exp == 0) {
                        return;
                    }
                    rlUserInfo.setVisibility(View.GONE);
                }
            }
        } else {
            if (exp == 0) {
                return;
            }
            rlUserInfo.setVisibility(View.GONE);
            vTopLevel.setVisibility(View.VISIBLE);
            tvLevel.setText(String.valueOf(exp));
        }
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setTitleText(getString(R.string.send_video_comment_success))
                .setContentPadding(0)
                .hideCancelButton()
                .setCustomView(contentView)
                .setButtonType(1)
                .setButtonMargin(0)
                .show();
        // The width is the screen width minus 80dp, leaving a 40dp margin on each side.
        commonDialog.setWidth(DensityUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 80));
        // Animates only when experience was gained. In the zero case the level view was hidden or
        // the method returned earlier.
        if (exp > 0) {
            playSuccessAnimation(tvLevel, tvAdd, tvExperience, vLayer, exp);
        }
    }

    /**
     * All five animators start together. The layer slides away over 700ms while the texts fade in
     * and the number counts up, both over 500ms after a 300ms delay.
     */
    private void playSuccessAnimation(TextView tvLevel, View tvAdd, View tvExperience, View vLayer, int exp) {
        ObjectAnimator translationAnimator = translationAnimator(vLayer);
        ObjectAnimator tvAddAlphaAnimator = alphaAnimator(tvAdd);
        ObjectAnimator tvExperienceAlphaAnimator = alphaAnimator(tvExperience);
        ObjectAnimator tvLevelAlphaAnimator = alphaAnimator(tvLevel);
        ValueAnimator tvLevelValueAnimator = countUpAnimator(tvLevel, exp);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnimator, tvAddAlphaAnimator, tvExperienceAlphaAnimator, tvLevelValueAnimator, tvLevelAlphaAnimator);
        animatorSet.start();
    }

    private ObjectAnimator translationAnimator(View view) {
        // Moves the view from 0 to 600 pixels along the X axis, so the covering layer slides off
        // to reveal the texts beneath it.
        ObjectAnimator tvAddTranslationY = ObjectAnimator.ofFloat(view, "translationX", 0, 600);
        tvAddTranslationY.setDuration(700);
        return tvAddTranslationY;
    }

    /**
     * Fades the view from fully transparent to opaque, starting 300ms after the set begins.
     */
    private ObjectAnimator alphaAnimator(View view) {
        ObjectAnimator tvLevelAlpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1.0f);
        tvLevelAlpha.setStartDelay(300);
        tvLevelAlpha.setDuration(500);
        return tvLevelAlpha;
    }

    /**
     * The level text is blanked first so the final number is not visible during the 300ms delay.
     * Each frame shows the animated fraction times exp, truncated to an int. For exp 5, a fraction
     * of 0.5 shows 2, and the last frame (1.0) shows 5.
     */
    private ValueAnimator countUpAnimator(final TextView tvLevel, final long exp) {
        tvLevel.setText(" ");
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0, 1.0f);
        valueAnimator.setStartDelay(300);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();
                int value = (int) (animatedValue * exp);
                tvLevel.setText(String.valueOf(value));
            }
        });
        return valueAnimator;
    }

    /**
     * 删除评论前的确认弹框.
     */
    private void confirmDelete(final DataComment data, final int position) {
        // deleteComment, inherited from CommentPresenter, runs only when the user confirms;
        // cancelling does nothing.
        CommonDialog.createConfirmDialog(getContext(), R.string.radio_kindly_reminder,
                R.string.delete_comment_confirm, 0, 0, new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        deleteComment(data, position);
                    }
                }).show();
    }

    /**
     * 展示评论操作的弹框.
     *
     * @param data     评论的data
     * @param position 评论的索引
     */
    public void showCommentMenu(final DataComment data, final int position) {

        // The five item slots mirror the click cases 1 to 4: reply, copy, report, delete. Slot 0
        // is the greyed "nickname：content" header. A slot stays null when there is no author info,
        // when the comment is the user's own (report), or when deletion is not allowed.
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        CharSequence[] item = new CharSequence[5];
        if (null != data && null != data.getUserInfo()) {
            String s = data.getUserInfo().getNickname() + "：" + data.getContent();
            SpannableString ss = new SpannableString(s);
            // Greys the whole header string from index 0 to its full length.
            ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_9B9898)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            item[0] = ss;
        }
        item[1] = getContext().getString(R.string.response);
        item[2] = getContext().getString(R.string.common_copy);
        if (isNotSelf(data)) {
            item[3] = getContext().getString(R.string.report);
        }
        if (isDeletable(data)) {
            item[4] = getContext().getString(R.string.delete);
        }

        dialog.setItems(item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Reply opens the input only when the comment has author info, matching the
                    // header condition above.
                    case 1: {
                        if (data.getUserInfo() != null) {
                            getDetailView().updateComment(data, position, true);
                        }

                        break;
                    }
                    case 2: {
                        // Copies the comment text as plain text. The toast shows only when the
                        // clipboard service is available.
                        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        if (cmb != null) {
                            cmb.setPrimaryClip(ClipData.newPlainText("text", data.getContent()));
                            showToast(R.string.copy_uid_to_cliboad);
                        }
                        break;
                    }
                    case 3: {
                        reportDirect(data);

                        break;
                    }
                    case 4: {
                        confirmDelete(data, position);
                        break;
                    }
                    default:
                        break;
                }
                // The sheet closes after any item, including unknown ids.
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(getContext().getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        DialogUtils.showSafely(dialog);
        // Outside taps are allowed to close the sheet once it has been shown.
        dialog.setOutsideCancelable(true);
    }

    /**
     * Returns false when there is no comment author or no account service, which hides the report
     * entry.
     */
    private boolean isNotSelf(DataComment data) {
        if (data != null && data.getUserInfo() != null) {
            AccountService accountService = ServiceHub.getInstance().getAccountService();
            if (accountService == null) {
                return false;
            }
            long uid = accountService.getUid();
            return uid != data.getUserInfo().getUid();
        }

        return false;
    }

    /**
     * Deletion needs the drama author to be loaded. It is then allowed for the drama's author and
     * for the comment's own writer.
     */
    private boolean isDeletable(DataComment data) {
        if (data != null && data.getUserInfo() != null) {
            AccountService accountService = ServiceHub.getInstance().getAccountService();
            if (accountService != null && author != null) {
                long uid = author.getUid();
                long uidMine = accountService.getUid();
                // 评论作者、自己为该帖子作者，允许删除
                return uid == uidMine || data.getUserInfo().getUid() == uidMine;
            }
        }

        return false;
    }

    /**
     * A null user is ignored; otherwise the user's profile link is opened.
     */
    @Override
    public void onUserClick(DataLogin data) {
        if (data == null) {
            return;
        }
        SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildUserInfoOnlyUrl(data.getUid()));
    }

    @Override
    public void onFolderClick() {
        showDescDialog();
    }

    /**
     * A reply opens the input aimed at this comment, whereas onResponseClick below opens the page
     * of child comments instead.
     */
    @Override
    public void onReplyClick(DataComment dataComment, int position) {
        if (dataComment == null) {
            return;
        }
        getDetailView().updateComment(dataComment, position, true);
    }

    @Override
    public void onResponseClick(DataComment comment, int position) {
        if (comment == null) {
            return;
        }
        SchemeJumpUtil.openUrl(getContext(), DeepLinkBuilder.buildChildCommentsPageUrl(comment.getCommentId()));
    }

    public boolean isDownloaded() {
        if (radioDrama == null) {
            return false;
        }
        return radioDrama.isDownload();
    }


    /**
     * A linear scan over the drama's sets. It returns false before the drama loads, for an empty
     * list, and for any id not in the list.
     */
    public boolean hasSet(long setId) {
        if (radioDrama == null) {
            return false;
        }
        List<DataRadioDramaSet> list = radioDrama.getSetRespList();
        if (list == null || list.size() <= 0) {
            return false;
        }
        for (DataRadioDramaSet set : list) {
            if (setId == set.getSetId()) {
                return true;
            }
        }
        return false;
    }

    public long getCurrentSetId() {
        return currentSetId;
    }

    public void setCurrentSetId(long currentSetId) {
        this.currentSetId = currentSetId;
    }

    public DataLogin getAuthor() {
        return author;
    }

    /**
     * Returns null, not an empty list, before the drama has loaded.
     */
    public List<DataCVInfo> getCvList() {
        if (radioDrama == null) {
            return null;
        }
        return radioDrama.getCvRespList();
    }

    /**
     * 请求价格信息并展示购买弹窗.
     */
    public void setVisible(final boolean needAutoBuy) {
        // Needs a loaded drama. On success it shows the purchase dialog with the price data and
        // the auto-buy flag. A failure, or a destroyed UI, shows nothing.
        if (radioDrama == null) {
            return;
        }
        NetworkManager.getInstance().queryDramaPrice(dramaId, radioDrama.getBizType(), getUI().getPageName(),
                new ResponseCallback<LiveRoomPriceResponse>() {
                    @Override
                    public void completed(LiveRoomPriceResponse data) {
                        if (getUI() == null || getUI().isDestoryed()
                                || data == null) {
                            return;
                        }
                        getDetailView().showPayDialog(data.getData(), needAutoBuy);
                    }

                    @Override
                    public void failure(Throwable e) {
                    }
                });
    }

    /**
     * Like the accessors after it, reports false before the drama has loaded.
     */
    public boolean canFeed() {
        if (radioDrama == null) {
            return false;
        }
        return radioDrama.isCanFeed();
    }

    public boolean isPayDrama() {
        if (radioDrama == null) {
            return false;
        }
        return radioDrama.isPayRadioDrama();
    }

    public boolean isVipFree() {
        if (radioDrama == null) {
            return false;
        }
        return radioDrama.isVipFree();
    }

    /**
     * Ignored until the drama has loaded, and getFavoriteCount reports 0 until then.
     */
    public void setFavoriteCount(long favoriteCount) {
        if (radioDrama == null) {
            return;
        }
        radioDrama.setFavoriteCount(favoriteCount);
    }

    public long getFavoriteCount() {
        if (radioDrama == null) {
            return 0;
        }
        return radioDrama.getFavoriteCount();
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public String getExtraTag() {
        return extraTag;
    }

    /**
     * Resolves the set through getPlayableSetId. A non-positive id falls back to the first list
     * entry, and an id with no matching non-null set yields null.
     */
    public DataRadioDramaSet getPlayingSet() {
        if (radioDrama != null) {
            long tempId = getPlayableSetId();
            List<DataRadioDramaSet> setList = radioDrama.getSetRespList();
            if (setList != null && setList.size() > 0) {
                if (tempId <= 0) {
                    return setList.get(0);
                }
                //否则就是最后一次连续播放的setId
                for (DataRadioDramaSet dataRadioDramaSet : setList) {
                    if (dataRadioDramaSet != null && tempId == dataRadioDramaSet.getSetId()) {
                        return dataRadioDramaSet;
                    }
                }

            }
        }
        return null;
    }

    /**
     * 音质列表项选中.
     *
     * @param quality    选中的音质数据
     */
    @Override
    public void onQualitySelected(boolean fromselect, DataRadioSoundQuality quality) {
        // Selection is ignored while offline, as is a null quality.
        if (!NetworkUtils2.isNetworkConnected(AppContextHolder.getInstance().getContext())) {
            return;
        }
        if (quality == null) {
            return;
        }
        // Without permission the choice is only parked in pendingQuality; the display and the
        // stored preference stay unchanged.
        boolean permission = SoundQualityUtils.checkQualityPermission(quality.isMemberNeed(), quality.getName(), radioDrama, getContext());
        if (!permission) {
            pendingQuality = quality;
            return;
        }
        selectedQuality = quality;
        getDetailView().showSoundQuality(selectedQuality);
        getDetailView().showEmptyView();
        // Persists the chosen quality type in preferences under radio_download_sound_quality.
        SpUtils.put(getContext(), "radio_download_sound_quality", selectedQuality.getType());
    }

    /**
     * Choosing a set in the list triggers the price request and the purchase dialog without
     * auto-buy.
     */
    @Override
    public void onDramaSetSelected(DataRadioDramaSet dataRadioDramaSet) {
        setVisible(false);
    }

    /**
     * Clearing both makes getQualityType fall back to the computed default quality.
     */
    @Override
    public void onDismissed() {
        pendingQuality = null;
        selectedQuality = null;
    }

    @Override
    public void onUIDestory() {
        // After the base cleanup, the call is forwarded to the gift controller only if one was
        // created.
        super.onUIDestory();
        if (giftPresenter != null) {
            giftPresenter.onHeaderClick();
        }
    }

    /**
     * Needs both the drama and the author; it logs a warning and returns when either is missing.
     * Tapping a gift card shows the big card, which casts the context to FragmentActivity. A
     * successful send plays the gift through showGift.
     */
    public void openGiftPanel(androidx.fragment.app.FragmentManager fragmentManager) {
        if (radioDrama == null) {
            Logger.w(TAG, "mDataRadioDrama is null");
            return;
        }
        if (author == null) {
            Logger.w(TAG, "mAuthorInfo is null");
            return;
        }
        GiftSender.showGiftPanel(fragmentManager, radioDrama.getBizType(), author.getId(), radioDrama.getRadioDramaId(), 0L, 0L,
                new GiftPanelListener() {
                    @Override
                    public void onGiftCardClick(long id) {
                        GiftBigCardShower.show((FragmentActivity) getContext(), id);
                    }

                    @Override
                    public void onSendGiftSuccess(DataGoods goods, String s) {
                        showGift(goods);
                    }
                });
    }

    /**
     * Creates the gift controller on first use, so nothing is built until a gift needs showing.
     */
    public void showGift(DataGoods goods) {
        if (isActivityExist() && goods != null) {
            initGiftPresenter();
            giftPresenter.showGoods(goods);
        }
    }

    /**
     * The controller is created once. It is bound to the big-gift container, root layout and
     * bottom bar only when the UI is a RadioDramaDetailView.
     */
    private void initGiftPresenter() {
        if (giftPresenter == null) {
            giftPresenter = new GiftShowController(this);
            if (getUI() instanceof RadioDramaDetailView) {
                RadioDramaDetailView ui = (RadioDramaDetailView) getUI();
                giftPresenter.initView(ui.getPageFragmentManager(), R.id.fl_big_gift_container, ui.getRootLayout(), ui.getBottomBar());
            }
        }
    }

    /**
     * An explicit selection wins. Otherwise the quality is derived from the available audio set
     * and whether the drama has been bought.
     */
    public int getQualityType(DataRadioSoundQualitySet audioSet) {
        return selectedQuality != null ? selectedQuality.getType() : SoundQualityUtils.getDownloadQuality(audioSet, isBought(), getContext());
    }

    /**
     * Promotes the parked quality only when online, signed in and something is pending. Unlike
     * onQualitySelected it does not write the preference.
     */
    public void applyPendingQuality() {
        if (!NetworkUtils2.isNetworkConnected(AppContextHolder.getInstance().getContext())) {
            return;
        }
        if (!ServiceHub.getInstance().getAccountService().isLogin()) {
            return;
        }
        if (pendingQuality == null) {
            return;
        }
        selectedQuality = pendingQuality;
        pendingQuality = null;
        getDetailView().showSoundQuality(selectedQuality);
        getDetailView().showEmptyView();
    }

    /**
     * Priority order: the locally saved id, then the drama's own last-watched id (each only if
     * present in the list), then the first set's id, else 0. Example: a local id of 0 that is not
     * in the list and a drama last-watched id of 55 that is in the list give 55.
     */
    public long getPlayableSetId() {
        if (hasSet(lastWatchSetId)) {
            return lastWatchSetId;
        }
        if (null != radioDrama) {
            long lastSetId = radioDrama.getLastWatchSetId();
            if (hasSet(lastSetId)) {
                return lastSetId;
            }
            List<DataRadioDramaSet> setList = radioDrama.getSetRespList();
            if (setList != null && setList.size() > 0) {
                DataRadioDramaSet set = setList.get(0);
                if (null != set) {
                    return set.getSetId();
                }
            }
        }
        return 0;
    }

    /**
     * 获取第一个可以播放的剧集
     */
    public DataRadioDramaSet getFirstPlayableSet() {
        // Scans in list order. A video-type set is returned at once, a VIP-free set is skipped,
        // and the first set that does not need buying is returned. It returns null when none
        // qualifies.
        if (null != radioDrama) {
            //找到第一个免费的视频或正片
            List<DataRadioDramaSet> setList = radioDrama.getSetRespList();
            if (setList != null && setList.size() > 0) {
                for (int i = 0; i < setList.size(); i++) {
                    DataRadioDramaSet dataRadioDramaSet = setList.get(i);
                    if (dataRadioDramaSet != null) {
                        if (dataRadioDramaSet.isVideoType()) {
                            return dataRadioDramaSet;
                        }
                        if (dataRadioDramaSet.isVipFree()) {
                            continue;
                        }
                        if (!dataRadioDramaSet.isSetNeedBuy()) {
                            return dataRadioDramaSet;
                        }
                    }
                }
            }
        }
        return null;
    }

    public void buyDrama(final boolean show) {
        if (null == radioDrama) {
            return;
        }
        int productId = 0;
        int bizType = radioDrama.getBizType();
        // Biz type 105 maps to product 67 and 106 to product 68. Any other biz type orders product
        // 0.
        if (bizType == 105) {
            productId = 67;
        } else if (bizType == 106) {
            productId = 68;
        }
        // On success it shows a toast, sets the loading view's visibility from show and marks the
        // drama bought locally. A failure is silent.
        NetworkManager.getInstance().createOrder(getUI().getPageName(), productId, dramaId, 4, new ResponseCallback<ResponseOrder>() {
            @Override
            public void completed(ResponseOrder data) {
                if (isActivityExist()) {
                    ToastUtils.show(getString(R.string.buy_success));
                    getDetailView().setLoadingVisible(show);
                    radioDrama.setIsBuy(1);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }


    /**
     * 上报当前可播放的剧集.
     **/
    public void reportPlay() {
        // Reports whichever set getPlayableSetId picks at call time, with no callback.
        NetworkManager.getInstance().reportPlayRecord(getUI().getPageName(), getPlayableSetId(), 0L, null);
    }

    /**
     * 请求成功后以index + 1更新页面.
     *
     * @param index 分集顺序
     */
    public void dispatchTimedGifts(final int index) {
        // The view advances to index + 1 only when the response reports success. A failure or a
        // gone activity leaves the page as it is.
        NetworkManager.getInstance().reportDramaTimedGift(getUI().getPageName(), dramaId, new ResponseCallback<ResponseNoData>() {
            @Override
            public void completed(ResponseNoData data) {
                if (!isActivityExist()) {
                    return;
                }

                if (data == null) {
                    return;
                }
                if (data.isSuccess()) {
                    getDetailView().setPageIndex(index + 1);
                }
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    @Override
    public void onSetNumClick() {
        if (radioDrama == null) {
            return;
        }
        // The catalog opens for a result with request code 101, and only when the context is an
        // Activity.
        if (getContext() instanceof Activity) {
            RadioDramaCatalogActivity.launchForResult((Activity) getContext(), dramaId, radioDrama.getTitle(), false, 101);
        }
    }

    public void trackSetClick(int clickType, long setId) {
        // Sends the drama id, the set id and the click type to the radio_play analytics event.
        HashMap<String, String> map = new HashMap<>(5);
        map.put("radioId", String.valueOf(dramaId));
        map.put("radiosetId", String.valueOf(setId));
        map.put("clickType", String.valueOf(clickType));
        AnalyticsManager.getInstance()
                .builder("radio_play", "click_radio_indetail")
                .setEventType("1")
                .setPageName(getUI().getPageName())
                .setExtraParams(map)
                .report();
    }

    /********************* 打榜 *********************/
    @Override
    public void onRoleNumClick() {
        // Opens the popularity rank page for this drama.
        RolePopularityRankActivity.start(getContext(), dramaId);
    }

    @Override
    public void onRoleClick(long popularityId) {
        RadioPopularityRoleActivity.start(getContext(), popularityId);
    }

    @Override
    public void onLoadMore() {
        // Loads the next page of roles, using the same path as the first load.
        loadRoles();
    }

    public void loadRoles() {
        // rolePage advances only after a non-empty page, so an empty or failed response makes the
        // next call request the same page. Example: the first call fetches page 1 of 10, shows it
        // with showRoles and sets rolePage to 2. The next onLoadMore fetches page 2 and hands it
        // to showRoleList.
        NetworkManager.getInstance().queryRoleList(getUI().getPageName(), dramaId, rolePage, rolePageSize, new ResponseCallback<ResponseRolePopularity>() {
            @Override
            public void completed(ResponseRolePopularity data) {
                if (!isActivityExist()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                DataRolePopularity dramaRoleInfoResp = data.getData();
                if (dramaRoleInfoResp == null || dramaRoleInfoResp.getDramaRoleInfoList() == null) {
                    return;
                }
                List<DataDramaRoleResp> list = dramaRoleInfoResp.getDramaRoleInfoList();
                if (list == null || list.size() <= 0) {
                    return;
                }
                if (rolePage == 1) {
                    getDetailView().showRoles(list);
                } else {
                    getDetailView().showRoleList(list);
                }
                rolePage++;
            }

            @Override
            public void failure(Throwable e) {

            }
        });
    }

    /**
     * 上报分享事件.
     */
    private void reportShareClick() {
        // Records the share tap with the drama id under the consume category.
        HashMap<String, String> map = new HashMap<>(2);
        map.put("workId", String.valueOf(dramaId));
        AnalyticsHelper.trackEvent("consume", "click_radioplay_share", "1", map,
                getUI().getCurrentPageId(), getUI().getSourcePageId());
    }

    /**
     * Required by CommentActionListener; this screen takes no action here.
     */
    @Override
    public void onCommentReplyClick(DataComment comment, int position) {
    }
}
