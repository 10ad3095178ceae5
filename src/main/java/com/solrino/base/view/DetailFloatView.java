/*
 * A floating card for a detail page that shows one of two layouts built from the same inflated
 * views. setData fills the avatar, name and follow button from a timeline item's user and hides
 * the description and close icon. setLiveRoomData reuses the avatar and name views for the room
 * cover and title, shows the description and close icon, and makes the whole card clickable.
 * Clicks on the card and on the close icon go to the single CardClickListener. The listener is
 * read when the click happens, so it can be set before or after the data.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.follow.AttentionButton;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 详情页上浮出的作者卡片（头像、昵称、关注按钮），或直播卡片（封面、描述，点击进直播间，可关闭）
 */
public class DetailFloatView extends FrameLayout {

    /**
     * Every method has a default, so implementers override only what they need. onRoomClick is
     * what the card calls, and it falls through to onEnterRoom.
     */
    public interface CardClickListener {
        default void onClose() {
        }

        default void onRoomClick(long roomId, long operatorId) {
            onEnterRoom(roomId, operatorId);
        }

        default void onEnterRoom(long roomId, long operatorId) {
        }
    }

    public interface OnLiveCardListener extends CardClickListener {
    }

    public interface OnLiveClickListener extends CardClickListener {
    }

    public final AttentionButton followButton;
    /**
     * This is the same button object as followButton, exposed under a second name.
     */
    public final AttentionButton attentionButton;
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView descView;
    private final View closeView;
    /**
     * Only stored and returned here; this class never reads it itself.
     */
    private String requestPage;
    private CardClickListener cardClickListener;

    public DetailFloatView(Context context) {
        this(context, null);
    }

    public DetailFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_detail_float_view, this, true);
        avatarView = findViewById(R.id.iv_detail_float_avatar);
        nameView = findViewById(R.id.tv_detail_float_name);
        descView = findViewById(R.id.tv_detail_float_desc);
        closeView = findViewById(R.id.iv_detail_float_close);
        followButton = findViewById(R.id.btn_detail_float_follow);
        attentionButton = followButton;
        // The close icon hides the card before notifying the listener, so onClose sees the card
        // already GONE.
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (cardClickListener != null) {
                    cardClickListener.onClose();
                }
            }
        });
    }

    public void setRequestPage(String requestPage) {
        this.requestPage = requestPage;
    }

    public String getRequestPage() {
        return requestPage;
    }

    public void setCardOnClickListener(CardClickListener listener) {
        cardClickListener = listener;
    }

    /**
     * 作者卡片：头像、昵称和关注按钮
     */
    public void setData(TimelineItemResp item, AttentionButton.AttentionChangeListener listener) {
        // A null item and an item without a user are treated the same way: the card is hidden and
        // nothing else changes.
        DataLogin user = item == null ? null : item.getUserRespFromChild();
        if (user == null) {
            setVisibility(GONE);
            return;
        }
        ImageLoader.displayImage(user.getHeadPortraitUrl(), avatarView, R.drawable.bg_detail_float_avatar);
        nameView.setText(user.getNickname());
        descView.setVisibility(GONE);
        closeView.setVisibility(GONE);
        followButton.setVisibility(VISIBLE);
        // The follow state is set before the target uid and listener, so the button starts in the
        // user's current state.
        followButton.setFollowed(user.isFollowed());
        followButton.setFollowTarget(user.getUid(), listener);
    }

    /**
     * 直播卡片：封面、名称和描述，点击进入直播间
     */
    public void setLiveRoomData(final DataLiveRoomInfo room, String desc) {
        // A null room hides the card and leaves the previous content and click handler in place.
        if (room == null) {
            setVisibility(GONE);
            return;
        }
        ImageLoader.displayImage(room.getBackPic(), avatarView, R.drawable.bg_detail_float_avatar);
        nameView.setText(room.getTitle());
        descView.setText(desc);
        descView.setVisibility(VISIBLE);
        closeView.setVisibility(VISIBLE);
        followButton.setVisibility(GONE);
        // The room is captured at this point, and its room id and uid are read only when the card
        // is clicked.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardClickListener != null) {
                    cardClickListener.onRoomClick(room.getRoomId(), room.getUid());
                }
            }
        });
    }

    /**
     * delay 毫秒后隐藏
     */
    public void hideDelayed(long delay) {
        // Each call posts its own runnable, and nothing here removes earlier ones, so every
        // pending runnable still hides the card when its delay ends.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }, delay);
    }
}
