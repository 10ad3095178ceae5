/*
 * A fixed-size card for one recommended anchor, filled from a TimelineItemResp. The user part
 * supplies the avatar, nickname and recommendation text, and decides whether the follow button is
 * shown, since it is hidden on the logged-in user's own card. The room part decides where a tap
 * leads. Status 4 and status 1 each show a status icon and send the tap into the live room; any
 * other case hides both icons and sends the tap to the user's profile. RecommendAnchorLane uses
 * this card as its item view, and the lane's holder calls setData through TimelineItemBindable.
 */
package com.solrino.kilanovel.view.dynamic;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.user.login.manager.LoginInfoManager;
import com.solrino.kilanovel.user.profile.UserOtherProfileActivity;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

public class RecommendAnchorCard extends LinearLayout implements AttentionButton.AttentionChangeListener, TimelineItemBindable {

    private AvatarImageView avatarView;
    private TextView nicknameView;
    private TextView introView;
    private AttentionButton attentionButton;
    private ImageView liveStatusIcon;
    private ImageView liveStatusBeforeIcon;
    /**
     * Page name passed when entering a live room. It is read when the tap happens, so changing it
     * after binding still takes effect.
     */
    private String requestPage = "Android_RecommendAnchorCard";

    public RecommendAnchorCard(Context context) {
        this(context, null);
    }

    public RecommendAnchorCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendAnchorCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.item_recommed_anchor_card, this, true);
        bindViews();
    }

    private void bindViews() {
        // Fixes the card at 144 by 197 dp, converted to pixels for the current screen density.
        setLayoutParams(new LayoutParams(DensityUtils.dip2px(getContext(), 144), DensityUtils.dip2px(getContext(), 197)));
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        introView = findViewById(R.id.tv_intro);
        attentionButton = findViewById(R.id.btn_attention);
        liveStatusIcon = findViewById(R.id.iv_room_status);
        liveStatusBeforeIcon = findViewById(R.id.iv_room_status_before);
    }

    @Override
    public void setData(TimelineItemResp resp) {
        DataLogin user = resp.getUserResp();
        if (user != null) {
            avatarView.setData(user);
            nicknameView.setText(user.getNickname());
            introView.setText(user.getRecommendation());
            long uid = LoginInfoManager.getInstance().getUid();
            // On the logged-in user's own card the follow button becomes INVISIBLE rather than
            // GONE, so the layout keeps its space.
            if (user.getId() == uid) {
                attentionButton.setVisibility(INVISIBLE);
            } else {
                attentionButton.setVisibility(VISIBLE);
                attentionButton.bindUser(user.getUid(), this);
                attentionButton.setFollowed(user.isFollowed());
            }
        }
        DataLiveRoomInfo dataLiveRoomInfo = resp.getRoomResp();
        if (dataLiveRoomInfo != null) {
            // Both of these statuses lead into the room. The early returns stop the profile
            // listener at the end of the method from replacing the room listener.
            if (dataLiveRoomInfo.getStatus() == 4) {
                liveStatusIcon.setVisibility(VISIBLE);
                liveStatusBeforeIcon.setVisibility(GONE);
                // The background resource must be an AnimationDrawable for this cast to succeed,
                // and start is needed to run its frames.
                liveStatusIcon.setBackgroundResource(R.drawable.living_status_anim);
                AnimationDrawable drawable = (AnimationDrawable) liveStatusIcon.getBackground();
                drawable.start();
                setToLiveRoom(dataLiveRoomInfo.getRoomId());
                return;
            } else if (dataLiveRoomInfo.getStatus() == 1) {
                liveStatusBeforeIcon.setVisibility(VISIBLE);
                liveStatusIcon.setVisibility(GONE);
                setToLiveRoom(dataLiveRoomInfo.getRoomId());
                return;
            }
        }
        // Reached when there is no room data or the status is any other value. Both icons are
        // hidden, and a tap opens the profile, or does nothing when the user part was null.
        liveStatusIcon.setVisibility(GONE);
        liveStatusBeforeIcon.setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    UserOtherProfileActivity.launch(getContext(), user.getUid());
                }
            }
        });
    }

    private void setToLiveRoom(long roomId) {
        // The listener captures roomId; the request page is read only at tap time.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceHub.getInstance().getLiveModuleService().enterLiveRoom(getContext(), getRequestPage(), roomId,
                        19001L);
            }
        });
    }

    @Override
    public String getRequestPage() {
        return requestPage;
    }

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    /**
     * Follow changes need no handling here; the card registers itself as the listener only because
     * bindUser requires one.
     */
    @Override
    public void onFollowStateChanged(boolean followed) {
    }

    @Override
    public void onFollowStateChanged(boolean success, boolean followed) {
    }
}
