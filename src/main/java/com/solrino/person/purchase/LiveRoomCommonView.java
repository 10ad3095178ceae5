/*
 * Card for a live room on the shared item layout. setData picks the badge, cover, center icon and
 * price from a room record and binds the host user, while setMaskResource overlays a caller-chosen
 * icon, tint and label. The center icon may hold a running frame animation, kept in animDrawable
 * so that onDetachedFromWindow can stop it. A caller-supplied view fills the slot, and clicks
 * reach the ItemClickListener with event code 1.
 */
package com.solrino.person.purchase;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.view.AvatarImageView;
import com.solrino.base.view.identify.UserIdentificationInfoLayout;
import com.solrino.library.utils.display.DensityUtils;
import com.solrino.live.network.entity.data.DataLogin;
import com.solrino.person.R;

/**
 * 差异部分由外部传入的，直播长条形UI
 */
public class LiveRoomCommonView extends LinearLayout implements CommonViewContract {
    private AvatarImageView avatarView;
    private TextView nicknameView;
    private UserIdentificationInfoLayout levelLayout;
    private ImageView coverImage;
    private TextView goldCountView;
    private ImageView centerIconView;
    private ImageView avgSymbolIcon;
    private TextView avgSymbolText;
    private LinearLayout avatarNickLayout;
    private View maskBackground;
    private TextView iconDesc;
    private Context context;
    private FrameLayout differentContainer;
    /**
     * Non-null only while the center icon shows the animated drawable; each non-animated branch
     * resets it, so detaching never stops a drawable that is no longer displayed.
     */
    private AnimationDrawable animDrawable;
    private View differentView;
    private ItemClickListener itemClickListener;

    public LiveRoomCommonView(Context context) {
        this(context, null);
    }

    public LiveRoomCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRoomCommonView(Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_layout, this, true);
        differentContainer = (FrameLayout) view.findViewById(R.id.fl_different);
        avatarView = (AvatarImageView) view.findViewById(R.id.avatar_iv);
        nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
        levelLayout = (UserIdentificationInfoLayout) view.findViewById(R.id.level_layout);
        coverImage = view.findViewById(R.id.iv_work_cover);
        goldCountView = view.findViewById(R.id.tv_gold_count);
        centerIconView = view.findViewById(R.id.iv_center_icon);
        avgSymbolIcon = view.findViewById(R.id.iv_avg_novel_symbol);
        avgSymbolText = view.findViewById(R.id.tv_avg_novel_symbol);
        avatarNickLayout = view.findViewById(R.id.ll_avatar_nick_layout);
        maskBackground = view.findViewById(R.id.view_mask_bg);
        // Unlike the column card, nothing is hidden here, so the center icon and avatar row keep
        // the layout's default visibility.
        iconDesc = view.findViewById(R.id.icon_desc);

    }

    /**
     * Equivalent to the two-argument form with status false.
     */
    public void setData(final DataLiveRoomInfo dataLiveRoomInfo) {
        setData(dataLiveRoomInfo,false);
    }

    public void setData(final DataLiveRoomInfo dataLiveRoomInfo, boolean status) {
        //传入直播类型
        if (null != dataLiveRoomInfo) {
            // The rest badge needs both the status flag and the room's rest mode; otherwise the
            // generic room badge is shown.
            if (status && dataLiveRoomInfo.isInRestModeInLive()) {
                avgSymbolIcon.setImageResource(R.drawable.kl_icon_cover_live_charge);
                avgSymbolText.setText(context.getResources().getString(R.string.room_rest));
            } else {
                avgSymbolIcon.setImageResource(R.drawable.kl_icon_radio_personage_second_live_small);
                avgSymbolText.setText(context.getResources().getString(R.string.live_room));
            }
            avgSymbolText.setTextSize(12);
            // The cover falls back from the back picture, with a placeholder, to the user's head
            // portrait; with neither, the old image stays.
            if (!TextUtils.isEmpty(dataLiveRoomInfo.getBackPic())) {
                ImageLoader.display(dataLiveRoomInfo.getBackPic(), coverImage, R.drawable.bg_small_placeholder_kila);
            } else if (null != dataLiveRoomInfo.getUserInfo()){
                ImageLoader.display(dataLiveRoomInfo.getUserInfo().getHeadPortraitUrl(), coverImage);
            }
            bindUser(dataLiveRoomInfo.getUserResp());
            // Room status 4 shows live_anim, which is cast to AnimationDrawable, so that resource
            // must be a frame animation; it starts here and stops on detach. Other statuses show
            // the rest cover without padding when the status flag is set, or the replay icon with
            // 3 dp padding when it is not.
            if (status) {
                if (dataLiveRoomInfo.getStatus() == 4) {
                    centerIconView.setImageResource(R.drawable.live_anim);
                    centerIconView.setPadding(0, 0, 0, 0);
                    animDrawable = (AnimationDrawable) centerIconView.getDrawable();
                    if (null != animDrawable) {
                        animDrawable.start();
                    }
                } else {
                    centerIconView.setImageResource(R.drawable.kl_icon_me_works_rest_cover_on);
                    centerIconView.setPadding(0, 0, 0, 0);
                    animDrawable = null;
                }
            } else {
                if (dataLiveRoomInfo.getStatus() == 4) {
                    centerIconView.setImageResource(R.drawable.live_anim);
                    centerIconView.setPadding(0, 0, 0, 0);
                    animDrawable = (AnimationDrawable) centerIconView.getDrawable();
                    if (null != animDrawable) {
                        animDrawable.start();
                    }
                } else {
                    centerIconView.setImageResource(R.drawable.icon_feed_card_live_replay);
                    int padding = DensityUtils.dpToPx(context, 3);
                    centerIconView.setPadding(padding, padding, padding, padding);
                    animDrawable = null;
                }
            }
            // Zero or negative prices hide the gold count.
            if (dataLiveRoomInfo.getGoldPrice() > 0) {
                goldCountView.setText(String.valueOf(dataLiveRoomInfo.getGoldPrice()));
                goldCountView.setVisibility(View.VISIBLE);
            } else {
                goldCountView.setVisibility(View.GONE);
            }
        }
        // Attached only when a listener was already set; the captured room record, possibly null,
        // is sent with event code 1.
        if (null != itemClickListener) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemEvent(1, dataLiveRoomInfo);
                }
            });
        }
    }

    public void setAvatarNickLayoutVisible(int visibility){
        avatarNickLayout.setVisibility(visibility);
    }

    /**
     * Skips null users; an empty nickname keeps the current text.
     */
    protected void bindUser(DataLogin data) {
        if (null != data) {
            // 头像
            avatarView.setData(data, true);

            if (!TextUtils.isEmpty(data.getNickname())) {
                nicknameView.setText(data.getNickname());
            }

            nicknameView.setSingleLine(true);

            // 等级标识
            levelLayout.setData(data);
        }

    }

    @Override
    public void setMaskResource(int resId, int backgroundColor, int desc) {
        // desc is a string resource id, and -1 means no label, which hides the description text.
        if (-1 != desc) {
            iconDesc.setVisibility(VISIBLE);
            iconDesc.setText(getResources().getString(desc));
        } else {
            iconDesc.setVisibility(GONE);
        }
        // backgroundColor is a color resource id resolved through getResources, not a raw color
        // value.
        maskBackground.setBackgroundColor(getResources().getColor(backgroundColor));
        // Forces the center icon visible with 3 dp padding, replacing any icon setData chose.
        centerIconView.setVisibility(VISIBLE);
        centerIconView.setImageResource(resId);
        int padding = DensityUtils.dpToPx(context, 3);
        centerIconView.setPadding(padding, padding, padding, padding);
    }

    @Override
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void setDifferentView(View view) {
        // Clears the slot before adding, so repeated calls never stack views.
        differentView = view;
        differentContainer.removeAllViews();
        differentContainer.addView(view);
    }

    /**
     * 获取差异化View
     *
     * @return difference view;
     */
    @Override
    public View getDifferentView() {
        return differentView;
    }

    /**
     * Stops a running animation and drops the reference when the card leaves the window; a
     * reattached card restarts the animation only through another setData.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != animDrawable) {
            if (animDrawable.isRunning()) {
                animDrawable.stop();
            }
            animDrawable = null;
        }
    }
}
