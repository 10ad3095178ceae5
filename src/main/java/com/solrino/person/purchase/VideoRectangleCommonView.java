/*
 * Renders one purchased video row. The constructor inflates a fixed layout and caches its views.
 * setData sets a fixed video badge and play icon, then fills the cover and author block from the
 * item's video record or falls back to a placeholder. Clicks are reported as event code 4 with the
 * timeline item, and the handler is attached only if setOnItemClickListener ran before setData.
 * setDifferentView swaps a caller view into the shared slot; setMaskResource does nothing here.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataHomeVideoContent;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

public class VideoRectangleCommonView extends LinearLayout implements CommonViewContract {

    private ItemClickListener onItemClickListener;

    private Context context;

    private FrameLayout differentContainer;

    private View differentView;

    private AvatarImageView avatarView;

    private TextView nicknameView;

    private UserIdentificationInfoLayout levelLayout;

    private ImageView coverView;

    /**
     * Play icon drawn over the cover.
     */
    private ImageView centerIconView;

    private ImageView avgSymbolIcon;

    private TextView avgSymbolText;

    private LinearLayout avatarNickLayout;

    public VideoRectangleCommonView(Context context) {
        this(context, null);
    }

    public VideoRectangleCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRectangleCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.item_rect_video_layout, this, true);
        differentContainer = layout.findViewById(R.id.fl_different);
        avatarView = layout.findViewById(R.id.avatar_iv);
        nicknameView = layout.findViewById(R.id.tv_nickname);
        levelLayout = layout.findViewById(R.id.level_layout);
        coverView = layout.findViewById(R.id.iv_work_cover);
        centerIconView = layout.findViewById(R.id.iv_center_icon);
        avgSymbolIcon = layout.findViewById(R.id.iv_avg_novel_symbol);
        avgSymbolText = layout.findViewById(R.id.tv_avg_novel_symbol);
        avatarNickLayout = layout.findViewById(R.id.ll_avatar_nick_layout);
    }

    public void setData(final TimelineItemResp item) {
        // Badge, label and play icon are the same for every video, so they are set before the
        // record is checked.
        avgSymbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_video_small);
        avgSymbolText.setText(context.getResources().getString(R.string.vedio));
        // The play icon selector comes from the base module's resources, hence the fully qualified
        // R.
        centerIconView.setImageResource(com.solrino.base.R.drawable.video_click_play_selector);

        DataHomeVideoContent videoContent = item.getVideoResp();
        if (null != videoContent) {
            // When the video response is null, the cover falls back to the placeholder and the
            // author views are hidden.
            ImageLoader.loadImage(videoContent.getCoverPic(), coverView, R.drawable.bg_small_placeholder);
            // Visibility is restored here because an earlier bind without a record made these
            // views INVISIBLE, which keeps their layout space.
            avatarView.setVisibility(View.VISIBLE);
            levelLayout.setVisibility(View.VISIBLE);
            bindUserInfo(videoContent.getUserResp());
        } else {
            coverView.setImageResource(R.drawable.bg_small_placeholder);
            avatarView.setVisibility(View.INVISIBLE);
            levelLayout.setVisibility(View.INVISIBLE);
            // The nickname is cleared here because bindUserInfo is not called on this path.
            nicknameView.setText("");
        }

        if (null != onItemClickListener) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler sends the whole item, which the activity casts to
                    // TimelineItemResp for code 4.
                    onItemClickListener.onItemEvent(4, item);
                }
            });
        }
    }

    public void setAvatarNickLayoutVisible(int visible) {
        avatarNickLayout.setVisibility(visible);
    }

    @Override
    public void setDifferentView(View differentView) {
        this.differentView = differentView;
        // Clearing first keeps one child in the container, so a new view replaces the old one.
        differentContainer.removeAllViews();
        differentContainer.addView(differentView);
    }

    @Override
    public View getDifferentView() {
        return differentView;
    }

    /**
     * Nickname text is replaced only when non-empty, so an empty nickname keeps whatever the row
     * showed before.
     */
    protected void bindUserInfo(DataLogin userInfo) {
        if (userInfo != null) {
            avatarView.setData(userInfo, true);
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                nicknameView.setText(userInfo.getNickname());
            }
            nicknameView.setSingleLine(true);
            levelLayout.setUserInfo(userInfo);
        }
    }

    @Override
    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * This view ignores the mask arguments.
     */
    @Override
    public void setMaskResource(int maskIconId, int maskBgColor, int maskStrId) {
    }
}
