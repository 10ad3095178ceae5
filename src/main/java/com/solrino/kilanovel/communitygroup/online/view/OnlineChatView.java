/*
 * Binds one chat-room card: a tag, a title, a background image, and either a public preview
 * (member avatars and recent messages) or a private placeholder showing the creator. The
 * constructor sizes the avatar strip to the screen width minus 24dp of side margins. It also gives
 * the message list a ScrollSpeedLinearLayoutManager and a ChatMessageAdapter. Every setData
 * overload ends in the three-argument form. The exclusive flag is only written by one overload and
 * stays set for later calls through the others.
 */
package com.solrino.kilanovel.communitygroup.online.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.bean.data.DataChatRoomResp;
import com.solrino.base.view.ScrollSpeedLinearLayoutManager;
import com.solrino.base.log.AppLogger;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.AvatarImageView;
import com.solrino.kilanovel.R;
import com.solrino.kilanovel.chat.chatroom.action.ChatRoomNavigator;
import com.solrino.kilanovel.view.dynamic.ActionCallback;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;

public class OnlineChatView extends FrameLayout {

    private static final String TAG = "OnlineChatView";

    private TextView hotTv;
    private TextView titleTv;
    private ImageView bgImage;

    private OnlineChatImagesView imagesView;
    private RecyclerView commentList;

    private ChatMessageAdapter adapter;

    private ImageView privateIcon;
    private ImageView privateBg;
    private TextView enterTv;

    private AvatarImageView creatorAvatar;
    private TextView creatorNameTv;
    private View creatorLayout;

    private boolean exclusive;

    public OnlineChatView(@NonNull Context context) {
        this(context, null);
    }

    public OnlineChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public OnlineChatView(@NonNull Context context, int defStyleAttr) {
        this(context, null, 0, defStyleAttr);
    }

    public OnlineChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.online_chat_item, this, true);

        privateIcon = (ImageView) findViewById(R.id.iv_private);
        privateBg = (ImageView) findViewById(R.id.bg_private);
        enterTv = (TextView) findViewById(R.id.tv_enter);
        creatorNameTv = (TextView) findViewById(R.id.tv_Creator);
        creatorAvatar = (AvatarImageView) findViewById(R.id.aiv_creator);
        creatorLayout = findViewById(R.id.ll_creator);

        bgImage = (ImageView) findViewById(R.id.bg_iv);
        hotTv = (TextView) findViewById(R.id.hot_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);

        imagesView = (OnlineChatImagesView) findViewById(R.id.chat_cv);
        // 屏幕宽度 去掉布局两侧的间隔距离
        final int width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 24f);
        // Must run before imagesView.setData, because it sets the maximum number of avatars the
        // strip can show.
        imagesView.setSelfWidth(width);

        commentList = (RecyclerView) findViewById(R.id.comment_rev);

        ScrollSpeedLinearLayoutManager linearLayoutManager = new ScrollSpeedLinearLayoutManager(context);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        commentList.setLayoutManager(linearLayoutManager);
        commentList.setHasFixedSize(true);

        adapter = new ChatMessageAdapter();
        commentList.setAdapter(adapter);
    }

    public void setData(DataChatRoomResp groupInfo, String source, boolean exclusive) {
        // Stored in a field rather than passed along, so a later call through another overload
        // reuses whatever value was last set here.
        this.exclusive = exclusive;
        setData(groupInfo, source);
    }

    public void setData(DataChatRoomResp groupInfo, String source) {
        setData(groupInfo, source, null);
    }

    public void setData(DataChatRoomResp groupInfo, final String source, final ActionCallback callback) {
        // Room type 1 shows an "exclusive" tag unless the exclusive flag is set, in which case the
        // tag is hidden. Other room types show a "hot" tag with an icon only when isHot is true.
        if (groupInfo.getChatRoomType() == 1) {
            if (exclusive) {
                hotTv.setVisibility(GONE);
            } else {
                hotTv.setVisibility(VISIBLE);
                // Clears any icon left over from an earlier bind where this card showed the hot
                // tag.
                hotTv.setCompoundDrawables(null,null,null,null);
                hotTv.setText(getResources().getString(R.string.exclusive));
            }
        } else {
            hotTv.setVisibility(groupInfo.isHot() ? VISIBLE : GONE);
            if (groupInfo.isHot()) {
                hotTv.setText(getResources().getString(R.string.tag_name_14));
                Drawable drawable = getResources().getDrawable(R.drawable.online_chat_hot);
                // setCompoundDrawables draws nothing for a drawable with empty bounds, so the
                // bounds are set to the icon's natural size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                hotTv.setCompoundDrawables(drawable, null, null, null);
            }
        }
        titleTv.setText(groupInfo.getName());

        // Requests the background at screen width by 200dp, with a light gray color as the
        // placeholder.
        ImageLoader.displayWithSize(groupInfo.getBackgroundPic(), bgImage, R.color.color_f4f4f4,
                DensityUtils.getScreenWidth(getContext()), DensityUtils.dp2px(getContext(), 200f), 50, 30);

        // The id is copied into a final local, so the listener uses this bind's room; each call
        // replaces the previous click listener.
        final long id = groupInfo.getId();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.debug(TAG, "jump chat id " + id);
                // The optional callback runs before navigation; it is null when the two-argument
                // overload is used.
                if (callback != null) {
                    callback.onAction();
                }
                ChatRoomNavigator.enterChatRoom(getContext(), id, source);
            }
        });
        boolean isPrivacy = groupInfo.isPrivacy();
        // Private rooms hide the member strip and message list and show the lock art and enter
        // label. The creator row is shown only when creator data is present.
        if (isPrivacy) {
            imagesView.setVisibility(GONE);
            commentList.setVisibility(GONE);
            privateBg.setVisibility(VISIBLE);
            privateIcon.setVisibility(VISIBLE);
            enterTv.setVisibility(VISIBLE);

            creatorLayout.setVisibility(VISIBLE);
            DataLogin dataLogin = groupInfo.getUserResp();
            if (dataLogin != null) {
                creatorAvatar.setData(dataLogin, false);
                creatorNameTv.setText(dataLogin.getNickname());
            } else {
                creatorLayout.setVisibility(GONE);
            }

        } else {
            imagesView.setVisibility(VISIBLE);
            commentList.setVisibility(VISIBLE);
            privateBg.setVisibility(GONE);
            privateIcon.setVisibility(GONE);
            enterTv.setVisibility(GONE);
            creatorLayout.setVisibility(GONE);

            // The avatar strip hides itself if the user list is null or empty, so a public room
            // with no listed users shows only the messages.
            imagesView.setData(groupInfo.getUserList(), groupInfo.getMemberCount());
            adapter.setData(groupInfo.getMsgList());
        }
    }
}
