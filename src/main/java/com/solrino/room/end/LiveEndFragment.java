/*
 * Shows an end-of-live summary dialog that has a host layout and a viewer layout. The static show
 * methods replace any instance under the same tag and pass the role, the playback flag and the
 * DataEndLive as arguments. onCreate reads those arguments, and onCreateView binds the views
 * before filling in the stats. populateData, onClick and onDismiss share the shouldFinishOnDismiss
 * flag, which decides whether closing a viewer's dialog also finishes a hosting PlayerActivity.
 * The instance is registered with the event bus from onCreate until onDestroy. A join-group
 * request updates the add-group button when it completes.
 */
package com.solrino.room.end;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.analytics.AnalyticsManager;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.BaseHeader;
import com.solrino.base.bean.data.DataCloseRank;
import com.solrino.base.bean.data.DataEndLive;
import com.solrino.base.bean.data.DataGroup;
import com.solrino.base.bean.data.DataJoinGroupMsg;
import com.solrino.base.bean.response.ResponseJoinGroupMsgData;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.log.Logger;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.share.ShareItem;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.playback.PlayerActivity;

import java.util.List;

/**
 * 结束页面弹窗
 *
 */
public class LiveEndFragment extends DialogFragment implements View.OnClickListener {
    /**
     * One tag serves both lookups: showFragment uses it to swap out an existing dialog and
     * dismissIfShowing uses it to find one, so an activity holds at most one instance at a time.
     */
    private static final String FRAGMENT_TAG = "LiveEndFragment";
    private static final String ANALYTICS_PAGE_NAME = "Android_LiveEndFragment";

    /**
     * Passed to setStyle in onCreate. Its value 0 matches DialogFragment.STYLE_NORMAL.
     */
    public static final int STYLE_NORMAL = 0;
    /**
     * These argument keys are written in showFragment and read back in onCreate.
     */
    private static final String STYLE_KEY_IS_HOST = "isHost";
    private static final String STYLE_IS_SHOW_PLAYBACK_BTN = "isShowPlaybackBtn";
    private static final String STYLE_DATA_END_LIVE = "dataEndLive";

    private TextView totalTimeText;
    private TextView nicknameText;
    private TextView playBackBtn;
    private AvatarImageView avatarView;
    private View closeRankingLayout;
    private LinearLayout closeRankingContainer;
    private TextView watcherCountText;
    private TextView diamondCountText;
    private TextView followerCountText;
    private TextView likeCountText;
    private TextView answerQuestionCountText;
    private TextView answerMicCountText;
    private View diverView;
    private View bottomDivider;

    private TextView hotValueText;
    private TextView groupTitleText;
    private TextView groupNumText;
    private TextView groupWorksText;
    private TextView addGroupText;
    private View addGroupLayout;
    private View addGroupTitleLayout;
    private ImageView groupBgImage;

    /**
     * onClick reads this and starts a join only when it is non-null.
     */
    private DataGroup dataGroup;
    private DataEndLive dataEndLive;
    private boolean isHost;
    private boolean showPlaybackBtn;
    /**
     * Defaults to true: dismissing a viewer's dialog finishes a hosting PlayerActivity, unless
     * populateData finds a video URL or a listener handles the click.
     */
    private boolean shouldFinishOnDismiss = true;

    /**
     * Kept in a field instead of the arguments bundle, so an instance that the system rebuilds
     * from its arguments has no listener.
     */
    private EndActionListener listener;

    public void setListener(EndActionListener listener) {
        this.listener = listener;
    }

    /**
     * 主播关播
     */
    public static void showAsHost(FragmentActivity activity, DataEndLive dataEndLive) {
        showFragment(activity, dataEndLive, true, false, null);
    }

    /**
     * 观众
     */
    public static void showAsViewer(FragmentActivity activity, DataEndLive dataEndLive, boolean showPlaybackBtn) {
        showFragment(activity, dataEndLive, false, showPlaybackBtn, null);
    }

    /**
     * 观众并返回监听事件
     */
    public static void showAsViewerWithListener(FragmentActivity activity, DataEndLive dataEndLive,
                                                boolean showPlaybackBtn, EndActionListener listener) {
        showFragment(activity, dataEndLive, false, showPlaybackBtn, listener);
    }

    /**
     * 关闭已经显示的直播结束页面
     *
     * @return true if dismissed.
     */
    public static boolean dismissIfShowing(FragmentActivity activity) {
        // The cast relies on this tag being used only by LiveEndFragment.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);

        if (fragment != null) {
            ((LiveEndFragment) fragment).dismissAllowingStateLoss();
            return true;
        }

        return false;
    }

    private static void showFragment(FragmentActivity activity, DataEndLive dataEndLive,
                                     boolean isHost, boolean showPlaybackBtn, EndActionListener listener) {
        // A null activity returns silently and nothing is shown.
        if (activity == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment endFragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        // The old instance is removed in the same transaction that adds the new one, so two tagged
        // dialogs never exist together.
        if (endFragment != null) {
            ft.remove(endFragment);
        }

        LiveEndFragment fragment = new LiveEndFragment();
        fragment.setListener(listener);
        Bundle args = new Bundle();
        args.putBoolean(STYLE_KEY_IS_HOST, isHost);
        args.putBoolean(STYLE_IS_SHOW_PLAYBACK_BTN, showPlaybackBtn);
        args.putSerializable(STYLE_DATA_END_LIVE, dataEndLive);
        fragment.setArguments(args);
        // No container is given, so the DialogFragment shows itself as a window instead of being
        // placed in the layout.
        ft.add(fragment, FRAGMENT_TAG);
        // Committing with state loss avoids an exception when the screen ends after
        // onSaveInstanceState, but the dialog may not come back after recreation.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);

        Bundle args = getArguments();
        // With no arguments, isHost and showPlaybackBtn stay false and dataEndLive stays null, so
        // populateData exits and the layout keeps its inflated defaults.
        if (args != null) {
            isHost = args.getBoolean(STYLE_KEY_IS_HOST);
            showPlaybackBtn = args.getBoolean(STYLE_IS_SHOW_PLAYBACK_BTN);
            dataEndLive = (DataEndLive) args.getSerializable(STYLE_DATA_END_LIVE);
        }
        // Back presses and outside touches do not dismiss the dialog; only the close button, the
        // listener paths or dismissIfShowing do.
        setCancelable(false);
        // Paired with the unregister call in onDestroy.
        BusProvider.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_end, container, false);
        // This must run before populateData, which writes into the fields assigned here.
        bindViews(view);
        populateData();
        return view;
    }

    private void bindViews(View view) {
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        totalTimeText = (TextView) view.findViewById(R.id.tv_live_total_time);
        nicknameText = (TextView) view.findViewById(R.id.tv_nickname);

        answerQuestionCountText = view.findViewById(R.id.anwser_question_count);
        answerMicCountText = view.findViewById(R.id.anwser_mic_count);

        playBackBtn = (TextView) view.findViewById(R.id.see_play_back_btn);
        playBackBtn.setOnClickListener(this);

        watcherCountText = (TextView) view.findViewById(R.id.watcher_count);
        diamondCountText = (TextView) view.findViewById(R.id.diamond_count);
        followerCountText = (TextView) view.findViewById(R.id.follwer_count);

        likeCountText = (TextView) view.findViewById(R.id.like_count);

        avatarView = (AvatarImageView) view.findViewById(R.id.aiv_user_header_info);
        closeRankingLayout = view.findViewById(R.id.close_ranking_layout);
        closeRankingContainer = view.findViewById(R.id.close_ranking_item_container);
        diverView = view.findViewById(R.id.view_diver);
        bottomDivider = view.findViewById(R.id.bottom_divider);

        groupBgImage = view.findViewById(R.id.riv_group_bg);
        hotValueText = view.findViewById(R.id.tv_hot_value);
        groupTitleText = view.findViewById(R.id.tv_group_title);
        groupNumText = view.findViewById(R.id.tv_group_num);
        groupWorksText = view.findViewById(R.id.tv_group_works);
        addGroupText = view.findViewById(R.id.tv_add_group);
        addGroupLayout = view.findViewById(R.id.ll_add_group);
        addGroupTitleLayout = view.findViewById(R.id.ll_add_group_title);

        addGroupText.setOnClickListener(this);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        LinearLayout shareContainer = (LinearLayout) view.findViewById(R.id.share_container);
        // One item is inflated per share platform. When the list is null or empty, the container
        // keeps the children from its layout file.
        List<ShareItem> shareLists = ServiceHub.getInstance().getShareService().getSharePlatforms(getContext());
        if (shareLists != null && shareLists.size() > 0) {
            shareContainer.removeAllViews();
            int count = shareLists.size();
            for (int i = 0; i < count; i++) {
                final ShareItem platform = shareLists.get(i);
                View item = layoutInflater.inflate(R.layout.share_platform_wh33_item, shareContainer, false);
                ImageView iv = item.findViewById(R.id.platform_iv);
                iv.setImageResource(platform.getIconRes());
                TextView tv = item.findViewById(R.id.platform_tv);
                tv.setText(platform.getName());
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each share passes the end-of-live data, the role and the activity's hash
                        // code to the share service.
                        ServiceHub.getInstance().getShareService().share(ANALYTICS_PAGE_NAME, getActivity(), platform,
                                dataEndLive, isHost, getActivity().hashCode());
                    }
                });
                shareContainer.addView(item);
            }
        }

        // The counts hidden here match what populateData skips: hosts get diamonds and followers
        // but no likes, and viewers get likes only.
        if (isHost) {
            view.findViewById(R.id.like_count_layout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.diamond_count_layout).setVisibility(View.GONE);
            view.findViewById(R.id.follwer_count_layout).setVisibility(View.GONE);
        }

        // The playback button and the bottom divider are shown one at a time, never both.
        if (showPlaybackBtn) {
            playBackBtn.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.GONE);
        } else {
            playBackBtn.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.VISIBLE);
        }
    }

    private void populateData() {
        if (dataEndLive == null) {
            return;
        }
        if (dataEndLive.getRoomResp() == null) {
            return;
        }

        // With a video URL, the button shows the live_back_to_see text and dismissal no longer
        // finishes the player. Without one, the button is disabled with the live_back_producting
        // text.
        if (dataEndLive.isHasVideoUrl()) {
            shouldFinishOnDismiss = false;
            playBackBtn.setText(R.string.live_back_to_see);
        } else {
            playBackBtn.setText(R.string.live_back_producting);
            shouldFinishOnDismiss = true;
            playBackBtn.setEnabled(false);
        }

        totalTimeText.setText(dataEndLive.getRoomResp().getCostTime());
        if (dataEndLive.getRoomResp().getUserInfo() != null) {
            avatarView.setData(dataEndLive.getRoomResp().getUserInfo());
            nicknameText.setText(dataEndLive.getRoomResp().getUserInfo().getNickname());
        }

        if (isHost) {
            diamondCountText.setText(NumberFormatUtils.formatNumber(dataEndLive.getRoomResp().getDiamonds()));
            if (dataEndLive.getRoomResp().getUserInfo() != null) {
                long count = dataEndLive.getRoomResp().getUserInfo().getIncrementFansCount();
                // A negative fan increase is clamped, so a value of -3 is shown as 0.
                if (count < 0) {
                    count = 0;
                }
                followerCountText.setText(NumberFormatUtils.formatNumber(count));
            }
        } else {
            likeCountText.setText(NumberFormatUtils.formatNumber(dataEndLive.getRoomResp().getLikeCount()));
        }

        // 收费直播间  观看人数用 付费人数
        if (dataEndLive.getRoomResp().getGoldPrice() > 0) {
            // A price of 0 or less falls through to the plain watch count.
            watcherCountText.setText(NumberFormatUtils.formatNumber(dataEndLive.getRoomResp().getPayNumber()));
        } else {
            watcherCountText.setText(NumberFormatUtils.formatNumber(dataEndLive.getRoomResp().getWatchNumber()));
        }

        List<DataCloseRank> list = dataEndLive.getRoomResp().getRankListUserInfo();
        // The ranking block appears only when the list has entries; otherwise the ranking layout,
        // the question and mic lines and the divider are all hidden.
        if (list != null && list.size() > 0) {
            closeRankingLayout.setVisibility(View.VISIBLE);
            int count = list.size();
            for (int i = 0; i < count; i++) {
                DataCloseRank rank = list.get(i);
                View item = View.inflate(getContext(), R.layout.close_ranking_item, null);
                AvatarImageView headView = item.findViewById(R.id.aiv_user_header_info_rank);
                ImageView headPendantImage = item.findViewById(R.id.aiv_user_header_pendant);
                // Only the first three entries get a colored border and a rank pendant; later
                // entries keep the item layout's defaults.
                if (i == 0) {
                    headView.setBorderColor(getResources().getColor(R.color.color_F1CE5F));
                    headPendantImage.setImageResource(R.drawable.icon_rank_top_one);
                } else if (i == 1) {
                    headView.setBorderColor(getResources().getColor(R.color.color_BDBBBB));
                    headPendantImage.setImageResource(R.drawable.icon_rank_top_two);
                } else if (i == 2) {
                    headView.setBorderColor(getResources().getColor(R.color.color_D4C2A1));
                    headPendantImage.setImageResource(R.drawable.icon_rank_top_three);
                }
                TextView nicknameView = item.findViewById(R.id.name);
                String nickName = rank.getNickname();
                if (!TextUtils.isEmpty(nickName)) {
                    // Names are cut only when there is more than one entry. With two entries,
                    // "abcdefgh" becomes "abcde..."; a lone entry keeps its full name. An empty
                    // name leaves the view's layout text.
                    if (nickName.length() > 5 && list.size() > 1) {
                        nickName = nickName.substring(0, 5) + "...";
                    }
                    nicknameView.setText(nickName);
                }
                headView.setUserInfo(rank.getHeadPortraitUrl(), rank.getIsVip(), 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = DensityUtils.dip2px(getContext(), 8);
                // The margin under each avatar is 8dp when a question or mic line will appear
                // below the ranking, and 16dp otherwise.
                if (dataEndLive.getRoomResp().getQuestionNumber() > 0
                        || dataEndLive.getRoomResp().getCommunicateNumber() > 0) {
                    params.bottomMargin = DensityUtils.dip2px(getContext(), 8);
                } else {
                    params.bottomMargin = DensityUtils.dip2px(getContext(), 16);
                }
                closeRankingContainer.addView(item, params);
            }

            //答题
            if (dataEndLive.getRoomResp().getQuestionNumber() > 0) {
                answerQuestionCountText.setText(String.format(ResourceUtils.getString(R.string.answer_question_number),
                        NumberFormatUtils.formatNumber(dataEndLive.getRoomResp().getQuestionNumber())));
                answerQuestionCountText.setVisibility(View.VISIBLE);
            } else {
                answerQuestionCountText.setVisibility(View.GONE);
            }
            //连麦
            if (dataEndLive.getRoomResp().getCommunicateNumber() > 0) {
                answerMicCountText.setText(String.format(String.format(
                        ResourceUtils.getString(R.string.connect_mic_number),
                        NumberFormatUtils.formatNumber(dataEndLive.getRoomResp().getCommunicateNumber()))));
                answerMicCountText.setVisibility(View.VISIBLE);
            } else {
                answerMicCountText.setVisibility(View.GONE);
            }

            diverView.setVisibility(View.VISIBLE);
        } else {
            closeRankingLayout.setVisibility(View.GONE);

            answerQuestionCountText.setVisibility(View.GONE);
            answerMicCountText.setVisibility(View.GONE);
            diverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            // 如果设置了点击事件，则事件自己处理返回
            if (listener != null) {
                listener.onAction();
                shouldFinishOnDismiss = false;
                dismissAllowingStateLoss();
            } else {
                dismissAllowingStateLoss();
            }

        } else if (id == R.id.see_play_back_btn) {
            // Without a listener, this click does nothing; the button only acts through the
            // listener.
            if (listener != null) {
                listener.onAction();
                shouldFinishOnDismiss = false;
                dismissAllowingStateLoss();
            }

        } else if (id == R.id.tv_add_group) {
            if (null != dataGroup) {
                joinGroup(dataGroup.getId());
            }

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.LibraryAnimFade_two);
            // The window is the screen size less 48dp of width and 90dp of height. For example, a
            // 1080px-wide screen at density 3 gives 1080 − 144 = 936px.
            int width = DensityUtils.getScreenWidth(getContext()) -
                    DensityUtils.dip2px(getContext(), 48);
            int height = DensityUtils.getScreenHeight(getContext()) -
                    DensityUtils.dip2px(getContext(), 90);
            window.setLayout(width, height);
            window.setDimAmount(0.3f);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        final FragmentActivity activity = getActivity();
        // 观众在回放页关闭弹窗时一并结束回放页面
        if (!isHost && shouldFinishOnDismiss && activity != null && activity instanceof PlayerActivity) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getDefault().unregister(this);
    }

    public void joinGroup(int groupId) {
        // The analytics event is sent before the request, so it is recorded even if the join
        // fails.
        AnalyticsManager.getInstance().builder("group_manage", "click_end_group").currentPage("live_room_living").eventType("1").commit();
        NetworkManager.getInstance().joinGroup(ANALYTICS_PAGE_NAME, groupId, 0, new ResponseCallback() {
            @Override
            public void completed(Object data) {
                handleJoinGroupResponse((ResponseJoinGroupMsgData) data);
            }

            public void handleJoinGroupResponse(ResponseJoinGroupMsgData responseJoinGroupMsgData) {
                // The callback may arrive after the dialog has gone away; it stops here rather
                // than touching views that may no longer be attached.
                if (null == responseJoinGroupMsgData || !isAdded() || isDetached()) {
                    return;
                }

                if (responseJoinGroupMsgData.isSuccess()) {
                    DataJoinGroupMsg joinGroupMsg = responseJoinGroupMsgData.getData();
                    // A toast appears only for a successful join with group type 1 and a non-empty
                    // message.
                    if (joinGroupMsg != null && joinGroupMsg.getGroupType() == 1) {
                        String joinMessage = joinGroupMsg.getToastMessage();
                        if (!TextUtils.isEmpty(joinMessage)) {
                            ToastUtils.showToast(joinMessage);
                        }
                    }
                }

                BaseHeader baseHeader = responseJoinGroupMsgData.getBaseHeader();
                if (baseHeader != null) {
                    int code = baseHeader.getCode();
                    // Codes 200 and 127 both switch the button to the joined text and clear its
                    // selected state, whether or not isSuccess was true.
                    if (code == 200 || code == 127) {
                        addGroupText.setSelected(false);
                        addGroupText.setText(getString(R.string.had_add_group));
                    }
                }
            }

            @Override
            public boolean isDealErrorCode(int code, String message) {
                // Returns true only for 127, the same code that the completion handler also treats
                // as joined.
                if (code == 127) {
                    return true;
                }
                return false;
            }

            @Override
            public void failure(Throwable throwable) {
                // Failures are only logged, so the add-group button keeps its current state.
                Logger.error(FRAGMENT_TAG, "join group err  = " + throwable.getMessage());
            }
        });
    }

    /**
     * Set through setListener or showAsViewerWithListener. onAction is called on a close or
     * playback click, before the dialog is dismissed.
     */
    public interface EndActionListener {
        void onAction();
    }
}
