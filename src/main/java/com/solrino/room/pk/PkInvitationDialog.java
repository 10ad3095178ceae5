/*
 * Dialog that shows a PK invitation from another user. The caller builds it, which inflates the
 * views, then calls bindInvitation, which fills them and calls show(). onStart starts a 28 second
 * countdown on the refuse button that closes the dialog at zero, and every dismiss cancels that
 * countdown. Accept and refuse each send the invited room id to the server with action 1 or 2. The
 * accept listener runs only after a completed accept response. The user's first refusal per
 * account also opens the PK settings screen.
 */
package com.solrino.room.pk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.bean.response.ResponseNoData;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.network.NetworkManager;
import com.solrino.base.network.ResponseCallback;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.base.utils.SpUtils;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.room.R;
import com.solrino.room.pk.setting.PkSettingsFragment;

import java.util.Locale;

public class PkInvitationDialog extends Dialog implements View.OnClickListener {
    private DataLogin inviteData;
    private long inviteRoomId;
    /**
     * Ticks once a second and writes the remaining whole seconds into the refuse label. For
     * example, 27400 ms left shows 27. On finish the dialog dismisses itself, and any Throwable
     * from dismiss is swallowed.
     */
    private CountDownTimer timeoutTimer = new CountDownTimer(28000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            int sec = (int) (millisUntilFinished / 1000);
            cancelView.setText(String.format(Locale.CHINA, "拒绝(%d)", sec));
        }

        @Override
        public void onFinish() {
            try {
                dismiss();
            } catch (Throwable ignored) {
            }
        }
    };
    private ImageView avatarView;
    private ImageView authView;
    private TextView nicknameView;
    private UserIdentificationInfoLayout identifyView;
    private TextView sloganView;
    private TextView fansNumView;
    private TextView damNumView;
    private LinearLayout centerLayout;
    private TextView modeView;
    private TextView cancelView;
    private TextView acceptView;
    private View containerView;
    private Context context;
    private View contentView;
    private OnAcceptListener listener;

    public void setListener(OnAcceptListener listener) {
        this.listener = listener;
    }

    public PkInvitationDialog(Context context) {
        this(context, R.style.customDialog);
    }

    /**
     * Views are looked up here rather than in onCreate, so bindInvitation can fill them before the
     * dialog is first shown. Both buttons route to onClick.
     */
    public PkInvitationDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.pk_invitation_dialog_layout, null);
        avatarView = (ImageView) contentView.findViewById(R.id.iv_avatar);
        authView = contentView.findViewById(R.id.iv_auth);
        nicknameView = (TextView) contentView.findViewById(R.id.tv_nickname);
        identifyView = (UserIdentificationInfoLayout) contentView.findViewById(R.id.user_identify);
        sloganView = (TextView) contentView.findViewById(R.id.tv_slogan);
        fansNumView = (TextView) contentView.findViewById(R.id.tv_fans_num);
        damNumView = (TextView) contentView.findViewById(R.id.tv_dam_num);
        centerLayout = contentView.findViewById(R.id.ll_center);
        modeView = (TextView) contentView.findViewById(R.id.tv_mode);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        acceptView = (TextView) contentView.findViewById(R.id.tv_accept);
        containerView = contentView.findViewById(R.id.rl_container);
        cancelView.setOnClickListener(this);
        acceptView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the view inflated in the constructor, which bindInvitation has already filled.
        setContentView(contentView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starting in onStart ties the countdown to the dialog becoming visible, not to its
        // construction.
        if (timeoutTimer != null) {
            timeoutTimer.start();
        }
    }

    @Override
    public void dismiss() {
        // The timer is cancelled here, so every exit stops it: accept, refuse and the timer's own
        // onFinish.
        super.dismiss();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    /**
     * A null data returns before anything is stored or shown, so the dialog stays hidden. roomId
     * is kept for the later server response.
     */
    public void bindInvitation(DataLogin data, long roomId, String mode) {
        if (data == null) {
            return;
        }
        this.inviteData = data;
        this.inviteRoomId = roomId;
        if (!TextUtils.isEmpty(mode)) {
            // Replaces the full-width slash with an ASCII one. A null or empty mode skips this and
            // is set on the label as is.
            mode = mode.replace("／", "/");
        }
        modeView.setText(mode);
        // With no avatar URL the image view keeps its layout default.
        if (inviteData.getAvatar() != null) {
            ImageLoader.display(inviteData.getAvatar(), avatarView, R.drawable.pic_me_avatar);
        }
        nicknameView.setText(inviteData.getNicknameFormat());
        identifyView.setData(inviteData);
        // The VIP badge shows only when getIsVip is exactly 1.
        authView.setVisibility(inviteData.getIsVip() == 1 ? View.VISIBLE : View.GONE);
        if (inviteData.getStatisticInfo() != null) {
            fansNumView.setText(inviteData.getStatisticInfo().getFansFormat());
            damNumView.setText(inviteData.getStatisticInfo().getDiaFormat());
        }
        // Slogan fallback order: VIP info first, then the user's introduction, then a default
        // resource string.
        if (!TextUtils.isEmpty(inviteData.getVipInfo())) {
            sloganView.setText(inviteData.getVipInfo());
        } else if (!TextUtils.isEmpty(inviteData.getIntroduction())) {
            sloganView.setText(inviteData.getIntroduction());
        } else {
            sloganView.setText(ResourceUtils.getString(R.string.other_user_desc_default));
        }
        show();
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss at once without waiting for the server reply. The reply only
        // matters for accept, through the listener.
        if (v.getId() == R.id.tv_accept) {
            respond(inviteRoomId, 1);
            dismiss();
        } else if (v.getId() == R.id.tv_cancel) {
            respond(inviteRoomId, 2);
            dismiss();
            // The per-account flag defaults to true, so the first refusal opens
            // PkSettingsFragment. The flag is then set to false so later refusals skip it, and a
            // second per-account flag is set to true. The context must be a FragmentActivity for
            // this cast to succeed.
            Boolean isShowSetting = (Boolean) SpUtils.get(context, "PrefsPkRefuseInvitation" + ServiceHub.getInstance().getAccountService().getUid(), true);
            if (isShowSetting) {
                PkSettingsFragment.show((FragmentActivity) context);
                SpUtils.put(context, "PrefsPkRefuseInvitation" + ServiceHub.getInstance().getAccountService().getUid(), false);
                SpUtils.put(context, "PrefsIsShowPopMessage" + ServiceHub.getInstance().getAccountService().getUid(), true);
            }
        }
    }

    /**
     * Sends the response with a fixed source label. On a completed reply with action 1, the
     * listener's onAccept runs. Refusals and failures trigger no callback.
     */
    private void respond(long roomId, final int action) {
        NetworkManager.getInstance().respondPkInvitation(roomId, action, "Android_RoomFragment", new ResponseCallback() {
            @Override
            public void completed(Object model) {
                handleResponse((ResponseNoData) model);
            }

            @Override
            public void failure(Throwable tr) {

            }

            public void handleResponse(ResponseNoData model) {
                if (action == 1) {
                    if (listener != null) {
                        listener.onAccept();
                    }
                }
            }
        });
    }

    /**
     * Callback for an accept the server has acknowledged.
     */
    public interface OnAcceptListener {
        void onAccept();
    }
}
