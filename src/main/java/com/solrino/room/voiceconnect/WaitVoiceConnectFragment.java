/*
 * Bottom dialog shown while an invite to one user waits for an answer: it shows that user's card
 * and a 30-second countdown. It closes through closeWaitDialog when the room reports acceptance,
 * refusal or no response. It listens to RoomEventListener for room events and to the
 * VoiceConnectManager singleton for ticks and the finish. The cancel button and the timeout both
 * ask WaitVoiceConnectPresenter to cancel, passing true and false respectively. Closing refreshes
 * the list dialog if it shows recommendations and resets the manager.
 */
package com.solrino.room.voiceconnect;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solrino.base.BasePresenter;
import com.solrino.base.BaseView;
import com.solrino.base.bean.data.DataPkUser;
import com.solrino.base.log.Logger;
import com.solrino.base.mvp.BaseMVPDialogFragment;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.manager.RoomEventListener;

public class WaitVoiceConnectFragment extends BaseMVPDialogFragment
        implements RoomEventListener.RoomStateListener, VoiceConnectManager.CountdownListener, WaitConnectView {

    public static final String TAG = "Android_WaitVoiceConnectFragment";
    public static final String KEY_DATA_PK_USER = "dataPkUser";
    private final int COUNT_LIMIT = 6;
    /**
     * Handed to the shared manager; a countdown already running is not restarted, so a reopened
     * dialog shows the time left.
     */
    private final int COUNTDOWN_SECONDS = 30;
    private TextView countText;
    /**
     * Kept from the bundle's user so cancel and timeout can name the pending connection after
     * setup.
     */
    private long pkId;

    public static void show(FragmentActivity activity, Bundle bundle) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        // Reuse the dialog that is already attached instead of adding another one
        if (prev != null) {
            // When an attached copy is reused, the new bundle is dropped and that copy keeps its
            // user.
            beginTransaction.show(prev);
        } else {
            WaitVoiceConnectFragment fragment = new WaitVoiceConnectFragment();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            beginTransaction.add(fragment, TAG);
        }
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.LibraryAnimFadeX);
                // Fixed height of 488 dp converted to pixels, full width at the bottom, with no
                // dim.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 488.0F));
                window.setDimAmount(0.0f);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return createWaitPresenter();
    }

    @Override
    protected BaseView getUI() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.LibraryDialog);
    }

    @Override
    protected View onCreateViewExecute(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_wait_voice_connect, null);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        AvatarImageView avatarImageView = rootView.findViewById(R.id.aiv_wait_voice_connect);
        ImageView livingCoverImage = rootView.findViewById(R.id.iv_wait_voice_connect_living_cover);
        TextView nameText = rootView.findViewById(R.id.tv_wait_voice_connect_name);
        UserIdentificationInfoLayout identifyLayout = rootView.findViewById(R.id.view_wait_voice_connect_info);
        TextView introText = rootView.findViewById(R.id.tv_wait_voice_connect_autograph);
        countText = rootView.findViewById(R.id.tv_wait_voice_connect_count);

        // Without arguments nothing is bound and no countdown starts.
        Bundle bundle = getArguments();
        if (bundle != null) {
            DataPkUser pkUser = (DataPkUser) bundle.getSerializable(KEY_DATA_PK_USER);
            if (pkUser != null) {
                pkId = pkUser.getPkId();
                // Registers for room events about this pk id so onPkStarted and the refusal and
                // no-response callbacks reach this dialog; onDestroyView removes the listener.
                RoomEventListener.getInstance().addListener(this);
                RoomEventListener.getInstance().registerPk(pkUser.getPkId(), TAG, true);
                avatarImageView.setData(pkUser);

                livingCoverImage.setBackgroundResource(R.drawable.living_status_anim);
                AnimationDrawable drawable = (AnimationDrawable) livingCoverImage.getBackground();
                drawable.start();
                String nickname = pkUser.getNickname();
                // Same shortening as the list cards: a name over six characters keeps its first
                // five plus "...".
                nameText.setText(!TextUtils.isEmpty(nickname) && nickname.length() > 6 ? nickname.substring(0, 5) + "..." : nickname);
                identifyLayout.setUserInfo(pkUser);
                if (!TextUtils.isEmpty(pkUser.getVipInfo())) {
                    introText.setText(pkUser.getVipInfo());
                } else if (!TextUtils.isEmpty(pkUser.getIntroduction())) {
                    introText.setText(pkUser.getIntroduction());
                } else {
                    introText.setText(R.string.voice_actor_default_introduce);
                }
                rootView.findViewById(R.id.tv_wait_voice_connect_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VoiceConnectManager manager = VoiceConnectManager.getInstance();
                        manager.setPkUser(null);
                        // Cancelling clears the shared user and stops the countdown before telling
                        // the presenter, so onFinish cannot fire later for this invite.
                        manager.reset();
                        ((WaitVoiceConnectPresenter) getPresenter()).cancelVoiceConnect(pkId, true);
                    }
                });
            }
            // Runs even when the bundle holds no user. The listener is replaced every time the
            // dialog is built, while startCountdown does nothing if a countdown is already
            // running.
            VoiceConnectManager.getInstance().setListener(this);
            VoiceConnectManager.getInstance().startCountdown(COUNTDOWN_SECONDS);
        }
    }

    protected WaitVoiceConnectPresenter createWaitPresenter() {
        return new WaitVoiceConnectPresenter();
    }

    @Override
    public void closeWaitDialog() {
        // The list is reloaded only if it shows recommendations; the countdown is then reset so
        // none of its callbacks arrive after dismissal.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            VoiceConnectFragment fragment = (VoiceConnectFragment) fragmentManager.findFragmentByTag(VoiceConnectFragment.TAG);
            if (fragment != null) {
                fragment.refreshIfRecommend();
            }
        }
        VoiceConnectManager.getInstance().reset();
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Detaches from both event sources without stopping the countdown, so any ticks and finish
        // still pending reach no listener.
        RoomEventListener.getInstance().removeListener(this);
        VoiceConnectManager.getInstance().setListener(null);
        super.onDestroyView();
    }

    /**
     * Acceptance also removes the list dialog, then closes this one the same way as refusal and no
     * response.
     */
    @Override
    public void onPkStarted(boolean sendReceiveG) {
        Logger.debug(TAG, "接受连线");
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag(VoiceConnectFragment.TAG);
            if (prev != null) {
                beginTransaction.remove(prev);
                beginTransaction.commitAllowingStateLoss();
            }
        }
        closeWaitDialog();
    }

    @Override
    public void onInvitationRefused(long pkId, boolean isActive) {
        Logger.debug(TAG, "拒绝连线");
        closeWaitDialog();
    }

    @Override
    public void onPkNoResponse(long pkId) {
        Logger.debug(TAG, "连线超时无响应");
        closeWaitDialog();
    }

    @Override
    public void onPkCancelled() {
    }

    @Override
    public void onTick(int seconds) {
        // seconds is the whole number of seconds left, as computed by the manager.
        countText.setText(String.valueOf(seconds));
    }

    @Override
    public void onFinish() {
        // On timeout the manager has already reset itself; this clears the shared user and cancels
        // with false, where the button passes true.
        VoiceConnectManager.getInstance().setPkUser(null);
        ((WaitVoiceConnectPresenter) getPresenter()).cancelVoiceConnect(pkId, false);
    }
}
