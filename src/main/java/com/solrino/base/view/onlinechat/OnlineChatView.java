/*
 * Binds one chat-room record to a card: background image, title, one tag, member-count text and a
 * row of member avatars, and makes the whole card open that room. The exclusive flag given to the
 * three-argument setData is stored and reused by every later two-argument call, so it acts as
 * page-level state rather than per-room data. A null room only hides the card.
 */
package com.solrino.base.view.onlinechat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.R;
import com.solrino.base.app.ServiceHub;
import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 群聊卡片：背景、群名、热门或专属标签、成员头像，私密群只显示群主；点击进入群聊
 */
public class OnlineChatView extends FrameLayout {

    private final ImageView bgImage;
    private final TextView titleView;
    private final TextView tagView;
    private final TextView memberView;
    private final OverlayView avatarsView;
    /**
     * Defaults to false, so the exclusive tag shows until a three-argument setData says the page
     * is itself exclusive.
     */
    private boolean exclusive;

    public OnlineChatView(Context context) {
        this(context, null);
    }

    public OnlineChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_online_chat_view, this, true);
        bgImage = findViewById(R.id.iv_online_chat_bg);
        titleView = findViewById(R.id.tv_online_chat_title);
        tagView = findViewById(R.id.tv_online_chat_tag);
        memberView = findViewById(R.id.tv_online_chat_members);
        avatarsView = findViewById(R.id.ov_online_chat_avatars);
    }

    /**
     * @param exclusive 当前页面本身就是专属的，此时不再显示专属标签；之后的 setData 沿用此值
     */
    public void setData(DataChatRoomResp room, String source, boolean exclusive) {
        this.exclusive = exclusive;
        setData(room, source);
    }

    public void setData(DataChatRoomResp room, final String source) {
        if (room == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        titleView.setText(room.getName());
        // Type 1 rooms show the exclusive tag unless the page is exclusive; every other type shows
        // the hot tag only when isHot is true.
        if (room.getChatRoomType() == 1) {
            tagView.setText(R.string.online_chat_exclusive);
            tagView.setVisibility(exclusive ? GONE : VISIBLE);
        } else {
            tagView.setText(R.string.online_chat_hot);
            tagView.setVisibility(room.isHot() ? VISIBLE : GONE);
        }
        ImageLoader.displayImage(room.getBackgroundPic(), bgImage, R.color.views_divider);
        memberView.setText(getResources().getString(R.string.online_chat_members, room.getMemberCount()));
        // Cleared first because the card is rebound in place; without this, avatars from an
        // earlier room would stay in the row.
        avatarsView.removeAllViews();
        // Private rooms show only getUserResp's avatar, or none if it is null, even when a user
        // list is present.
        if (room.isPrivacy()) {
            if (room.getUserResp() != null) {
                avatarsView.addView(avatarsView.createAvatarView(room.getUserResp(), 1f));
            }
        } else if (room.getUserList() != null) {
            for (DataLogin user : room.getUserList()) {
                avatarsView.addView(avatarsView.createAvatarView(user, 1f));
            }
        }
        // id and source are copied at bind time, so a tap opens the room bound last; each call
        // replaces the previous click listener.
        final long id = room.getId();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceHub.getInstance().getImModule().openChatRoom(getContext(), id, source);
            }
        });
    }
}
