/*
 * Binds each DataPkUser into one card of the voice connect grid: avatar, shortened nickname,
 * identity badges, an intro line, live or resting status and an invite button. The intro text and
 * the invite label are each chosen through a fallback chain. Invite clicks go to the
 * OnInviteListener given at construction, which the hosting dialog implements. The Resources kept
 * from the constructor are used only for the default intro string.
 */
package com.solrino.room.voiceconnect;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrino.base.adapter.BaseRecyclerAdapter;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.data.DataPkUser;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.room.R;

public class VoiceConnectAdapter extends BaseRecyclerAdapter<DataPkUser> {

    private Resources resources;
    /**
     * Nicknames longer than this are shortened: a 7-character name becomes its first 5 characters
     * plus "...", while a 6-character name stays whole.
     */
    private final int itemLimit = 6;
    /**
     * Receives the bound user when an enabled invite button is clicked; if it is null, clicks do
     * nothing.
     */
    private OnInviteListener listener;

    public interface OnInviteListener {
        void onInvite(DataPkUser userInfo);
    }

    /**
     * Package-private, so only code in this package builds the adapter; the listener is stored as
     * given.
     */
    VoiceConnectAdapter(Context context, OnInviteListener listener) {
        super();
        resources = context.getResources();
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_connect, parent, false);
        return new VoiceConnectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Uses the bound position argument.
        final DataPkUser userInfo = getItem(position);
        // A null item or a holder of another type leaves the row untouched.
        if (viewHolder instanceof VoiceConnectViewHolder && userInfo != null) {
            VoiceConnectViewHolder holder = (VoiceConnectViewHolder) viewHolder;
            holder.avatarView.setData(userInfo);

            String nickname = userInfo.getNickname();
            // Long nicknames are cut to five characters
            nickname = !TextUtils.isEmpty(nickname) && nickname.length() > itemLimit ? nickname.substring(0, 5) + "..." : nickname;
            holder.nameText.setText(nickname);
            holder.identifyLayout.setUserInfo(userInfo);
            // The intro falls back from VIP info to the user's introduction, then to a default
            // string.
            if (!TextUtils.isEmpty(userInfo.getVipInfo())) {
                holder.introText.setText(userInfo.getVipInfo());
            } else if (!TextUtils.isEmpty(userInfo.getIntroduction())) {
                holder.introText.setText(userInfo.getIntroduction());
            } else if (resources != null) {
                holder.introText.setText(resources.getString(R.string.voice_actor_default_introduce));
            }
            DataLiveRoomInfo room = userInfo.getRoomResp();
            // -1 means no label has been picked yet; the resting branch may set one, which the
            // invite branch then keeps or overrides.
            int resId = -1;
            if (room != null) {
                // Any status other than 4 shows the resting icon, and only 4 shows the animated
                // living cover; with no room info, both views keep the visibility the recycled row
                // last had.
                if (room.getStatus() != 4) {
                    resId = R.string.resting;
                    holder.livingCover.setVisibility(View.GONE);
                    holder.restingIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.restingIcon.setVisibility(View.GONE);
                    holder.livingCover.setVisibility(View.VISIBLE);
                    holder.livingCover.setBackgroundResource(R.drawable.living_status_anim);
                    // The background set just above is the animation, so this cast holds and
                    // start() runs it.
                    AnimationDrawable drawable = (AnimationDrawable) holder.livingCover.getBackground();
                    drawable.start();
                }
            }

            TextView inviteText = holder.inviteText;
            // A pkState of 1 enables the button and always shows the invite label, even for a
            // resting user. Otherwise the button is dimmed to 40% and made non-clickable, showing
            // the resting label if one was picked, else the cannot-invite label. For example, a
            // resting user with pkState 0 shows "resting", and a live one shows "cannot invite".
            if (userInfo.getPkState() == 1) {
                inviteText.setClickable(true);
                inviteText.setAlpha(1.0f);
                resId = R.string.invite_voice_connect;
                // The listener captures this bind's userInfo, so rebinding the row replaces it
                // with the new user.
                inviteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onInvite(userInfo);
                        }
                    }
                });
            } else {
                inviteText.setClickable(false);
                inviteText.setAlpha(0.4f);
                resId = resId != -1 ? resId : R.string.can_not_invite_voice_connect;
            }
            inviteText.setText(resId);
        }
    }

    /**
     * Looks up the row's views once per inflated item, so binding does not repeat findViewById.
     */
    class VoiceConnectViewHolder extends RecyclerView.ViewHolder {

        private AvatarImageView avatarView;
        private ImageView livingCover;
        private TextView nameText;
        private UserIdentificationInfoLayout identifyLayout;
        private TextView introText;
        private TextView inviteText;
        private ImageView restingIcon;

        VoiceConnectViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.aiv_item_voice_connect);
            livingCover = itemView.findViewById(R.id.iv_item_voice_connect_living_cover);
            nameText = itemView.findViewById(R.id.tv_item_voice_connect_name);
            identifyLayout = itemView.findViewById(R.id.view_item_voice_connect_info);
            introText = itemView.findViewById(R.id.tv_item_voice_connect_autograph);
            inviteText = itemView.findViewById(R.id.tv_item_voice_connect_invite);
            restingIcon = itemView.findViewById(R.id.iv_item_voice_connect_resting);
        }
    }

}
