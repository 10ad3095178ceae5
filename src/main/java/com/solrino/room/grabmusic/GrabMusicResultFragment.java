/*
 * Dialog that shows the ranked grab-music results, with a countdown that closes it, buttons to
 * close, play again and share, and toasts for share results. onCreate reads the results, room info
 * and role from the arguments written by GrabMusicManager and registers on the event bus.
 * onDestroy unregisters, drops the listener and cancels the timer. onCreateView inflates the
 * layout and fills two rank containers with the same rows, at most four of them. onResume starts a
 * ten-second countdown whose remaining seconds label the back button and decide, on click, whether
 * playAgain is called.
 */
package com.solrino.room.grabmusic;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.squareup.otto.Subscribe;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataMusicEncounter;
import com.solrino.base.event.bus.BusProvider;
import com.solrino.base.event.share.ShareEvent;
import com.solrino.base.log.Logger;
import com.solrino.base.qrcode.QrCodeUtils;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.ToastUtils;
import com.solrino.base.view.AvatarImageView;
import com.solrino.config.ApiUrls;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.listener.GiftPanelListener;

import java.util.List;

/**
 * 游戏结果
 */
public class GrabMusicResultFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "GrabMusicResultFragment";
    private TextView backToPlayView;
    private TextView shareView;
    private ImageView closeView;
    private LinearLayout rankContainer;
    private LinearLayout rankContainerCopy;
    private ImageView qrCodeView;
    private List<DataMusicEncounter.GrabResult> grabResults;
    private DataLiveRoomInfo roomInfo;
    private GrabMusicShareDialog shareDialog;
    private View rootView;
    /**
     * Created once by startCountdown and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Whole seconds left, updated on each tick and set to 0 on finish; onClick reads it so play
     * again is allowed only before time runs out.
     */
    private long remainingSeconds;
    /**
     * Badge for each row position from 0 to 3; -1 means the row shows a text badge instead of an
     * image.
     */
    private final int[] badgeResIds = new int[] {
            R.drawable.pic_sing_first, R.drawable.pic_sing_second, R.drawable.pic_sing_third, -1};

    /**
     * Indexed by the GrabResult rank, 0 to 3, as computed by GrabMusicManager.calculateRank.
     */
    private final int[] rankIconResIds = new int[] {
            R.drawable.pic_ranking_c, R.drawable.pic_ranking_b, R.drawable.pic_ranking_a, R.drawable.pic_ranking_sss};
    private GiftPanelListener actionListener;
    /**
     * Role from the arguments: role 2 gets the back-time label, while roles 0 and 1 may trigger
     * playAgain.
     */
    private int role;

    public void setActionListener(GiftPanelListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LibraryDialog);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The keys must match those that GrabMusicManager.showGrabResult writes; a missing key
            // leaves the field null and populateRanks draws nothing.
            grabResults = (List<DataMusicEncounter.GrabResult>) arguments.getSerializable("grabResultList");
            roomInfo = (DataLiveRoomInfo) arguments.getSerializable("roomInfo");
            role = arguments.getInt("role");
        }
        // Registering here is paired with unregistering in onDestroy, so onShareResult receives
        // share events for the whole fragment lifetime.
        BusProvider.getInstance().register(this);
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_grab_music_result, container, false);
        bindViews(rootView);
        // Rows are built before the view is returned, so grabResults must already have been set in
        // onCreate.
        populateRanks();
        return rootView;
    }

    private void bindViews(View rootView) {
        backToPlayView = rootView.findViewById(R.id.tv_back_to_play);
        shareView = rootView.findViewById(R.id.tv_share_result);
        closeView = rootView.findViewById(R.id.btn_close);
        rankContainer = rootView.findViewById(R.id.ll_player_rank_container);
        rankContainerCopy = rootView.findViewById(R.id.ll_player_rank_container_copy);
        qrCodeView = rootView.findViewById(R.id.iv_qrcode);

        closeView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        backToPlayView.setOnClickListener(this);
    }

    public void startCountdown(int seconds) {
        // The null check makes later calls do nothing, so resuming again neither restarts nor
        // duplicates the timer; the seconds argument only matters on the first call.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(seconds * 1000, 1000L) {
                @Override public void onTick(long millisUntilFinished) {
                    // Integer division floors the value, so 9500 ms left shows 9.
                    remainingSeconds = millisUntilFinished / 1000;
                    // Role 2 uses the back-time text and any other role uses the replay text; both
                    // are formatted with the remaining seconds.
                    if (role == 2) {
                        backToPlayView.setText(
                                String.format(getString(R.string.music_encounter_result_back_time), remainingSeconds));
                    } else {
                        backToPlayView.setText(
                                String.format(getString(R.string.music_encounter_result_replay), remainingSeconds));
                    }
                }

                @Override public void onFinish() {
                    remainingSeconds = 0;
                    // Timing out closes the dialog without calling playAgain.
                    dismissAllowingStateLoss();
                }
            };
            countDownTimer.start();
        }
    }

    private void populateRanks() {
        if (grabResults == null) {
            return;
        }
        // Each result goes into both containers at the same index; addRankItem ignores indexes
        // beyond 3, so only the first four results appear.
        for (int i = 0; i < grabResults.size(); ++i) {
            DataMusicEncounter.GrabResult grabResult = grabResults.get(i);
            addRankItem(rankContainer, i, grabResult);
            addRankItem(rankContainerCopy, i, grabResult);
        }
    }

    private void addRankItem(ViewGroup rankContainer, int rankIndex, DataMusicEncounter.GrabResult grabResult) {
        // The index must be 0 to 3 because it indexes badgeResIds.
        if (rankContainer == null || grabResult == null || rankIndex < 0 || rankIndex > 3) {
            return;
        }
        View itemView;
        // First place uses its own row layout; the other places share one.
        if (rankIndex == 0) {
            itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_grab_music_result_rank_1, rankContainer, false);
        } else {
            itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_grab_music_result_rank_other, rankContainer, false);
        }
        if (badgeResIds[rankIndex] != -1) {
            ((ImageView) itemView.findViewById(R.id.iv_badge_rank)).setImageResource(badgeResIds[rankIndex]);
        } else {
            // For position 3 the badge array holds -1, so the text badge is shown and the image is
            // hidden.
            itemView.findViewById(R.id.tv_badge_rank).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.iv_badge_rank).setVisibility(View.GONE);
        }

        ((TextView) itemView.findViewById(R.id.tv_nickname)).setText(grabResult.getNickName());
        ((AvatarImageView) itemView.findViewById(R.id.aiv_user_header_info)).setUserInfo(grabResult.getHeadUrl(),
                (byte) 0, 0, 0);

        ((TextView) itemView.findViewById(R.id.tv_grab_times)).setText(grabResult.getGrabTimes() + "");
        ((TextView) itemView.findViewById(R.id.tv_grab_success_rate)).setText(
                (int) (grabResult.getGrabSuccessRate() * 100) + "%");
        // The range check keeps rankIconResIds from being indexed out of bounds; a rank outside 0
        // to 3 leaves the icon untouched.
        if (grabResult.getRank() >= 0 && grabResult.getRank() <= 3) {
            ((ImageView) itemView.findViewById(R.id.iv_rank_rate)).setImageResource(
                    rankIconResIds[grabResult.getRank()]);
        }

        // Inserting at rankIndex keeps the order stable, assuming earlier positions were already
        // added.
        rankContainer.addView(itemView, rankIndex);
    }

    @Override public void onResume() {
        super.onResume();
        // Starts the ten-second auto-close; only the first resume creates the timer.
        startCountdown(10);
    }

    private void showShareDialog() {
        // The QR code is drawn into the layout before the share dialog appears; with no room info
        // the image is set to null.
        qrCodeView.setImageBitmap(createQrBitmap());
        if (shareDialog == null) {
            // The share dialog is created once and reused, tied to the share placeholder view in
            // this layout.
            shareDialog = new GrabMusicShareDialog(getActivity(),
                    rootView.findViewById(R.id.ll_share_placeholder));
        }
        // Sharing needs roomInfo, so nothing is shown without it. The request code is this
        // fragment's hashCode.
        if (roomInfo == null) {
            return;
        }
        shareDialog.setData(roomInfo.getRoomId(), 0).setRequestCode(hashCode());
        shareDialog.show();
    }

    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_back_to_play) {
            // Only roles 0 and 1, and only while the countdown still has seconds left, ask the
            // listener to play again; in every case the dialog then closes.
            if ((role == 0 || role == 1) && remainingSeconds > 0) {
                if (actionListener != null) {
                    actionListener.playAgain();
                }
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.tv_share_result) {
            showShareDialog();
        }
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Centres the dialog, applies the fade animation and dims what is behind it by half.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.LibraryAnimFade_two);
            dialogWindow.setDimAmount(0.5f);
        }
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Subscribe
    public void onShareResult(ShareEvent event) {
        //分享回调
        int shareType = event.getType();
        // Share result codes follow the log text: 0 success, 1 failure and 2 cancel each log and
        // show a toast, 3 only logs, and any other code is ignored.
        switch (shareType) {
            case 0:
                Logger.log(TAG, "onShareResult#ShareBusEvent.TYPE_SUCCESS " + event.getMessage() + " "
                        + event.getResult());
                ToastUtils.show(ResourceUtils.getString(R.string.share_success));
                break;
            case 2:
                Logger.log(TAG, "onShareResult#ShareBusEvent.TYPE_CANCEL " + event.getMessage() + " ");
                ToastUtils.show(ResourceUtils.getString(R.string.share_cancel));
                break;
            case 1:
                Exception exception = event.getException();
                Logger.log(TAG, "onShareResult#ShareBusEvent.TYPE_FAILURE " + event.getMessage() + " "
                        + exception.toString());
                ToastUtils.show(ResourceUtils.getString(R.string.share_fail));
                break;
            case 3:
                Logger.log(TAG, "onShareResult#ShareBusEvent.TYPE_QRCODE");
                break;
        }
    }

    /**
     * Encodes the room URL from ApiUrls.getRoomUrl as a 65 dp square QR bitmap; returns null when
     * there is no room info.
     */
    private Bitmap createQrBitmap() {
        //直播房间地址
        DataLiveRoomInfo liveRoomInfo = roomInfo;
        String liveCode = "";
        //二维码尺寸
        int size;
        if (liveRoomInfo != null) {
            liveCode = ApiUrls.getRoomUrl(liveRoomInfo.getRoomId());
            size = DensityUtils.dip2px(getContext(), 65f);
            return QrCodeUtils.createQrCode(liveCode, size, size, null);
        } else {
            return null;
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        actionListener = null;
        BusProvider.getInstance().unregister(this);
        // Cancelling the timer stops further onTick and onFinish calls after the fragment is gone;
        // otherwise onTick would keep updating the back button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
