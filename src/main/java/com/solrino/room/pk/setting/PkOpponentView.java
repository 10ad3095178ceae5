/*
 * Shows a PK opponent's profile card with the chosen PK mode. After a 30-second on-screen
 * countdown, it dismisses itself and sends a PK invite to that opponent. bindData reads the
 * settings saved by the settings page, fills the card, registers for room events on the opponent's
 * PK id and starts the timer. onDestroy cancels the timer and unregisters. A refused invitation
 * reported through the room listener also dismisses the card, and the timer and listener start
 * only when an opponent is set.
 */
package com.solrino.room.pk.setting;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solrino.base.bean.data.DataPkSettings;
import com.solrino.base.bean.data.DataPkUser;
import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.room.R;
import com.solrino.room.manager.RoomEventListener;

public class PkOpponentView extends PkSettingsBaseView implements RoomEventListener.RoomStateListener {
    private TextView countdownView;
    private TextView modeView;
    private ImageView avatarView;
    private View centerLayout;
    private ImageView authIcon;
    private TextView nicknameView;
    private TextView sloganView;
    private TextView fansNumView;
    private TextView damNumView;
    private UserIdentificationInfoLayout identifyLayout;


    private DataPkUser opponent;

    /**
     * Counts down 30 seconds in one-second ticks. Field initializers run after the base
     * constructor, so the timer already exists when bindData starts it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(30 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            // Integer division truncates, so 29 400 ms remaining shows as 29.
            int countDown = (int) (l / 1000);
            countdownView.setText(Integer.toString(countDown));
        }

        @Override
        public void onFinish() {
            // On expiry the card first closes through the callback, then the invite is sent for
            // the opponent's PK id.
            dismiss();
            invitePk();
        }
    };

    /**
     * The base constructor inflates the layout and runs initViews before opponent is assigned, so
     * initViews must not read it.
     */
    public PkOpponentView(Context context, DataPkUser user, PkSettingsCallback callback, int controlId) {
        super(context, callback, controlId);
        this.opponent = user;
    }


    @Override
    void initViews() {
        countdownView = (TextView) findView(R.id.tv_message);
        modeView = (TextView) findView(R.id.tv_mode);
        avatarView = (ImageView) findView(R.id.iv_avatar);
        centerLayout = findView(R.id.ll_center);
        authIcon = (ImageView) findView(R.id.iv_auth);
        nicknameView = (TextView) findView(R.id.tv_nickname);
        sloganView = (TextView) findView(R.id.tv_slogan);
        fansNumView = (TextView) findView(R.id.tv_fans_num);
        damNumView = (TextView) findView(R.id.tv_dam_num);
        identifyLayout = (UserIdentificationInfoLayout) findView(R.id.user_identify);
    }

    @Override
    public void bindData() {
        String json = (String) SpUtils.getValue(context, "PrefsPkSettings", "");
        // Reads the JSON saved by the settings page. When nothing is stored the result may be
        // null, which the check below handles.
        DataPkSettings pkSettings = new Gson().fromJson(json, DataPkSettings.class);

        // The mode text joins the voice label and the duration name with no separator, and either
        // part is skipped when its data is absent.
        StringBuilder s = new StringBuilder();
        if (pkSettings != null) {
            if (pkSettings.getVoiceInterCommunicate() != null && pkSettings.getVoiceInterCommunicate().size() == 1) {
                s.append(ResourceUtils.getString(pkSettings.getVoiceInterCommunicate().get(0).isDefaultX() ? R.string.pattern_can_hear_opponent_voice : R.string.pattern_cant_hear_opponent_voice));
            }

            if (pkSettings.getSelectedDuration() != null) {
                s.append(pkSettings.getSelectedDuration().getName());
            }
        }

        modeView.setText(s.toString());
        // The mode line is set even without an opponent; everything after it, including the timer
        // and the room listener, needs one.
        if (opponent == null) return;
        if (opponent.getAvatar() != null) {
            ImageLoader.display(opponent.getAvatar(), avatarView, R.drawable.pic_me_avatar);
        }


        nicknameView.setText(opponent.getNicknameFormat());
        identifyLayout.bindUser(opponent);
        authIcon.setVisibility(opponent.getIsVip() == 1 ? View.VISIBLE : View.GONE);

        if (opponent.getStatisticInfo() != null) {
            fansNumView.setText(opponent.getStatisticInfo().getFansFormat());
            damNumView.setText(opponent.getStatisticInfo().getDiaFormat());
        }

        // Slogan priority is VIP info, then the introduction, then a default string.
        if (!TextUtils.isEmpty(opponent.getVipInfo())) {
            sloganView.setText(opponent.getVipInfo());
        } else if (!TextUtils.isEmpty(opponent.getIntroduction())) {
            sloganView.setText(opponent.getIntroduction());
        } else {
            sloganView.setText(ResourceUtils.getString(R.string.other_user_desc_default));
        }


        // Once the listener is added, a refusal reported during the countdown dismisses the card
        // through onInvitationRefused.
        RoomEventListener.getInstance().registerPk(opponent.getPkId(), "Android_PkSettingsFragment", false);
        RoomEventListener.getInstance().addListener(this);
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Removing the listener keeps later room events from reaching this card after it is
        // destroyed.
        RoomEventListener.getInstance().removeListener(this);
    }

    private void invitePk() {
        NetworkManager.getInstance().sendPkInvite(opponent.getPkId(), "Android_PkSettingsFragment", new ResponseCallback() {
            @Override
            public void completed(Object o) {
                handleInvite((ResponseNoData) o);
            }

            @Override
            public void failure(Throwable e) {

            }

            public void handleInvite(ResponseNoData data) {

            }
        });
    }

    @Override
    public void onInvitationRefused(long pkId, boolean success) {
        dismiss();
    }

    @Override
    public void onPkStarted(boolean connected) {

    }

    @Override
    public void onPkNoResponse(long uid) {

    }

    @Override
    public void onPkCancelled() {

    }
}
