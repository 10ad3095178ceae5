/*
 * Shows a user's live room card: a cover image, a status badge, a count or time text and a play
 * button. The user data comes from the newInstance bundle or from setHomeUser, and both paths end
 * in refreshView. refreshView shows an empty card when there is no live card or its room id is 0;
 * otherwise it loads the cover and applies the status. A cover tap fetches room info by id and, if
 * the response succeeds and the UI is still alive, routes into the room. isMe only chooses which
 * analytics event name is sent.
 */
package com.solrino.kilanovel.tabme.headcover;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataHomeUser;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.response.ResponseLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.mvp.BaseMVPFragment;
import com.solrino.base.network.ApiCallback;
import com.solrino.base.network.ApiClient;
import com.solrino.base.utils.Analytics;
import com.solrino.base.utils.NumberFormatUtils;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.app.AppContext;
import com.solrino.library.utils.display.DensityUtil;
import com.solrino.library.utils.common.TimeFormatUtils;
import com.solrino.library.utils.common.TimeUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.router.RoomRouter;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class MeHeadRoomFragment extends BaseMVPFragment implements View.OnClickListener {

    private static final String TAG = "MeHeadRoomFragment";
    private ImageView coverView;
    private TextView viewCountText;
    private ImageView statusView;
    private ImageView playButton;
    private LinearLayout statusLayout;
    private DataHomeUser homeUser;
    private boolean isMe;

    private final static String KEY_IS_ME = "isMe";

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static MeHeadRoomFragment newInstance(boolean isMe, DataHomeUser userBean) {
        Bundle data = new Bundle();
        data.putBoolean(KEY_IS_ME, isMe);
        // The user is stored in the bundle under the TAG string as its key.
        data.putSerializable(TAG, userBean);
        MeHeadRoomFragment meHeaderRoomFragment = new MeHeadRoomFragment();
        meHeaderRoomFragment.setData(data);
        return meHeaderRoomFragment;
    }

    @Override
    protected View onCreateViewExecute(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_me_head_room, null);
        Bundle bundle = getData();
        isMe = bundle.getBoolean(KEY_IS_ME);
        // A homeUser set through setHomeUser before the view exists takes priority over the bundle
        // copy.
        if (homeUser == null) {
            homeUser = (DataHomeUser) bundle.getSerializable(TAG);
        }
        bindViews(rootView);
        setListeners(rootView);
        refreshView();
        return rootView;
    }

    private void bindViews(View rootView) {
        coverView = (ImageView) rootView.findViewById(R.id.csiv_room_cover);
        statusLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_status_and_num);
        statusView = (ImageView) rootView.findViewById(R.id.iv_room_status);
        viewCountText = (TextView) rootView.findViewById(R.id.tv_view_number);
        playButton = (ImageView) rootView.findViewById(R.id.iv_play_btn);
    }

    private void setListeners(View rootView) {
        coverView.setOnClickListener(this);
    }

    private void refreshView() {
        // A room id of 0 is treated the same as having no live card.
        if (homeUser == null || homeUser.getLiveCard() == null || homeUser.getLiveCard().getRoomId() == 0) {
            showEmptyState();
        } else {
            loadCover();
            updateLiveStatus(homeUser.getLiveCard(), statusView, viewCountText);
        }
    }

    private void showEmptyState() {
        // setHomeUser can call refreshView before onCreateViewExecute has bound the views, so null
        // views end this without effect.
        if (statusLayout == null || playButton == null || coverView == null) {
            return;
        }
        statusLayout.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        coverView.setImageResource(R.drawable.me_lord_live_null);
    }

    private void loadCover() {
        if (homeUser == null || coverView == null) {
            return;
        }
        DataLiveRoomInfo dataLiveRoomInfo = homeUser.getLiveCard();
        DataLogin userBean = homeUser.getUserResp();
        // Cover choice: a non-empty back picture is used; a GIF URL is loaded as a file and
        // wrapped in a GifDrawable, and any other URL goes to ImageLoader. With no back picture
        // the avatar URL is loaded instead. Both ImageLoader paths use the vacancy placeholder.
        String bgVerticalImage = "";
        String avatarUrl = "";

        if (dataLiveRoomInfo != null) {
            bgVerticalImage = dataLiveRoomInfo.getBackPic();
        }
        if (userBean != null) {
            avatarUrl = userBean.getHeadPortraitUrl();
        }
        if (!TextUtils.isEmpty(bgVerticalImage)) {
            if (DensityUtil.isGifUrl(bgVerticalImage)) {
                ImageLoader.loadWithListener(MeHeadRoomFragment.this, bgVerticalImage, new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide's normal path.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            // The file can arrive after the views are gone, so the cover is set
                            // only while coverView is still bound.
                            if (null != coverView) {
                                GifDrawable drawable = new GifDrawable(resource);
                                drawable.setLoopCount(65530);
                                coverView.setImageDrawable(drawable);
                                coverView.setVisibility(View.VISIBLE);
                            }
                        } catch (IOException e) {
                            // A decode failure is only printed, and the cover keeps whatever it
                            // showed before.
                            e.printStackTrace();
                        }
                        // Returning true tells Glide the resource was handled here, so it does not
                        // set the file on the target itself.
                        return true;
                    }
                });
            } else {
                ImageLoader.load(MeHeadRoomFragment.this, bgVerticalImage
                        , coverView, R.drawable.icon_homecover_vacancy);
            }
        } else {
            ImageLoader.load(MeHeadRoomFragment.this, avatarUrl
                    , coverView, R.drawable.icon_homecover_vacancy);
        }
    }

    private void updateLiveStatus(DataLiveRoomInfo dataLiveRoomInfo, ImageView ivRoom, TextView tvView) {
        // Any missing data or view falls back to the empty card.
        if (dataLiveRoomInfo == null || ivRoom == null || tvView == null || playButton == null || statusLayout == null || playButton == null) {
            showEmptyState();
            return;
        }
        int status = dataLiveRoomInfo.getStatus();
        int watchedNumInt = dataLiveRoomInfo.getWatchNumber();
        // Status 4 uses the animated badge, the formatted watch count and the live play icon.
        // Status 1 shows the start time relative to now and clears the play icon. Any other status
        // uses the playback badge, the watch count and the playback icon.
        if (status == 4) {
            ivRoom.setBackgroundResource(R.drawable.find_live_anim);
            final AnimationDrawable frameAnim = (AnimationDrawable) ivRoom
                    .getBackground();
            tvView.setText(String.format(AppContext.getInstance().getTopActivity()
                    .getString(R.string.discovery_room_view_number), NumberFormatUtils.formatNumber(watchedNumInt)));
            frameAnim.start();
            playButton.setBackgroundResource(R.drawable.me_live);
        } else if (status == 1) {
            ivRoom.setBackgroundResource(R.drawable.icon_cover_live_trailer);
            tvView.setText(TimeFormatUtils.formatLiveStartTime(AppContext.getInstance().getContext(),
                    dataLiveRoomInfo.getLiveStartTime(), TimeUtils.now()));
            // A resource id of 0 removes the play button background.
            playButton.setBackgroundResource(0);
        } else {
            ivRoom.setBackgroundResource(R.drawable.icon_cover_live_playback);
            tvView.setText(String.format(AppContext.getInstance().getString(R.string.discovery_room_view_number),
                    NumberFormatUtils.formatNumber(watchedNumInt)));
            playButton.setBackgroundResource(R.drawable.me_playback);
        }
        // A positive gold price overwrites the text just set in every branch with the pay count
        // plus the purchase label.
        if (dataLiveRoomInfo.getGoldPrice() > 0) {
            tvView.setText(NumberFormatUtils.formatNumber(dataLiveRoomInfo.getPayNumber()) + AppContext
                    .getInstance().getString(R.string.live_playback_num_buy_label));
        }
        statusLayout.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    protected MeHeadPresenter newPresenter() {
        return new MeHeadPresenter();
    }

    @Override
    public String getPageName() {
        return this.getClass().getName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.csiv_room_cover:
                // Uses the same room id test as refreshView, so taps on an empty card do nothing.
                if (homeUser != null && homeUser.getLiveCard() != null && homeUser.getLiveCard().getRoomId() != 0) {
                    openRoom(homeUser.getLiveCard().getRoomId());
                    if (isMe) {
                        // The live card status is sent as the event's string value.
                        Analytics.onEvent(AppContext.getInstance().getContext(), "click_myresume_myroomcard", "" + homeUser.getLiveCard().getStatus());
                    } else {
                        Analytics.onEvent(AppContext.getInstance().getContext(), "click_hisresume_hisroomcard", "" + homeUser.getLiveCard().getStatus());
                    }
                }
                break;
        }
    }

    //打开直播间
    private void openRoom(long roomId) {
        // An unsuccessful response and a failure are both dropped silently, so the tap does
        // nothing visible.
        ApiCallback responseCallback = new ApiCallback() {
            @Override
            public void completed(Object result) {
                handleRoomInfo((ResponseLiveRoomInfo) result);
            }

            public void handleRoomInfo(ResponseLiveRoomInfo info) {
                if (info != null && info.isSuccess()) {
                    // The response is asynchronous, so routing is skipped when the UI has been
                    // destroyed in the meantime.
                    if (MeHeadRoomFragment.this.getUI() == null || MeHeadRoomFragment.this.getUI().isDestoryed()) {
                        return;
                    }
                    RoomRouter.openRoom(MeHeadRoomFragment.this.getContext(), info.getData());
                }
            }

            @Override
            public void failure(Throwable ex) {
            }
        };
        ApiClient.getInstance().getLiveRoomInfo(roomId, "Android_NewMeFragment", responseCallback);
    }

    public void setHomeUser(DataHomeUser homeUser) {
        // Replaces the user and redraws at once; if the views are not bound yet, refreshView
        // returns early and onCreateViewExecute draws later using this value.
        this.homeUser = homeUser;
        refreshView();
    }

}
